/*
 * Lists hot games as rows showing an icon, a gift marker, a name, a type, a size and an intro,
 * plus a download button driven by the shared okserver DownloadManager. Each task is keyed by the
 * game's file name. bind looks up the row's task, points the holder at it and gives the task a
 * MyDownloadListener tagged with that holder, so progress callbacks redraw that row. A click on
 * the download button creates, resumes, pauses or installs, depending on the task's state.
 * ItemViewHolder.refresh turns a task's state and progress into the button text and the progress
 * bar.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.activity.GameDetailActivity;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.util.ApkUtils;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.T;
import game.app.com.yaohuoapp.view.DownloadProgressButton;

import java.io.File;
import java.util.List;

public class HomeHotGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private  List<GameModel> mlist;
    /**
     * One manager from DownloadService serves all rows. Task lookups, additions and pauses below
     * all go through it.
     */
    private DownloadManager mDownloadManager;

    public HomeHotGameAdapter(Context context,  List<GameModel> lists) {
        this.context = context;
        this.mlist = lists;
        this.mDownloadManager = DownloadService.getDownloadManager();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_hot_game, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            bind((ItemViewHolder) holder, position);
        }
    }
    private void bind(final ItemViewHolder holder, final int  position) {
        final GameModel data = mlist.get(position);
        holder.itemView.setTag(data);
        GlideManager.getInstance().displayImage(context,mlist.get(position).getIcon(),holder.item_game_icon);
        // The gift marker is shown for any nonzero gift count and hidden for zero.
        if(mlist.get(position).getGifts()==0){
            holder.img_gift.setVisibility(View.GONE);
        }else{
            holder.img_gift.setVisibility(View.VISIBLE);
        }
        holder.item_game_name.setText(mlist.get(position).getGamename());
        holder.tv_game_version.setText(mlist.get(position).getGametype());
        // A null size shows a fixed "unknown" text. Otherwise the size object's toString is
        // displayed as is.
        if(mlist.get(position).getSize()!=null){
            holder.tv_game_size.setText(mlist.get(position).getSize().toString());
        }else{
            holder.tv_game_size.setText("大小未知");
        }
        holder.tv_game_profile.setText(mlist.get(position).getIntro());
        holder.rl_game_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent itGameDetail = new Intent(context, GameDetailActivity.class);
                itGameDetail.putExtra("gameId", mlist.get(position).getAppid());
                context.startActivity(itGameDetail);
            }
        });
        final DownloadProgressButton progressBar=holder.item_game_progress_bar;
        final TextView download= holder.item_game_download;
        // The game's file name is the task key, the same key the click handler looks up and passes
        // to addTask.
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(mlist.get(position).getFilename());
        if (downloadInfo == null) {
            // A recycled row forgets the task of the game it showed before, which its listener still refreshes.
            holder.refresh(null);
            // With no task, refresh(null) draws nothing, so the bar and the text are reset by hand
            // to 0 of 100 and the download label.
            holder.item_game_progress_bar.setMaxProgress(100);
            progressBar.setProgress(0);
            //no task yet
            download.setText(R.string.status_download);
        }else{
            holder.refresh(downloadInfo);
            //has task, but may be downloading, paused, error, etc
            //update new listener to update UI
            DownloadListener downloadListener = new MyDownloadListener();
            downloadListener.setUserTag(holder);
            downloadInfo.setListener(downloadListener);
        }
          download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is the captured entry, not a re-read of the list, so the key matches
                    // the game the row showed when it was bound.
                    String taskKey=data.getFilename();
                    if (taskKey == null) {
                        T.showToast(context, "下载信息错误！");
                        return;
                    }
                    DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(taskKey);
                    if (downloadInfo == null) {
                        //no task, new task, set listener
                        GetRequest request = OkGo.get(taskKey);
                        DownloadListener downloadListener = new MyDownloadListener();
                        downloadListener.setUserTag(holder);
                        // The entry is stored with the task. The new task is then fetched again so
                        // the row can draw its initial state at once.
                        mDownloadManager.addTask(taskKey,data, request, downloadListener );
                        DownloadInfo info=mDownloadManager.getDownloadInfo(taskKey);
                        holder.refresh(info);
                    }else{
                        switch (downloadInfo.getState()) {
                            // PAUSE, NONE and ERROR fall through to WAITING. All four re-add the
                            // task with its saved request and listener, which restarts or resumes
                            // it.
                            case DownloadManager.PAUSE:

                            case DownloadManager.NONE:

                            case DownloadManager.ERROR:

                            case DownloadManager.WAITING:
                                mDownloadManager.addTask(taskKey, downloadInfo.getRequest(), downloadInfo.getListener());
                                break;
                            case DownloadManager.FINISH:
                                // A finished task installs the file at its target path. A running
                                // task is paused, and the resulting state reaches the row through
                                // its listener.
                                ApkUtils.install(context,new File(downloadInfo.getTargetPath()));
                                break;
                            case DownloadManager.DOWNLOADING:
                                mDownloadManager.pauseTask(taskKey);
                                break;
                        }
                    }
                }
            });
    }
    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.img_gift)
        ImageView img_gift;
        @BindView(R.id.item_game_icon)
        ImageView item_game_icon;
        @BindView(R.id.rl_game_item)
        RelativeLayout rl_game_item;
        @BindView(R.id.item_game_name)
        TextView item_game_name;
        @BindView(R.id.tv_game_version)
        TextView tv_game_version;
        @BindView(R.id.tv_game_size)
        TextView tv_game_size;
        @BindView(R.id.tv_game_profile)
        TextView tv_game_profile;
        @BindView(R.id.item_game_download)
        TextView item_game_download;
        @BindView(R.id.item_game_progress_bar)
        DownloadProgressButton item_game_progress_bar;
        /**
         * The task this row last showed. When it is null, refresh() leaves the views untouched.
         */
        private DownloadInfo downloadInfo;

        void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }
        private void refresh() {
            if (downloadInfo != null) {

                L.d(downloadInfo.getProgress()+"/"+downloadInfo.getTotalLength());
                // The progress fraction becomes a whole percent. For example, 0.45678 × 10000 =
                // 4567.8, which rounds to 4568; divided by 100 that gives 45.68, and the cast to
                // int makes it 45.
                int  progress = (int) (Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100);
                item_game_progress_bar.setProgress(progress);
                // Each state gets a label. NONE and WAITING share the download text, and
                // DOWNLOADING shows the percent just computed.
                switch (downloadInfo.getState()) {
                    case DownloadManager.NONE:
                        item_game_download.setText(R.string.status_download);
                        break;
                    case DownloadManager.WAITING:
                        item_game_download.setText(R.string.status_download);
                        break;
                    case DownloadManager.PAUSE:
                        item_game_download.setText(R.string.status_continue);
                        break;
                    case DownloadManager.DOWNLOADING:
                        item_game_download.setText(progress + "%");
                        break;
                    case DownloadManager.FINISH:
                        item_game_download.setText(R.string.status_install);
                        break;
                    case DownloadManager.ERROR:
                        item_game_download.setText(R.string.status_retry);
                        break;
                }
            }
        }
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * 因为View是被复用的，通过userTag关联当前的ViewHolder来刷新进度，防止进度条错乱。
     */
    private class MyDownloadListener extends DownloadListener {

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // The no-argument refresh redraws the task stored in the holder, not the callback's
            // argument. After recycling, the holder shows whichever task it was last given.
            if (getUserTag() != null) {
                ItemViewHolder holder = (ItemViewHolder) getUserTag();
                holder.refresh();
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            T.showToast(context, "下载完成：" + downloadInfo.getTargetPath());
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            L.e("下载出错：" + errorMsg);
            // Errors are only logged, except when the cause is an OkGoException with either
            // breakpoint message (compared ignoring case). In that case the task is removed and
            // the whole list is rebound.
            Throwable throwable = e.getCause();
            if (throwable != null) {
                throwable.printStackTrace();
                if (throwable instanceof OkGoException) {
                     OkGoException okGoException = (OkGoException) throwable;
                     String msg = okGoException.getMessage();
                    if ("breakpoint file does not exist!".equalsIgnoreCase(msg) || "breakpoint file has expired!".equalsIgnoreCase(msg)) {
                        DownloadManager.getInstance().removeTask(downloadInfo.getTaskKey());
                        // Rebinding every row finds no task for the removed key, so the affected
                        // row falls back to the initial download state.
                        notifyDataSetChanged();
                        T.showToast(context, "下载断点已被重置，请重新下载");
                        return;
                    }
                }
            }
        }
    }
}

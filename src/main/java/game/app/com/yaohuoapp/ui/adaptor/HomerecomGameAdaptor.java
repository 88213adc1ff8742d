/*
 * Drives a RecyclerView list of recommended games, each row showing artwork, name and intro, with
 * a download button tied to the shared okserver DownloadManager. bind fills a row and sends taps
 * on the large image to GameDetailActivity with the game's appid. It also looks up the download
 * task keyed by the game's filename, which doubles as the download URL. Tapping the download label
 * starts, resumes, pauses or installs, depending on the task state. Each task's MyDownloadListener
 * carries its row holder as user tag, so progress callbacks redraw that row through
 * ItemViewHolder.refresh.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import game.app.com.yaohuoapp.ui.entity.GameInstance;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.util.ApkUtils;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.T;
import game.app.com.yaohuoapp.view.DownloadProgressButton;

import java.io.File;
import java.util.List;

public class HomerecomGameAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Each row maps to one GameInstance at the same index; the list is held by reference, so the
     * caller's changes show after a notify call.
     */
    private List<GameInstance> results;
    /**
     * Shared manager from DownloadService; tasks are looked up by the game's filename, so rows for
     * the same file share one task.
     */
    private DownloadManager mDownloadManager;

    public HomerecomGameAdaptor(Context context, List<GameInstance> results) {
        this.context = context;
        this.results = results;
        mDownloadManager = DownloadService.getDownloadManager();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_home_hot_recom regardless of viewType, so every holder created here
        // is an ItemViewHolder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_hot_recom, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomerecomGameAdaptor.ItemViewHolder){
            bind((HomerecomGameAdaptor.ItemViewHolder)holder,position);
        }
    }
    private void bind(final ItemViewHolder holder, int position) {
        final GameInstance data = results.get(position);
        // Copy of the game's filename, icon and name, handed to addTask as the task's extra data
        // when the first download starts.
        final GameModel gameModel=new GameModel();
        gameModel.setFilename(data.getFilename());
        gameModel.setIcon(data.getIcon());
        gameModel.setGamename(data.getGamename());
        holder.itemView.setTag(data);
        GlideManager.getInstance().displayImage(context,results.get(position).getIcon(),holder.img_recom_game_icon);
        GlideManager.getInstance().displayImage(context,results.get(position).getRecomm(),holder.img_recom_game_show);
        holder.tv_recom_game_name.setText(results.get(position).getGamename());
        holder.tv_recom_game_title.setText(results.get(position).getIntro());
        holder.img_recom_game_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, GameDetailActivity.class);
                intent.putExtra("gameId",data.getAppid());
                context.startActivity(intent);
            }
        });
        DownloadProgressButton progressBar =  holder.item_game_progress_bar;
        TextView download = holder.item_game_download;
        // A null result means no task has been added for this file yet.
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(results.get(position).getFilename());
        if (downloadInfo == null) {
            // A recycled row forgets the task of the game it showed before, which its listener still refreshes.
            holder.refresh(null);
            // refresh ignores a null task, so the bar and label are reset by hand here; the bar
            // uses a 0–100 scale matching the percentage refresh computes.
            holder.item_game_progress_bar.setMaxProgress(100);
            progressBar.setProgress(0);
            download.setText(R.string.status_download);
        } else {
            holder.refresh(downloadInfo);
            // A fresh listener tagged with this holder replaces the task's old one, so progress
            // now redraws this row and not a row recycled for another game.
            DownloadListener downloadListener = new MyDownloadListener();
            downloadListener.setUserTag(holder);
            downloadInfo.setListener(downloadListener);
        }
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filename is both the task key and the URL fetched by OkGo.get, so without it
                // no task can be made.
                final String taskKey = data.getFilename();
                if(taskKey == null){
                    T.showToast(context,"下载信息错误！");
                    return;
                }
                DownloadInfo downloadInfo=mDownloadManager.getDownloadInfo(taskKey);
                if (downloadInfo ==null) {
                    // First tap creates the request and the task, then refreshes at once so the
                    // label changes before the first progress callback.
                    GetRequest request = OkGo.get(taskKey);
                    DownloadListener downloadListener=new MyDownloadListener();
                    downloadListener.setUserTag(holder);
                    mDownloadManager.addTask(taskKey,gameModel,request, downloadListener);
                    DownloadInfo downloadInfo1=mDownloadManager.getDownloadInfo(taskKey);
                    holder.refresh(downloadInfo1);
                } else {
                    switch (downloadInfo.getState()) {
                        // Stopped or not-yet-running tasks are re-added with their own request and
                        // listener, which keeps updates going to the tagged row.
                        case DownloadManager.PAUSE:
                        case DownloadManager.NONE:
                        case DownloadManager.ERROR:
                        case DownloadManager.WAITING:
                            mDownloadManager.addTask(taskKey, downloadInfo.getRequest(), downloadInfo.getListener());
                            break;
                        case DownloadManager.FINISH:
                            // A finished task's file, at its target path, is handed to
                            // ApkUtils.install.
                            ApkUtils.install(context,new File(downloadInfo.getTargetPath()));
                            break;
                        case DownloadManager.DOWNLOADING:
                            // Tapping while the task is downloading pauses it.
                            mDownloadManager.pauseTask(taskKey);
                            break;
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return results.size();
    }

    private class MyDownloadListener extends DownloadListener {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // The tag is the holder set when the listener was made; the row is redrawn from the
            // info that holder last received, not from the argument.
            if (getUserTag() != null) {
                ItemViewHolder holder = (ItemViewHolder) getUserTag();
                holder.refresh();
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            T.showToast(context,"下载完成："+downloadInfo.getTargetPath());
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            L.e("下载出错："+errorMsg);
            // Beyond logging, only a cause that is an OkGoException carrying one of the two
            // breakpoint messages, compared ignoring case, is handled.
            Throwable throwable = e.getCause();
            if(throwable!=null) {
                throwable.printStackTrace();
                if( throwable instanceof OkGoException ){
                    OkGoException okGoException=(OkGoException)throwable;
                    String msg=okGoException.getMessage();
                    if("breakpoint file does not exist!".equalsIgnoreCase(msg) || "breakpoint file has expired!".equalsIgnoreCase(msg)){
                        // The task is dropped and every row is rebound, so each row re-reads its
                        // task state from the manager.
                        DownloadManager.getInstance().removeTask(downloadInfo.getTaskKey());
                        notifyDataSetChanged();
                        T.showToast(context,"下载断点已被重置，请重新下载");
                    }
                }
            }
        }
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_recom_game_show) ImageView img_recom_game_show;
        @BindView(R.id.img_recom_game_icon) ImageView img_recom_game_icon;
        @BindView(R.id.tv_recom_game_name) TextView tv_recom_game_name;
        @BindView(R.id.tv_recom_game_title) TextView tv_recom_game_title;
        @BindView(R.id.item_game_download) TextView item_game_download;
        @BindView(R.id.item_game_progress_bar) DownloadProgressButton item_game_progress_bar;
        /**
         * Task this row last showed; null means none, and refresh() then leaves the views
         * unchanged.
         */
        private DownloadInfo downloadInfo;
        void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }
        private void refresh() {
            if (downloadInfo != null) {
                L.d(downloadInfo.getProgress()+"/"+downloadInfo.getTotalLength());
                // The fraction is scaled to a whole percent: 0.4567 × 10000 rounds to 4567,
                // dividing by 100 gives 45.67, and the int cast truncates that to 45.
                int progress = (int) (Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100);
                item_game_progress_bar.setProgress(progress);
                switch (downloadInfo.getState()) {
                    // NONE and WAITING both show the download label; only DOWNLOADING shows the
                    // number, such as "45%".
                    case DownloadManager.NONE:
                        item_game_download.setText(R.string.status_download);
                        break;
                    case DownloadManager.WAITING:
                        item_game_download.setText(R.string.status_download);
                        break;
                    case DownloadManager.DOWNLOADING:
                        item_game_download.setText(progress + "%");
                        break;
                    case DownloadManager.PAUSE:
                        item_game_download.setText(R.string.status_continue);
                        break;
                    case DownloadManager.ERROR:
                        item_game_download.setText(R.string.status_retry);
                        break;
                    case DownloadManager.FINISH:
                        item_game_download.setText(R.string.status_install);
                        break;
                }
            }
        }
        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding; they stay null until this
            // runs.
            ButterKnife.bind(this, itemView);
        }
    }

}

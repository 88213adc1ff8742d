/*
 * Lists games in a RecyclerView and lets each row start, pause, resume or install that game's
 * download. A row looks up its DownloadInfo in the shared DownloadManager, using the game's
 * filename as task key. If one exists, the holder is refreshed from it and given a
 * MyDownloadListener tagged with the holder, so progress callbacks redraw the row. The download
 * button creates a new task when none exists and otherwise acts on the task state. Row clicks
 * forward the bound GameModel to an outside listener, and an error about a missing or expired
 * breakpoint file drops the task and rebinds all rows.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.content.Context;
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
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.util.ApkUtils;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.OnRecyclerViewItemClickListener;
import game.app.com.yaohuoapp.util.T;
import game.app.com.yaohuoapp.view.DownloadProgressButton;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

/**
 * 类 <code>GameAdaptor</code> 是游戏列表的recyclerview的adaptor.
 */

public class GameAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context sContext;
    private List<GameModel> sGameList;
    private DownloadManager mDownloadManager;
    private final NumberFormat numberFormat = NumberFormat.getInstance();

    public GameAdaptor(Context context, List<GameModel> list) {
        sContext = context;
        sGameList = list;
        numberFormat.setMaximumFractionDigits(2);
        mDownloadManager = DownloadService.getDownloadManager();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot_game, parent, false);
        RecyclerView.ViewHolder holder = new ItemViewHolder(view);
        // The adapter handles clicks on each whole row, and onClick reads the GameModel tag set in
        // bind.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder)
            bind((ItemViewHolder)holder,position);
    }

    private void bind(final ItemViewHolder holder, int position) {
        final GameModel data = sGameList.get(position);
        holder.itemView.setTag(data);
        L.d("gameiclass===" + data.toString());
        GlideManager.getInstance().displayImage(sContext,sGameList.get(position).getIcon(),holder.item_game_icon);//加载icon
        // Rows with zero gifts hide the gift icon. Since each position has its own view type, a
        // hidden icon stays with that position's holder.
        if(sGameList.get(position).getGifts() == 0){
            holder.img_gift.setVisibility(View.GONE);
        }
        holder.item_game_name.setText(sGameList.get(position).getGamename());//设置应用名称
        holder.tv_game_version.setText(sGameList.get(position).getGametype());//设置游戏类型
        // Size may be null, and then the text view keeps whatever it already showed.
        if(sGameList.get(position).getSize() != null){
            holder.tv_game_size.setText(sGameList.get(position).getSize().toString());//设置应用大小
        }
        holder.tv_game_profile.setText(sGameList.get(position).getIntro());
        DownloadProgressButton progressBar = holder.item_game_progress_bar;
        TextView download = holder.item_game_download;

        // The game's filename serves as task key, and the button click below also uses it as the
        // request url.
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(sGameList.get(position).getFilename());
        if (downloadInfo == null) {//如果下载的文件信息为空表示没下载
            // A recycled row forgets the task of the game it showed before, which its listener still refreshes.
            holder.refresh(null);
            holder.item_game_progress_bar.setMaxProgress(100);//最大进度
            progressBar.setProgress(0.0f);//进度0
            download.setText(R.string.status_download);//按钮文字改为下载
        } else {//如果信息不为空
            holder.refresh(downloadInfo);//刷新
            DownloadListener listener = new MyDownloadListener();//下载监听，普通事件监听
            listener.setUserTag(holder);//将holder设为关联
            downloadInfo.setListener(listener);//为下载信息设置监听
        }

        holder.item_game_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String taskKey = data.getFilename();//获取应用下载文件名
                if (taskKey == null) {//判空
                    T.showToast(sContext, "下载信息错误！");
                    return;
                }
                DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(taskKey);//根据文件名获取下载信息

                if (downloadInfo == null) {//新的下载信息
                    // The filename doubles as the url for the GET request and as the task key, and
                    // the GameModel is stored as the task's data.
                    GetRequest request = OkGo.get(taskKey);//下载所用request
                    DownloadListener listener = new MyDownloadListener();//监听器
                    listener.setUserTag(holder);//holder标签
                    mDownloadManager.addTask(taskKey, data, request, listener);
                    // Reads the info back after addTask so the holder can show the new task's
                    // state at once.
                    downloadInfo = mDownloadManager.getDownloadInfo(taskKey);
                    holder.refresh(downloadInfo);

                } else {//进行状态切换
                    // WAITING is grouped with NONE, PAUSE and ERROR and re-adds the task with its
                    // stored request and listener. DOWNLOADING pauses and FINISH installs the
                    // target file.
                    switch (downloadInfo.getState()) {
                        case DownloadManager.NONE:
                        case DownloadManager.PAUSE:
                        case DownloadManager.ERROR:
                        case DownloadManager.WAITING:
                            mDownloadManager.addTask(taskKey, downloadInfo.getRequest(), downloadInfo.getListener());
                            break;
                        case DownloadManager.FINISH:
                            ApkUtils.install(sContext, new File(downloadInfo.getTargetPath()));
                            break;
                        case DownloadManager.DOWNLOADING:
                            mDownloadManager.pauseTask(taskKey);
                            break;
                    }
                }
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_gift) ImageView img_gift;
        @BindView(R.id.item_game_icon) ImageView item_game_icon;
        @BindView(R.id.item_game_name) TextView item_game_name;
        @BindView(R.id.tv_game_version) TextView tv_game_version;
        @BindView(R.id.tv_game_size) TextView tv_game_size;
        @BindView(R.id.tv_game_profile) TextView tv_game_profile;
        @BindView(R.id.item_game_download) TextView item_game_download;
        @BindView(R.id.item_game_progress_bar) DownloadProgressButton item_game_progress_bar;
        private DownloadInfo downloadInfo;

        /**
         * Stores the info, which may be null, and redraws. With null the no-argument refresh
         * leaves the row unchanged, so bind sets the idle state itself.
         */
        void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }
        private void refresh() {
            if(downloadInfo!=null){
                L.d(downloadInfo.getProgress()+"/"+downloadInfo.getTotalLength());
                // Rounds the fraction to two decimals of a percent, then truncates. For example
                // 0.45678 gives 4568, then 45.68, then 45, and 0.99996 gives 10000 and then 100,
                // where plain truncation would give 99.
                int progress = (int) (Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100);
                item_game_progress_bar.setProgress(progress);
                switch (downloadInfo.getState()) {
                    case DownloadManager.NONE:
                        item_game_download.setText(R.string.status_download);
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
                    case DownloadManager.DOWNLOADING:
                        // While downloading, the button shows the integer percent, such as 45%,
                        // instead of a label. WAITING shows the same label as NONE.
                        item_game_download.setText(progress + "%");
                        break;
                    case DownloadManager.WAITING:
                        item_game_download.setText(R.string.status_download);
                        break;
                }
            }

        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as view type gives each row its own type, so RecyclerView reuses
        // a holder only for the same position.
        return position;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return sGameList == null ? 0 :sGameList.size();
    }

    private OnRecyclerViewItemClickListener onClick;
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onClick) {
        this.onClick = onClick;
    }
    @Override
    public void onClick(View v) {
        // Forwards the clicked row and its GameModel tag when a listener is registered.
        if (onClick != null)
            onClick.onItemClick(v, v.getTag());
    }

    private class MyDownloadListener extends DownloadListener{
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // The user tag is the holder set when the listener was created, and refresh redraws
            // from that holder's current stored info.
            if(getUserTag()!= null){
                ItemViewHolder holder = (ItemViewHolder) getUserTag();
                holder.refresh();
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            T.showToast(sContext, "下载完成：" + downloadInfo.getTargetPath());
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            L.e("下载出错："+errorMsg);
            // Only an OkGoException cause whose message matches one of the two breakpoint texts,
            // ignoring case, resets the task. Other errors are logged and, when they have a cause,
            // printed.
            Throwable throwable = e.getCause();
            if(throwable != null){
                throwable.printStackTrace();
                if(throwable instanceof OkGoException){
                    OkGoException exception = (OkGoException) throwable;
                    String message = exception.getMessage();
                    if("breakpoint file does not exist!".equalsIgnoreCase(message) || "breakpoint file has expired!".equalsIgnoreCase(message)){
                        // Removes the task by its key and rebinds every row so each row looks its
                        // task up again.
                        DownloadManager.getInstance().removeTask(downloadInfo.getTaskKey());
                        notifyDataSetChanged();
                        T.showToast(sContext, "下载断点已被重置，请重新下载");
                    }
                }

            }
        }
    }



}

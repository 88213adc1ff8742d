/*
 * Shows a list of games, each row with icon, name, type, size, an optional gift icon and label,
 * and a download button backed by the okserver DownloadManager. Download tasks are keyed by each
 * game's getFilename(); bind looks up the task for the row, pushes its state into the holder, and
 * attaches a MyDownloadListener whose user tag is that holder. The holder keeps the DownloadInfo
 * it was last given, and progress callbacks redraw the row from that stored info. Clicking the
 * download text starts, resumes, pauses or installs, depending on the task's state.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.czy1121.view.RoundButton;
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

/**
 * 首页主要内容 recycleview 适配器
 */
public class HomeMaxVadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Caller-owned list; position indexes straight into it on every bind and click.
     */
    private List<GameModel> mlist;
    /**
     * Tasks in this manager are keyed by each game's getFilename(), so rows find them again after
     * being recycled.
     */
    private DownloadManager mDownloadManager;
    private Context context;


    public HomeMaxVadapter(Context ctx, List<GameModel> gameModelList) {
        context = ctx;
        mlist = gameModelList;
        mDownloadManager = DownloadService.getDownloadManager();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        return new ItemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bind((ItemViewHolder) holder, position);
        }
    }

    private void bind(final ItemViewHolder holder, final int position) {
        final GameModel data = mlist.get(position);
        holder.itemView.setTag(data);//將当前位置的小游戏对象设置进holder;
        Log.d("applog", "applog========MyViewHolder1============" + mlist.get(position).toString());
        GlideManager.getInstance().displayImage(context, mlist.get(position).getIcon(), holder.item_game_icon);
        // A gift count of zero hides the gift icon; any other value, negative ones included, shows
        // it.
        if (mlist.get(position).getGifts()==0){
            holder.img_gift.setVisibility(View.GONE);
        } else {
            holder.img_gift.setVisibility(View.VISIBLE);
        }
        holder.item_game_name.setText(mlist.get(position).getGamename());
        holder.tv_game_version.setText(mlist.get(position).getGametype());
        // Size and label may be null: the size falls back to 大小未知, and a null label hides the
        // label button.
        if (mlist.get(position).getSize()!=null ){
            holder.tv_game_size.setText(mlist.get(position).getSize().toString());
        }else {
            holder.tv_game_size.setText("大小未知");
        }
        if (mlist.get(position).getLabel() == null) {
            holder.item_game_label_1.setVisibility(View.GONE);
        } else {
            holder.item_game_label_1.setVisibility(View.VISIBLE);
            holder.item_game_label_1.setText(mlist.get(position).getLabel().toString());
        }

        //点击整个item 處理
        holder.rl_game_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No FLAG_ACTIVITY_NEW_TASK is added, so context needs to be an Activity for
                // startActivity to succeed.
                Intent intent = new Intent(context, GameDetailActivity.class);
                intent.putExtra("gameId", mlist.get(position).getAppid() );
                context.startActivity(intent);
            }
        });

        final DownloadProgressButton progressBar = holder.item_game_progress_bar;
        // download
        final TextView download = holder.item_game_download;
        // Row state comes from the manager rather than from the holder, so a recycled holder shows
        // the task of the game now at this position.
        DownloadInfo info = mDownloadManager.getDownloadInfo(mlist.get(position).getFilename());
        if (info == null) {//没有已有下载信息时显示初始状态;
            // A recycled row forgets the task of the game it showed before, which its listener still refreshes.
            holder.refresh(null);
            holder.item_game_progress_bar.setMaxProgress(100);//设置一个默认最大值;
            progressBar.setProgress(0);
            download.setText(R.string.status_download);
        } else {
            holder.refresh(info);
            // Replacing the task's listener routes its progress callbacks to this holder, whose
            // refresh() redraws from the info stored just above.
            DownloadListener downloadListener = new MyDownloadListener();
            downloadListener.setUserTag(holder);
            info.setListener(downloadListener);
        }

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getFilename()获取到下载链接
                final String taskKey = data.getFilename();
                // A game without a filename has no task key, so nothing can be downloaded for it.
                if (taskKey == null) {
                    T.showToast(context, "下载信息错误！");
                    return;
                }
                final DownloadInfo info = mDownloadManager.getDownloadInfo(taskKey);//取出已有下载信息;
                if (info == null) {//表空创建新的
                    GetRequest request = OkGo.get(taskKey);
                    DownloadListener downloadListener = new MyDownloadListener();
                    downloadListener.setUserTag(holder);//新下载监听中传入holder
                    mDownloadManager.addTask(taskKey, data, request, downloadListener);//data作为extra传入
                    // The info is read back after addTask so the row shows the new task's state at
                    // once instead of waiting for the first progress callback.
                    DownloadInfo info1 = mDownloadManager.getDownloadInfo(taskKey);
                    holder.refresh(info1);
                    return;
                }
                switch (info.getState()) {
                    case DownloadManager.NONE:
                    case DownloadManager.WAITING:
                    case DownloadManager.ERROR:
                    case DownloadManager.PAUSE://下载失败和暂停以及空闲、等待，都设置继续下载
                        // Re-adding with the stored request and listener resumes the same task,
                        // and progress still reaches whichever holder that listener carries.
                        mDownloadManager.addTask(taskKey, info.getRequest(), info.getListener());
                        break;
                    case DownloadManager.DOWNLOADING: //下载中，就暂停;
                        mDownloadManager.pauseTask(taskKey);
                        break;
                    case DownloadManager.FINISH: //完成了就开始安装;
                        // Installs the APK from the path the finished task saved to.
                        ApkUtils.install(context, new File(info.getTargetPath()));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * holder负责view的绑定,也作为okserver下载进度监听的userTag传入
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_game_item)
                RelativeLayout rl_game_item;
        @BindView(R.id.img_gift)
                ImageView img_gift;
        @BindView(R.id.item_game_icon)
                ImageView item_game_icon;
        @BindView(R.id.item_game_name)
                TextView item_game_name;
        @BindView(R.id.tv_game_version)
                TextView tv_game_version;
        @BindView(R.id.tv_game_size)
                TextView tv_game_size;
        @BindView(R.id.item_game_download)
                TextView item_game_download;
        @BindView(R.id.item_game_progress_bar)
                DownloadProgressButton item_game_progress_bar;
        @BindView(R.id.item_game_label_1)
                RoundButton item_game_label_1;
        /**
         * DownloadInfo last given to refresh(DownloadInfo); the no-arg refresh() and progress
         * callbacks read it, and while it is null they change nothing.
         */
        private DownloadInfo downloadInfo;

        /**
         * 刷新当前下载info,传入info实现
         * @param downloadInfo 下载信息
         */
        void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        /**
         * 根据当前下载信息刷新按鈕状态
         */
        private void refresh() {
            if (downloadInfo != null) {
                L.d(downloadInfo.getProgress() + "/" + downloadInfo.getTotalLength());
                // Progress is treated as a fraction of one and made a whole percent, truncated:
                // 0.12345 times 10000 is 1234.5, rounded to 1235, divided to 12.35, cast to 12.
                int progress = (int) (Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100);
                item_game_progress_bar.setProgress(progress);//设置进度条
                // NONE and WAITING show the same download label; DOWNLOADING shows the percent
                // computed above, such as 12%.
                switch (downloadInfo.getState()) {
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
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Listener attached to download tasks by this adapter; it reaches a row only through its user
     * tag.
     */
    private class MyDownloadListener extends DownloadListener {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {// 不断调用此回调方法;
            if (getUserTag() != null) {
                ItemViewHolder holder = (ItemViewHolder) getUserTag();//tag已经包裹好了当前的holder,用以传入刷新方法
                // The downloadInfo argument is not used; the holder redraws from the info it
                // stored in bind or on click.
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
            // Only the cause is examined; a reset happens only when it is an OkGoException whose
            // message matches one of the two breakpoint texts, ignoring case.
            Throwable throwable = e.getCause();
            if (throwable != null) {
                throwable.printStackTrace();
                if (throwable instanceof OkGoException) {
                    OkGoException okGoException = (OkGoException) throwable;
                    String message = okGoException.getMessage();
                    if ("breakpoint file does not exist!".equalsIgnoreCase(message)
                            || "breakpoint file has expired!".equalsIgnoreCase(message)) {
                        //断点文件已经被删除，或断点文件已过期，一切重头再来
                        DownloadManager.getInstance().removeTask(downloadInfo.getTaskKey());
                        // Rebinding every row lets this game's row find no task and return to its
                        // initial download state.
                        notifyDataSetChanged();
                        T.showToast(context, "下载断点已被重置，请重新下载");
                    }
                }
            }
        }
    }
}

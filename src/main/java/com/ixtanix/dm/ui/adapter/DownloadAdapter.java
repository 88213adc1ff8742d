/*
 * Shows download records in a RecyclerView, one row per DownloadInfo, and ties each row to the
 * DownloadManager obtained from DownloadService. On bind, a row shows its icon, name and progress.
 * The holder is stored as a weak user tag on the download's request callback so that progress
 * callbacks can refresh the row. If the manager's callback has no base callback yet, a
 * HomeGameAdapter.DownloadRequestCallBack is installed. The row's button pauses, resumes, opens or
 * installs depending on the download state, and a long press passes the row's DownloadInfo to the
 * registered listener.
 */
package com.ixtanix.dm.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.util.ApkUtils;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.ixtanix.dm.util.download.DownloadInfo;
import com.ixtanix.dm.util.download.DownloadManager;
import com.ixtanix.dm.util.download.DownloadService;
import com.ixtanix.dm.view.RoundProgressBar;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description:下载的Adapter，统一管理下载，控制相应下载的更新UI。
 * 实际是绑定DownloadManager的callback的动作
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> implements View.OnLongClickListener {


    /**
     * The caller's list is kept by reference, and its order defines the row positions.
     */
    private List<DownloadInfo> sList;
    private Context sContext;
    private DownloadManager downloadManager;
    /**
     * Receives long presses on rows through its onItemClick method; when it is null, long presses
     * are ignored.
     */
    private OnRecyclerViewItemClickListener onLongClick;

    public DownloadAdapter(Context context, List<DownloadInfo> list) {
        sContext = context;
        sList = list;

        downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());

    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        onLongClick = itemClickListener;
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);
        // The adapter itself is the long-click listener for every row, and it identifies the row
        // by the view tag set in onBindViewHolder.
        view.setOnLongClickListener(this);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        DownloadInfo downloadInfo = sList.get(position);
        holder.itemView.setTag(downloadInfo);

        holder.refresh(downloadInfo);
        if (downloadInfo != null) {
            String url = downloadInfo.getGameIcon();
            String name = downloadInfo.getGameName();
            GlideManager.getInstance().displayImage(sContext, url, holder.gameIcon);
            holder.gameName.setText(name);
            if (downloadInfo.getState() == HttpHandler.State.SUCCESS) {
                String fileLength = Formatter.formatFileSize(sContext, downloadInfo.getFileLength());
                holder.gameIntroduce.setText(fileLength);
            }
            holder.refresh(downloadInfo);
            // Only a download that has a handler gets its callback pointed at this row.
            HttpHandler<File> handler = downloadInfo.getHandler();
            Log.i("handler: "," handler " + (handler == null));
            if (handler != null) {
                RequestCallBack<File> callBack = handler.getRequestCallBack();
                if (callBack instanceof DownloadManager.ManagerCallBack) {
                    DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                    if (managerCallBack.getBaseCallBack() == null) {
                        // 由于下载服务可能会比视图先创建回调，
                        // 所以这里要设置新的RequestCallBack接着之前的状态更新view。
                        managerCallBack.setBaseCallBack(new HomeGameAdapter.DownloadRequestCallBack());
                    }
                }
                // The weak reference lets the callback reach whichever holder last bound this
                // record without keeping a recycled row alive; rebinding replaces it with the new
                // holder.
                callBack.setUserTag(new WeakReference<DownloadViewHolder>(holder));
            }
        } else {
            //设置默认信息
            holder.gameName.setText(downloadInfo.getFileName());

        }

        // The holder handles the button click itself; its onClick acts only when the clicked view
        // is gameDownload.
        holder.gameDownload.setOnClickListener(holder);

    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return sList == null ? 0 : sList.size();
    }


    @Override
    public boolean onLongClick(View v) {
        if (onLongClick != null) {
            onLongClick.onItemClick(v,v.getTag());
        }
        // Returning false reports the long press as not consumed.
        return false;
    }


    class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, HomeGameAdapter.ViewHolderRefresh {
        @BindView(R.id.item_game_icon)
        ImageView gameIcon;
        @BindView(R.id.item_game_name)
        TextView gameName;
        @BindView(R.id.item_game_introduce)
        TextView gameIntroduce;
        @BindView(R.id.item_game_progress_bar)
        RoundProgressBar gameProgressBar;
        @BindView(R.id.item_game_download)
        TextView gameDownload;
         private DownloadInfo downloadInfo;
         long lastProgress; // 上次更新的进度，用于计算下载速度
         DownloadManager mDownloadManager;



        DownloadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mDownloadManager = DownloadService.getDownloadManager(itemView.getContext().getApplicationContext());

        }

        /**
         * Sets lastProgress to the current progress before drawing, so the speed shown on a fresh
         * bind is zero: at progress 2048 the delta is 2048 - 2048 = 0.
         */
        private void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            lastProgress = downloadInfo.getProgress();
            refresh();
        }

        @Override
        public void refresh() {
            //刷新UI数据

            //更新下载信息
            String completeSize = Formatter.formatFileSize(sContext, downloadInfo.getProgress());
            String fileSize = Formatter.formatFileSize(sContext, downloadInfo.getFileLength());

            // Speed is the bytes gained since the previous refresh, divided by 1024 before
            // formatting. Because lastProgress is updated at the end of refresh, each call
            // measures from the call before it.
            String speed = Formatter.formatFileSize(sContext, (downloadInfo.getProgress() - lastProgress) / 1024);
            gameIntroduce.setText(completeSize + "/" + fileSize + "   " + speed + "/s");
            gameIntroduce.setVisibility(View.VISIBLE);

            //根据下载状态更新按钮文字
            HttpHandler.State state = downloadInfo.getState();
            // 文件长度未知（0）时进度按 0 计
            long percent = downloadInfo.getFileLength() == 0 ? 0 : downloadInfo.getProgress() * 100 / downloadInfo.getFileLength();

            switch (state) {
                // STARTED and WAITING both offer pause, which matches onClick: in those states a
                // click stops the download.
                case STARTED:
                    gameDownload.setText(R.string.status_pause);
                    break;
                case WAITING:
                    gameDownload.setText(R.string.status_pause);
                    break;
                case LOADING:
                    // Only LOADING shows the number. For example, progress 512 of 2048 gives
                    // 512*100/2048 = 25, shown as "25%".
                    gameDownload.setText(percent + "%");
                    break;
                case CANCELLED:
                    gameDownload.setText(R.string.status_continue);
                    break;
                case SUCCESS:
                    // A finished download hides the progress line and offers to open the app.
                    gameIntroduce.setVisibility(View.GONE);
                    gameDownload.setText(R.string.status_open);
                    break;
                case FAILURE:
                    gameDownload.setText(R.string.status_retry);
                    break;
            }
            // Max is fixed at 100 so that percent can be used directly as the progress value.
            gameProgressBar.setMax(100);
            gameProgressBar.setProgress((int) percent);
            lastProgress = downloadInfo.getProgress();
        }

        @Override
        public void onClick(View v) {
            //用户事件 暂停、继续、打开或安装
            if (v.getId() == gameDownload.getId()) {
                // Reads the state at click time, so the action follows the download's current
                // state even if the label has not been refreshed yet.
                HttpHandler.State state = downloadInfo.getState();
                switch (state) {
                    case WAITING:
                    case STARTED:
                    case LOADING:
                        //暂停下载
                        try {
                            // A failure from the download store is logged, and the click has no
                            // further effect.
                            mDownloadManager.stopDownload(downloadInfo);
                        } catch (DbException e) {
                            LogUtils.e(e.getMessage(), e);
                        }
                        break;
                    case CANCELLED:
                    case FAILURE:
                        //继续下载
                        try {
                            // A new callback is built with a weak reference to this holder, so the
                            // resumed download keeps refreshing this row.
                            HomeGameAdapter.DownloadRequestCallBack requestCallBack = new HomeGameAdapter.DownloadRequestCallBack();
                            requestCallBack.setUserTag(new WeakReference<DownloadViewHolder>(this));
                            mDownloadManager.resumeDownload(downloadInfo, requestCallBack);
                        } catch (DbException e) {
                            LogUtils.e(e.getMessage(), e);
                        }
                        break;
                    // The saved file is checked with ApkUtils.isAvailable. If it returns true, the
                    // app is launched by the package name read from that file; otherwise the file
                    // is handed to ApkUtils.install.
                    case SUCCESS:
                        //打开或安装应用
                        if (ApkUtils.isAvailable(v.getContext(), new File(downloadInfo.getFileSavePath()))) {
                            // 已安装，直接打开
                            ApkUtils.openApp(v.getContext(), ApkUtils.getPackageName(v.getContext(), downloadInfo.getFileSavePath()));
                        } else {
                            // 直接安装
                            ApkUtils.install(v.getContext(), new File(downloadInfo.getFileSavePath()));
                        }
                        break;
                }
            }
        }
    }


}

/*
 * Feeds a RecyclerView with game-server rows and lets each row drive a download through the shared
 * DownloadManager from DownloadService. Binding fills the icon, name, area and start time from
 * GameServiceData and looks up an existing download task by the row's filename. It gives that task
 * to the holder and puts a WeakReference to the holder into the task's request callback, so
 * progress callbacks can redraw this row. The download label's click handler starts, pauses,
 * resumes, opens or installs by task state, and the holder's refresh maps that state to a label. A
 * click on the whole row goes to the optional item listener, with the bound GameServiceData as the
 * view's tag.
 */
package com.ixtanix.dm.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.entity.GameServiceData;
import com.ixtanix.dm.util.ApkUtils;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.L;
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

public class HostoryServiceListAdapter extends RecyclerView.Adapter<HostoryServiceListAdapter.HostoryServiceViewHolder> implements View.OnClickListener {
    /**
     * Used for image loading, string resources and the ApkUtils open and install calls.
     */
    private Activity mContext;
    /**
     * Backing rows, read by position; it must be non-null because getItemCount calls size() on it
     * directly.
     */
    private List<GameServiceData> mListDatas;
    private OnRecyclerViewItemClickListener onClick;
    //下载管理器
    private DownloadManager mDownloadManager;

    public HostoryServiceListAdapter(Activity context, List<GameServiceData> listDatas) {
        this.mContext = context;
        this.mListDatas = listDatas;
        // The download manager is obtained with the application context, not the Activity.
        this.mDownloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
    }

    //设置条目点击回调
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener itemClick) {
        this.onClick = itemClick;
    }

    @Override
    public HostoryServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hostory_open_serivece, parent, false);
        // One adapter-wide listener serves every row; it tells rows apart by the tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);
        return new HostoryServiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final HostoryServiceViewHolder holder, final int position) {
        // Each bind overwrites the tag, so a recycled row view always reports the model it
        // currently shows.
        final GameServiceData model = mListDatas.get(position);
        // 绑定数据作为Tag，以便Click事件的push
        holder.itemView.setTag(model);

        GlideManager.getInstance().displayImage(mContext, model.getIcon(), holder.gameIcon);
        holder.gameName.setText(model.getGamename());
        holder.gameArea.setText(mContext.getString(R.string.kf_item_area, model.getServicename()));
        // The L makes the multiply long, so a start_time such as 1500000000 becomes 1500000000000
        // instead of overflowing int. That value and the pattern then go to Constants.dateToStamp
        // for the date label.
        holder.gameDate.setText(mContext.getString(R.string.kf_item_date, Constants.dateToStamp("yyyy-MM-dd HH:mm:ss", model.getStart_time() * 1000L)));

        RoundProgressBar gameProgressBar = holder.gameProgressBar;
        final TextView gameDownload = holder.gameDownload;   //控件初始化完成
        // The model's filename doubles as the download URL and as the key for task lookups.
        final DownloadInfo downloadInfo = mDownloadManager.getDownloadInfoByUrl(model.getFilename());
        // There is no task yet, so the holder drops the task a recycled row had (its callback then
        // redraws nothing here) and the bar and label are reset.
        if (downloadInfo == null) {
            holder.refresh(null);
            gameProgressBar.setMax(100);
            gameProgressBar.setProgress(0);
            gameDownload.setText(R.string.status_download);
        } else {
            holder.refresh(downloadInfo);
            HttpHandler<File> handler = downloadInfo.getHandler();
            //判断handler .. 防止为null后，使用downInfo设置回调也为空，导致进度条卡住的现象
            Log.i("handler:", " handler " + (handler == null));
            if (handler != null) {
                RequestCallBack<File> callBack = handler.getRequestCallBack();
                // Only a ManagerCallBack can carry a base callback; if it has lost it, a fresh
                // DownloadRequestCallBack is installed so progress reaches the UI again.
                if (callBack instanceof DownloadManager.ManagerCallBack) {
                    DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                    if (managerCallBack.getBaseCallBack() == null) {
                        //回调为空时重新设置回调
                        managerCallBack.setBaseCallBack(new HomeGameAdapter.DownloadRequestCallBack());
                    }
                }
                //把自己的holder引用放进去，当回调的时候就能获取到holder并进行下载状态的更新
                callBack.setUserTag(new WeakReference<>(holder));
            }
        }

        //添加点击事件
        gameDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task is looked up again at click time because its state may have changed
                // since the row was bound.
                String taskKey = model.getFilename();
                DownloadInfo downloadInfo = mDownloadManager.getDownloadInfoByUrl(taskKey);
                if (downloadInfo == null) { //还没有下载过
                    // 开始下载
                    try {
                        HomeGameAdapter.DownloadRequestCallBack requestCallBack = new HomeGameAdapter.DownloadRequestCallBack();
                        requestCallBack.setUserTag(new WeakReference<>(holder)); // 设置弱引用HoldView
                        // Arguments in order: URL, display name, save path, resume partial file,
                        // no auto-rename, then name, icon and the callback tied to this holder.
                        mDownloadManager.addNewDownload(model.getFilename(),
                                model.getGamename(),
                                Constants.getFileSdcardPath(model.getGamename()),
                                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                                false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                                model.getGamename(), model.getIcon(), requestCallBack);
                        // Re-binding the same row finds the task just added, so the holder takes
                        // it and its callback gets the holder reference.
                        onBindViewHolder(holder, position);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                } else {
                    HttpHandler.State state = downloadInfo.getState();
                    // Running or queued tasks are stopped; cancelled or failed ones resume with a
                    // new holder-bound callback; finished ones open or install the APK.
                    switch (state) {
                        case WAITING:
                        case STARTED:
                        case LOADING:     //目标状态 -> 暂停下载
                            try {
                                mDownloadManager.stopDownload(downloadInfo);
                                holder.refresh(); // 更新UI，因为现在的 “下载器”的状态已经被更改了，但是当前HoldView封装的DownloadInfo并没有更改状态，所以需要手动更新下
                            } catch (DbException e) {
                                LogUtils.e(e.getMessage(), e);
                            }
                            break;
                        case CANCELLED:  //目标状态 -> 恢复下载
                        case FAILURE:   //目标状态 -> 恢复下载
                            try {
                                HomeGameAdapter.DownloadRequestCallBack requestCallBack = new HomeGameAdapter.DownloadRequestCallBack();
                                requestCallBack.setUserTag(new WeakReference<>(holder));
                                // The new callback replaces the old one, so progress after
                                // resuming goes to the holder clicked now.
                                mDownloadManager.resumeDownload(downloadInfo, requestCallBack);
                            } catch (DbException e) {
                                LogUtils.e(e.getMessage(), e);
                            }
                            holder.refresh();
                            break;
                        case SUCCESS: //目标状态 -> 打开应用  | 安装应用
                            // If ApkUtils reports the saved APK as available, the app is launched
                            // by the package name read from that file; otherwise an install is
                            // started.
                            if (ApkUtils.isAvailable(mContext, new File(downloadInfo.getFileSavePath()))) {
                                ApkUtils.openApp(mContext, ApkUtils.getPackageName(mContext, downloadInfo.getFileSavePath()));
                            } else {
                                ApkUtils.install(mContext, new File(downloadInfo.getFileSavePath()));
                            }
                            holder.refresh();
                            break;
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListDatas.size();
    }

    @Override
    public void onClick(View view) {
        // Row clicks are ignored until setOnRecyclerViewItemClickListener has supplied a listener.
        if (onClick != null) {
            // 用于绑定带该Item数据对象的Tag
            onClick.onItemClick(view, view.getTag());
        }
    }

    /**
     * Implementing HomeGameAdapter.ViewHolderRefresh lets code that holds the holder only as that
     * interface trigger refresh().
     */
    class HostoryServiceViewHolder extends RecyclerView.ViewHolder implements HomeGameAdapter.ViewHolderRefresh {
        @BindView(R.id.item_game_icon)
        ImageView gameIcon;
        @BindView(R.id.item_game_name)
        TextView gameName;
        @BindView(R.id.item_game_area)
        TextView gameArea;
        @BindView(R.id.item_game_date)
        TextView gameDate;
        @BindView(R.id.item_game_progress_bar)
        RoundProgressBar gameProgressBar;
        @BindView(R.id.item_game_download)
        TextView gameDownload;

        /**
         * Task this row currently shows; null when the game has no download.
         */
        private DownloadInfo downloadInfo;

        public HostoryServiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Callers pass null to detach a row from a task; refresh() then leaves the label the
         * caller just set.
         */
        void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh(); // 更新ui
        }

        @Override
        public void refresh() {
            if (downloadInfo != null) {
                L.d(downloadInfo.getProgress() + "/" + downloadInfo.getFileLength());
                HttpHandler.State state = downloadInfo.getState();
                // Maps the task state to the label: WAITING and STARTED show pause, LOADING a
                // percentage, CANCELLED continue, FAILURE retry, and SUCCESS open.
                switch (state) {
                    case WAITING:
                    case STARTED:
                        gameDownload.setText(R.string.status_pause);
                        break;
                    case LOADING:
                        // 进度的是百分数
                        long progress = downloadInfo.getFileLength() == 0 ? 0 : (downloadInfo.getProgress()) * 100L / downloadInfo.getFileLength();
                        gameDownload.setText(progress + "%");
                        break;
                    case CANCELLED:
                        gameDownload.setText(R.string.status_continue);
                        break;
                    case FAILURE:
                        gameDownload.setText(R.string.status_retry);
                        break;
                    case SUCCESS:
                        gameDownload.setText(R.string.status_open);
                }
            }
        }
    }
}

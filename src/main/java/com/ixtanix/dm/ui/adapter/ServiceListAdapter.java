/*
 * Lists games with icon, name, type, intro and optional first-charge and continue-charge discount
 * labels, each with a download button driven by the okserver DownloadManager. Binding looks up a
 * task by the game's filename and gives it to the holder. It replaces the task's listener with a
 * MyDownloadListener tagged with that holder, so progress redraws that row. Clicking the button
 * adds, re-adds or pauses the task, or installs or uninstalls the APK once it is finished. A
 * whole-row click goes to the optional item listener, with the GameModel as the view's tag.
 */
package com.ixtanix.dm.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.entity.GameModel;
import com.ixtanix.dm.util.ApkUtils;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.ixtanix.dm.util.T;
import com.ixtanix.dm.view.RoundProgressBar;
import com.github.czy1121.view.RoundButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Formats discount values with the default locale's separators and number of fraction digits.
     */
    private final NumberFormat mNumberFormat = NumberFormat.getInstance();
    private Activity mContext;
    private List<GameModel> mList;
    private DownloadManager mDownloadManager;
    private OnRecyclerViewItemClickListener onClick;

    public ServiceListAdapter(Activity context, List<GameModel> list) {
        mContext = context;
        mList = list;
        mDownloadManager = DownloadService.getDownloadManager();

    }

    //设置条目点击回调
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener itemClick) {
        this.onClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game,
                parent, false);
        v.setOnClickListener(this);
        return new GameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GameModel model = mList.get(position);
        final GameViewHolder vh = (GameViewHolder) holder;
        // 绑定数据作为Tag，以便Click事件的push
        vh.itemView.setTag(model);

        GlideManager.getInstance().displayImage(mContext, model.getIcon(), vh.gameIcon);
        vh.gameName.setText(model.getGamename());
        // A null rate or exactly "1.0000" hides the label; the check compares strings, so "1.00"
        // would still show it.
        if (model.getUser_first_rate() == null || "1.0000".equals(model.getUser_first_rate())) {
            vh.gameLabel2.setVisibility(View.GONE);
        } else {
            vh.gameLabel2.setVisibility(View.VISIBLE);

            // Example: a rate of "0.8500" becomes 0.85 * 10 = 8.5 and is shown as "8.5" in
            // game_first_charge_discount. A non-numeric rate makes parseDouble throw.
            Double firstDiscount = Double.parseDouble(model.getUser_first_rate().toString()) * 10;
            vh.gameLabel2.setText(mContext.getString(R.string.game_first_charge_discount, mNumberFormat.format(firstDiscount)));
        }
        if (model.getUser_continue_rate() == null || "1.0000".equals(model.getUser_continue_rate())) {
            vh.gameLabel3.setVisibility(View.GONE);
        } else {
            vh.gameLabel3.setVisibility(View.VISIBLE);

            // Same scaling as the first-charge rate: "0.9000" becomes 9, shown as "9".
            Double continueDiscount = Double.parseDouble(model.getUser_continue_rate().toString()) * 10;

            vh.gameLabel3.setText(mContext.getString(R.string.game_continue_filling_discount, mNumberFormat.format(continueDiscount)));
        }

        vh.gameLabel1.setText(model.getGametype());
        vh.gameIntroduce.setText(model.getIntro());

        RoundProgressBar gameProgressBar = vh.gameProgressBar;
        final TextView gameDownload = vh.gameDownload;   //控件初始化完成
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(model.getFilename());
        if (downloadInfo == null) {
            vh.refresh(null);
            gameProgressBar.setMax(100);
            gameProgressBar.setProgress(0);
            gameDownload.setText(R.string.status_download);
        } else {
            vh.refresh(downloadInfo);
            // A fresh listener tagged with this holder replaces the task's listener, so progress
            // goes to the row showing this game now and not to a recycled one.
            DownloadListener downloadListener = new MyDownloadListener();
            downloadListener.setUserTag(vh);
            downloadInfo.setListener(downloadListener);    //重新设置Listener

        }

        //添加点击事件
        gameDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String taskKey = model.getFilename();
                DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(taskKey);
                if (downloadInfo == null) {
                    //自己不需要维护下载的 DownloadInfo，设置tag,在 MyDownloadListener 的回调中更新UI
                    GetRequest request = OkGo.get(taskKey);
                    DownloadListener downloadListener = new MyDownloadListener();
                    downloadListener.setUserTag(vh);
                    // The model is stored with the task, and the listener carries this holder for
                    // progress redraws.
                    mDownloadManager.addTask(taskKey, model, request, downloadListener);
                    // Re-read so the holder shows the DownloadInfo the manager just created for
                    // the key.
                    downloadInfo = mDownloadManager.getDownloadInfo(taskKey);
                    vh.refresh(downloadInfo);

                } else {
                    switch (downloadInfo.getState()) {
                        case DownloadManager.NONE:
                        case DownloadManager.PAUSE:
                        case DownloadManager.ERROR:
                        case DownloadManager.WAITING:
                            // Idle, paused, failed or waiting tasks are added again with their
                            // stored request and current listener.
                            mDownloadManager.addTask(taskKey, downloadInfo.getRequest(), downloadInfo.getListener());
                            break;
                        case DownloadManager.DOWNLOADING:
                            mDownloadManager.pauseTask(taskKey);
                            break;
                        case DownloadManager.FINISH:
                            //已安装则卸载，否则安装apk
                            if (ApkUtils.isAvailable(mContext, new File(downloadInfo.getTargetPath()))) {
                                String packageName = ApkUtils.getPackageName(mContext, downloadInfo.getTargetPath());
                                ApkUtils.uninstall(mContext, packageName);
                            } else {
                                ApkUtils.install(mContext, new File(downloadInfo.getTargetPath()));
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (onClick != null) {
            onClick.onItemClick(v, v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows rather than a NullPointerException.
        return mList == null ? 0 : mList.size();
    }

    //下载侦听监听器
    private class MyDownloadListener extends DownloadListener {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // The user tag is the GameViewHolder set when the listener was made. refresh() redraws
            // from the DownloadInfo the holder stored, not from the argument.
            if (getUserTag() != null) {
                GameViewHolder holder = (GameViewHolder) getUserTag();
                holder.refresh();
            }

        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            // Shows the saved file's path; the listener has no holder update on finish.
            T.showToast(mContext, "下载完成：" + downloadInfo.getTargetPath());
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            L.e("下载出错：" + errorMsg);
            T.showToast(mContext, errorMsg);

        }
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_game_icon)
        ImageView gameIcon;
        @BindView(R.id.item_game_name)
        TextView gameName;
        @BindView(R.id.item_game_label_1)
        RoundButton gameLabel1;
        @BindView(R.id.item_game_label_2)
        RoundButton gameLabel2;
        @BindView(R.id.item_game_label_3)
        RoundButton gameLabel3;
        @BindView(R.id.item_game_introduce)
        TextView gameIntroduce;
        @BindView(R.id.item_game_progress_bar)
        RoundProgressBar gameProgressBar;
        @BindView(R.id.item_game_download)
        TextView gameDownload;

        /**
         * Task shown by this row; null means no download, and refresh() then changes nothing.
         */
        private DownloadInfo downloadInfo;

        public GameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh(); // 更新ui
        }

        //更新下载数据
        private void refresh() {
            if (downloadInfo != null) {
                L.d(downloadInfo.getProgress() + "/" + downloadInfo.getTotalLength());
                //设置限制小数点
                double result = Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100;
                int progress = (int) result;
                gameProgressBar.setProgress(progress);
                switch (downloadInfo.getState()) {
                    // NONE and WAITING both show the download label; DOWNLOADING shows the whole
                    // percentage computed above.
                    case DownloadManager.NONE:
                        gameDownload.setText(R.string.status_download);
                        break;
                    case DownloadManager.WAITING:
                        gameDownload.setText(R.string.status_download);
                        break;
                    case DownloadManager.DOWNLOADING:
                        gameDownload.setText(progress + "%");
                        break;
                    case DownloadManager.PAUSE:
                        gameDownload.setText(R.string.status_continue);
                        break;
                    case DownloadManager.FINISH:
                        // A finished task shows uninstall when ApkUtils reports the APK as
                        // available and install otherwise, matching what the click handler does.
                        if (ApkUtils.isAvailable(mContext, new File(downloadInfo.getTargetPath()))) {
                            gameDownload.setText(R.string.status_uninstall);
                        } else {
                            gameDownload.setText(R.string.status_install);
                        }
                        break;
                    case DownloadManager.ERROR:
                        gameDownload.setText(R.string.status_retry);
                        break;
                }
            }
        }
    }
}

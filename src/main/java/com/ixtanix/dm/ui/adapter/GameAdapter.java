/*
 * Shows a list of games in a RecyclerView. Each row carries an icon, a name, up to three labels,
 * an introduction and a download button driven by a download manager. onBindViewHolder fills the
 * row from a GameModel, looks up an existing download under the game's filename, attaches a
 * listener that refreshes the row, and wires the button to start, resume, pause, install or
 * uninstall. Download progress flows from the manager through MyDownloadListener into
 * GameViewHolder.refresh, which redraws the progress bar and button text from the holder's stored
 * DownloadInfo. Row clicks go through the adapter's own onClick to the registered item listener
 * with the row's GameModel.
 */
package com.ixtanix.dm.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> implements View.OnClickListener {
    private Context sContext;
    private DownloadManager sDownloadManager;
    private List<GameModel> sGameList;
    private OnRecyclerViewItemClickListener onClick;
    /**
     * Chooses what the second and third label buttons show. Type 1 shows the first-charge and
     * continue-filling discounts, and type 2 shows the first-charge discount and the game's own
     * label.
     */
    private int mLabelType=1;
    /**
     * Formats discount values with at most two fraction digits, so 8.0 prints without a fraction
     * part and 8.5 keeps one digit.
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance();
    public GameAdapter(Context context, List<GameModel> datas) {
        sContext = context;
        sGameList = datas;
        // The manager is looked up once and then used for every row's task lookup, creation,
        // resumption and pause.
        sDownloadManager = DownloadService.getDownloadManager();
        numberFormat.setMaximumFractionDigits(2);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        onClick = listener;
    }

    public void setLabelType(int labelType) {
        this.mLabelType = labelType;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        // The adapter itself is the row's click listener. onClick forwards the view's tag, which
        // onBindViewHolder sets to the row's GameModel.
        view.setOnClickListener(this);
        return new GameViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only recycles
        // a holder between rows at the same position. This keeps each holder and its download
        // listener tied to one slot in the list.
        return position;
    }

    @Override
    public void onBindViewHolder(final GameViewHolder holder, int position) {
        final GameModel data = sGameList.get(position);
        holder.itemView.setTag(data);
        //游戏图标
        GlideManager.getInstance().displayImage(sContext, data.getIcon(), holder.gameIcon);
        //游戏名字
        holder.gameName.setText(data.getGamename());
        // Any label type other than 1 or 2 matches neither case, leaving the second and third
        // labels as the holder last showed them.
        switch (mLabelType){
            case 1:
                // A null rate, or exactly the string "1.0000", hides the label. Any other string
                // is parsed and scaled by ten, so "0.8500" becomes 8.5 and is formatted into the
                // discount text; a non-numeric rate makes parseDouble throw.
                if (data.getUser_first_rate() != null && !"1.0000".equals(data.getUser_first_rate())) {
                    holder.gameLabel2.setVisibility(View.VISIBLE);
                    Double firstDiscount = Double.parseDouble(data.getUser_first_rate().toString()) * 10;
                    holder.gameLabel2.setText(sContext.getString(R.string.game_first_charge_discount, numberFormat.format(firstDiscount)));
                }else{
                    holder.gameLabel2.setVisibility(View.GONE);
                }
                if (data.getUser_continue_rate() != null && !"1.0000".equals(data.getUser_continue_rate())) {
                    holder.gameLabel3.setVisibility(View.VISIBLE);
                    Double continueDiscount = Double.parseDouble(data.getUser_continue_rate().toString()) * 10;
                    holder.gameLabel3.setText(sContext.getString(R.string.game_continue_filling_discount, numberFormat.format(continueDiscount)));
                }else{
                    holder.gameLabel3.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (data.getUser_first_rate() != null && !"1.0000".equals(data.getUser_first_rate())) {
                    holder.gameLabel2.setVisibility(View.VISIBLE);
                    Double firstDiscount = Double.parseDouble(data.getUser_first_rate().toString()) * 10;
                    holder.gameLabel2.setText(sContext.getString(R.string.game_first_charge_discount, numberFormat.format(firstDiscount)));
                }else{
                    holder.gameLabel2.setVisibility(View.GONE);
                }
                // In mode 2 the third label shows the model's own label text instead of a
                // continue-filling discount, and is hidden when there is none.
                if (data.getLabel()==null){
                    holder.gameLabel3.setVisibility(View.GONE);
                }else{
                    holder.gameLabel3.setVisibility(View.VISIBLE);
                    holder.gameLabel3.setText(data.getLabel().toString());
                }
                break;
        }
        //游戏标签1
        holder.gameLabel1.setText(data.getGametype());
        //游戏介绍
        holder.gameIntroduce.setText(data.getIntro());
        //初始化进度条和按钮状态
        final RoundProgressBar progressBar = holder.gameProgressBar;
        final TextView download = holder.gameDownload;
        // The game's filename is the key for download tasks, so a null result means no task exists
        // yet for this game.
        DownloadInfo downloadInfo = sDownloadManager.getDownloadInfo(data.getFilename());
        // Clearing the holder's stored info keeps later refreshes from drawing another task's
        // state. The bar and button are then reset to an empty, not-downloaded look.
        if (downloadInfo == null) {
            //无下载信息
            holder.refresh(null);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            download.setText(R.string.status_download);
        } else {
            //有下载信息
            holder.refresh(downloadInfo);
            // A fresh listener tagged with this holder replaces whatever listener the existing
            // task had, so that task's progress now redraws this row.
            MyDownloadListener downloadListener = new MyDownloadListener();
            downloadListener.setUserTag(holder);
            downloadInfo.setListener(downloadListener);
        }
        //按钮点击事件
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filename doubles as the request URL passed to OkGo.get and as the task key,
                // so the same task is found again on the next click or bind.
                String taskKey = data.getFilename();
                DownloadInfo downloadInfo = sDownloadManager.getDownloadInfo(taskKey);
                if (downloadInfo == null) {
                    //需要重新创建任务
                    GetRequest request = OkGo.get(taskKey);
                    MyDownloadListener downloadListener = new MyDownloadListener();
                    downloadListener.setUserTag(holder);
                    sDownloadManager.addTask(taskKey, data, request, downloadListener);
                    // The new task's info is read back and stored in the holder, so later progress
                    // callbacks, which call the no-argument refresh, have state to draw.
                    downloadInfo = sDownloadManager.getDownloadInfo(taskKey);
                    holder.refresh(downloadInfo);
                } else {
                    //需要重新恢复或者暂停任务
                    switch (downloadInfo.getState()) {
                        case DownloadManager.NONE:            //未下载
                        case DownloadManager.ERROR:           //下载出错
                        case DownloadManager.PAUSE:           //暂停下载
                        case DownloadManager.WAITING:         //等待下载
                            // Resuming re-adds the task with its stored request and listener,
                            // keeping the holder that the last bind attached.
                            sDownloadManager.addTask(taskKey, downloadInfo.getRequest(), downloadInfo.getListener());      //重新开始下载
                            break;
                        case DownloadManager.FINISH:          //完成下载
                            // A finished task toggles between two actions. If ApkUtils.isAvailable
                            // reports the downloaded file as available, the package read from that
                            // file is uninstalled; otherwise the file is installed.
                            if (ApkUtils.isAvailable(sContext, new File(downloadInfo.getTargetPath()))) {
                                ApkUtils.uninstall(sContext, ApkUtils.getPackageName(sContext, downloadInfo.getTargetPath()));
                            } else {
                                ApkUtils.install(sContext, new File(downloadInfo.getTargetPath()));
                            }
                            break;
                        case DownloadManager.DOWNLOADING:     //正在下载
                            sDownloadManager.pauseTask(taskKey);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return sGameList == null ? 0 : sGameList.size();
    }

    @Override
    public void onClick(View v) {
        if (onClick != null) {
            // Passes the clicked row view and the GameModel stored as its tag.
            onClick.onItemClick(v, v.getTag());
        }
    }

    /**
     * Receives callbacks for one task and finds the row to redraw through its user tag. That tag
     * is a GameViewHolder, set before the listener is attached.
     */
    private class MyDownloadListener extends DownloadListener {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            if (getUserTag() != null) {
                GameViewHolder holder = (GameViewHolder) getUserTag();
                // Redraws from the holder's stored DownloadInfo rather than from the argument, so
                // nothing is drawn if the holder's info was cleared.
                holder.refresh();
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            T.showToast(sContext,"下载完成：" + downloadInfo.getTargetPath());
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            L.e("下载出错：" + errorMsg);
            T.showToast(sContext,errorMsg);
        }
    }

    class GameViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.rl_download)
        RelativeLayout mRlDownload;

        private DownloadInfo downloadInfo;

        GameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The download area starts hidden, and nothing in this adapter shows it again.
            mRlDownload.setVisibility(View.GONE);
        }

        /**
         * Stores the info used by every later no-argument refresh. Passing null makes those
         * refreshes draw nothing.
         */
        void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        private void refresh() {
            if (downloadInfo != null) {
                L.d(downloadInfo.getProgress() + "/" + downloadInfo.getTotalLength());
                // Progress is read as a fraction and turned into a whole percentage. For example,
                // 0.4567 gives round(4567) = 4567, then 45.67, which is truncated to 45.
                int progress = (int) (Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100);
                gameProgressBar.setProgress(progress);
                switch (downloadInfo.getState()) {
                    case DownloadManager.NONE:
                        gameDownload.setText(R.string.status_download);
                        break;
                    case DownloadManager.WAITING:
                        gameDownload.setText(R.string.status_download);
                        break;
                    case DownloadManager.DOWNLOADING:
                        gameDownload.setText("" + progress + "%");
                        break;
                    case DownloadManager.PAUSE:
                        gameDownload.setText(R.string.status_continue);
                        break;
                    case DownloadManager.ERROR:
                        gameDownload.setText(R.string.status_retry);
                        break;
                    case DownloadManager.FINISH:
                        // Uses the same availability check as the click handler, so the label
                        // matches what a click on a finished task will do.
                        if (ApkUtils.isAvailable(sContext, new File(downloadInfo.getTargetPath()))) {
                            gameDownload.setText(R.string.status_uninstall);
                        } else {
                            gameDownload.setText(R.string.status_install);
                        }
                        break;
                }
            }
        }
    }
}

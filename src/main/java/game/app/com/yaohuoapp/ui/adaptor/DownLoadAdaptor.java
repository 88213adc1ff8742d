/*
 * Shows download tasks in a RecyclerView, one row per DownloadInfo, each with progress text, a
 * progress bar, a state-dependent action button and a hidden delete panel. Binding a row tags its
 * view with the DownloadInfo and refreshes the holder from it. It also attaches a fresh
 * MyDownloadListener whose user tag is that holder, so the download library's progress callbacks
 * redraw the row. The holder's button drives the task through the shared DownloadManager (start or
 * resume, pause, or install the finished file). Delete is confirmed in a dialog, then removes the
 * task and the list entry; long clicks forward the row's DownloadInfo to an outside listener.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.util.ApkUtils;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.OnRecyclerViewItemClickListener;
import game.app.com.yaohuoapp.util.T;
import game.app.com.yaohuoapp.view.DownloadProgressButton;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

/**
 * 类 <code>DownLoadAdaptor</code> 是Recyclerview的adaptor.
 */

public class DownLoadAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements View.OnLongClickListener {

    /**
     * Same list object the caller passed in, so a delete here removes the entry from the caller's
     * list too. getItemCount calls size on it without a null check, so it must not be null.
     */
    private List<DownloadInfo> sListnow;//用于存放下载信息的list集合
    private Context sContext;
    /**
     * Taken once at construction and used by the holder's button, while the delete dialog fetches
     * the manager from DownloadService again.
     */
    private DownloadManager mDownloadManager;
    private final NumberFormat mNumberFormat = NumberFormat.getInstance();
    private OnRecyclerViewItemClickListener onLongClick;



    public DownLoadAdaptor(Context context, List<DownloadInfo> list) {
        sContext = context;
        sListnow = list;
        mDownloadManager = DownloadService.getDownloadManager();
        mNumberFormat.setMaximumFractionDigits(2);
    }

    /**
     * The adapter itself listens for long clicks on each whole row view, and the DownloadInfo tag
     * it reads is set later in bind.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down,parent,false);
        RecyclerView.ViewHolder holder = new ItemViewHolder(view);
        view.setOnLongClickListener(this);
        return holder;
    }
public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onLongClick) {
    this.onLongClick = onLongClick;
}
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder)
        bind((ItemViewHolder)holder,position);
    }

    /**
     * Passes the row's tag, a DownloadInfo, to the registered listener if there is one, and
     * returns false so the long click is not reported as consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if(onLongClick != null)
        onLongClick.onItemClick(v, v.getTag());
        return false;
    }


    @Override public int getItemCount() {
        return sListnow.size();
    }

    private void bind(final ItemViewHolder holder, int position) {
        final DownloadInfo info = sListnow.get(position);
        holder.itemView.setTag(info);
        // refresh writes downloaded/total/speed into gameIntroduce. For a finished game that has a
        // GameModel, the block below overwrites that text with the total size only.
        holder.refresh(info);
        // The task's attached data must be a GameModel or null, or this cast throws
        // ClassCastException.
        GameModel game = (GameModel) info.getData();
        if (game != null) {
              GlideManager.getInstance().displayImage(sContext, game.getIcon(), holder.gameIcon);//加载icon
            holder.gameName.setText(game.getGamename());//设置gname
            if (info.getState() == DownloadManager.FINISH) {//如果下载状态是完成，则设置文字说明为大小
                String total = Formatter.formatFileSize(sContext, info.getTotalLength());
                holder.gameIntroduce.setText(total);
            }
        } else {
            holder.gameName.setText(info.getFileName());//如果没有游戏信息，名称显示文件名
        }
        holder.gameDownload.setOnClickListener(holder);
        // Each bind sets a new listener on the info, replacing the previous one, so progress
        // callbacks for this task reach only the holder bound last.
        DownloadListener listener = new MyDownloadListener();//下载监听，普通事件监听
        listener.setUserTag(holder);//将holder设为关联
        info.setListener(listener);//为下载信息设置监听

        // The down arrow opens the delete panel and swaps to the up arrow, and the up arrow
        // listener below reverses both.
        holder.img_xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rl_xiala.setVisibility(View.VISIBLE);
                holder.img_xiala.setVisibility(View.GONE);
                holder.img_shangla.setVisibility(View.VISIBLE);
            }
        });

        holder.img_shangla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rl_xiala.setVisibility(View.GONE);
                holder.img_xiala.setVisibility(View.VISIBLE);
                holder.img_shangla.setVisibility(View.GONE);
            }
        });
        // 删除跳转到出现删除按钮及点击事件
        holder.rl_xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 提示是否删除
                AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
                builder.setMessage(R.string.down_is_delete_task_and_file);
                builder.setPositiveButton(R.string.down_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 单击确定删除后，删除下载的iteminfo
                        DownloadService.getDownloadManager().removeTask(info.getTaskKey());
                        // The task is already removed before this lookup. indexOf matches by
                        // equals and returns -1 when the entry is no longer in the list (for
                        // example after a second dialog on the same row), and then only the
                        // failure toast shows.
                        int pos = sListnow.indexOf(info);
                        if (pos != -1) {
                            // notifyDataSetChanged rebinds every row, so rows after the removed
                            // one pick up their shifted DownloadInfo.
                            sListnow.remove(pos);
                            // 刷新资源
                            notifyDataSetChanged();
                        }
                        else
                        {
                            T.showToast(sContext,"删除失败");
                        }
                    }
                });
                // A null listener lets the cancel button just close the dialog.
                builder.setNegativeButton(R.string.dialog_cancel, null);
                builder.show();

            }
        });
    }


    /**
     * Holds the row views plus the DownloadInfo last passed to refresh(info). onClick and the
     * no-argument refresh both read that stored info, so refresh(info) must run before either.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_game_icon) ImageView gameIcon;
        @BindView(R.id.item_game_name) TextView gameName;
        @BindView(R.id.item_game_introduce) TextView gameIntroduce;
        @BindView(R.id.item_game_progress_bar) DownloadProgressButton gameProgressBar;
        @BindView(R.id.item_game_download) TextView gameDownload;
        @BindView(R.id.rl_xiala)
        RelativeLayout rl_xiala;
        @BindView(R.id.img_xiala)
        ImageView img_xiala;
        @BindView(R.id.img_shangla)
        ImageView img_shangla;
        @BindView(R.id.img_shanchu)
        ImageView img_shanchu;
        private DownloadInfo downloadInfo;

        private void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        /**
         * Rebuilds the row from the stored info, with the button text naming each state's next
         * action, such as PAUSE showing continue and DOWNLOADING showing pause.
         */
        private void refresh() {
            String ava = Formatter.formatFileSize(sContext, downloadInfo.getDownloadLength());//当前已下载的大小
            String total = Formatter.formatFileSize(sContext, downloadInfo.getTotalLength());//文件总大小
            String net = Formatter.formatFileSize(sContext,downloadInfo.getNetworkSpeed());//网络下载速度
            gameIntroduce.setText(ava + "/" + total + "   " + net + "/s");
            if (downloadInfo.getState() == DownloadManager.NONE) gameDownload.setText(R.string.status_download);
            else if (downloadInfo.getState() == DownloadManager.PAUSE) gameDownload.setText(R.string.status_continue);
            else if (downloadInfo.getState() == DownloadManager.ERROR) gameDownload.setText(R.string.status_retry);
            else if (downloadInfo.getState() == DownloadManager.WAITING) gameDownload.setText(R.string.status_wait);
            else if (downloadInfo.getState() == DownloadManager.FINISH) gameDownload.setText(R.string.status_install);
            else if (downloadInfo.getState() == DownloadManager.DOWNLOADING) gameDownload.setText(R.string.status_pause);
            gameProgressBar.setMaxProgress(100);
            // getProgress is a fraction scaled to percent and truncated, so 0.456 becomes 45.6 and
            // then 45.
            gameProgressBar.setProgress((int) (downloadInfo.getProgress() * 100));
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            // The holder is set as click listener only on gameDownload in bind, and the id check
            // keeps any other view out.
            if (v.getId() == gameDownload.getId()) {
                // ERROR, PAUSE and NONE re-add the task with its stored url, request and listener.
                // WAITING does nothing, FINISH installs the target file and DOWNLOADING pauses by
                // url.
                switch (downloadInfo.getState()) {
                    case DownloadManager.ERROR:
                    case DownloadManager.PAUSE:
                    case DownloadManager.NONE:
                        mDownloadManager.addTask(downloadInfo.getUrl(), downloadInfo.getRequest(), downloadInfo.getListener());
                        break;
                    case DownloadManager.WAITING:
                        break;
                    case DownloadManager.FINISH:
                        ApkUtils.install(sContext, new File(downloadInfo.getTargetPath()));
                        break;
                    case DownloadManager.DOWNLOADING:
                        mDownloadManager.pauseTask(downloadInfo.getUrl());
                        break;
                }
            }
        }
    }
    /** 普通事件监听回调*/
    private class MyDownloadListener extends DownloadListener {

        @Override public void onProgress(DownloadInfo downloadInfo) {
            // The user tag is the holder set in bind, and refresh redraws from the holder's stored
            // info, not from the argument.
            if (getUserTag() == null) return;
            ItemViewHolder holder = (ItemViewHolder)getUserTag();
            holder.refresh();//刷新holder中的数据
        }

        @Override public void onFinish(DownloadInfo downloadInfo) {
            // Broadcasts the update action so components registered for it can react to the
            // finished download.
            sContext.sendBroadcast(new Intent("action.update.download"));
            T.showToast(sContext, "下载完成:" + downloadInfo.getTargetPath());
        }

        @Override public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            // A null message shows no toast.
            if (errorMsg != null) {
                T.showToast(sContext, errorMsg);
            }
        }
    }
}

/*
 * Shows a list of DownloadInfo entries in a RecyclerView, one row per download, and lets each row
 * drive its download. bind stores the row's DownloadInfo as the row tag, fills the row, and
 * attaches a fresh MyDownloadListener whose user tag is the holder, so progress callbacks redraw
 * that holder through ItemViewHolder.refresh. Each row's download button pauses, restarts or
 * installs depending on the state. A long press hands the row's DownloadInfo to the registered
 * listener. The delete area removes the task and its entry from the constructor's list, which this
 * adapter edits in place.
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
import android.widget.LinearLayout;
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

public class DownEndAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnLongClickListener{

    /**
     * Shared manager used by the row buttons to pause and re-add tasks.
     */
    private DownloadManager downloadManager;

    private final NumberFormat mNumberFormat = NumberFormat.getInstance();

    /**
     * Receives long presses; while it is null, long presses do nothing.
     */
    private OnRecyclerViewItemClickListener onLongClick;

    private Context sContext;
    private List<DownloadInfo> sListnow;

    /**
     * The list is kept by reference: deletions below remove from the caller's list, and
     * getItemCount reads its size.
     */
    public DownEndAdaptor(Context context, List<DownloadInfo> list) {
        sContext = context;
          sListnow = list;
          downloadManager = DownloadService.getDownloadManager();
        mNumberFormat.setMaximumFractionDigits(2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // Long press on the row root; onLongClick reads the tag that bind sets on this view.
        view.setOnLongClickListener(this);
        return holder;
    }


    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        onLongClick = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder rows are created here, but the check keeps any other holder type
        // away from the cast.
        if (holder instanceof ItemViewHolder) {
            bind((ItemViewHolder) holder, position);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The pressed view's tag is passed as the item, so for the row root it is the DownloadInfo
        // set in bind.
        if(onLongClick != null){
            onLongClick.onItemClick(view, view.getTag());
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private void bind(final ItemViewHolder holder, int position) {
        final DownloadInfo info = sListnow.get(position);
        // The tag is set first, so a long press on this row reports this row's DownloadInfo.
        holder.itemView.setTag(info);
        // refresh also stores info in the holder, and the download button and progress callbacks
        // later read it from there.
        holder.refresh(info);
        GameModel gameModel = (GameModel) info.getData();
        if (gameModel != null) {
            GlideManager.getInstance().displayImage(sContext, gameModel.getIcon(), holder.gameIcon);
            holder.gameName.setText(gameModel.getGamename());
            // For a finished download, the total size alone replaces the downloaded/total/speed
            // line that refresh just wrote.
            if (info.getState() == DownloadManager.FINISH) {
                String medString = Formatter.formatFileSize(sContext,info.getTotalLength());
                holder.gameIntroduce.setText(medString);
            }
        } else {
            // Without a GameModel, the row shows only the file name and no icon is loaded.
            holder.gameName.setText(info.getFileName());
        }
        holder.gameDownload.setOnClickListener(holder);
        // A new listener on each bind replaces whatever listener the DownloadInfo had, so
        // callbacks go to the holder most recently bound to it.
        DownloadListener downloadListener = new MyDownloadListener();
        downloadListener.setUserTag(holder);
        info.setListener(downloadListener);
        holder.ll_content.setOnLongClickListener(this);
        // img_xiala opens rl_xiala and swaps to img_shangla; the img_shangla handler below
        // reverses both changes.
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
        holder.rl_xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(sContext);
                builder.setMessage(R.string.down_is_delete_task_and_file);
                builder.setPositiveButton(R.string.down_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The task is removed by key. The entry is then found again with indexOf,
                        // because the list may have shifted since this row was bound; -1 means it
                        // is already gone.
                        DownloadService.getDownloadManager().removeTask(info.getTaskKey());
                        int index = sListnow.indexOf(info);
                        if (index != -1) {
                            sListnow.remove(index);
                            // A full refresh rebinds every row, since all later positions move up
                            // by one.
                            notifyDataSetChanged();
                        } else {
                            T.showToast(sContext, "删除失败");
                        }
                    }
                });
                // A null listener on cancel only closes the dialog.
                builder.setNegativeButton(R.string.dialog_cancel, null);
                builder.show();
            }
        });
    }


    @Override
    public int getItemCount() {
        return sListnow.size();
    }

    private class MyDownloadListener extends DownloadListener {

        @Override
        public void onProgress(final DownloadInfo downloadInfo) {
            // The tag is null when no holder was attached; otherwise the holder redraws from the
            // DownloadInfo it stored at its last bind.
            if (getUserTag() != null) {
                ItemViewHolder holder = (ItemViewHolder) getUserTag();
                holder.refresh();
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            // Sends the action.update.download broadcast, then passes the file's target path to
            // T.showToast.
            sContext.sendBroadcast(new Intent("action.update.download"));
            T.showToast(sContext, "下载完成:" + downloadInfo.getTargetPath());
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            // Nothing is shown when the error has no message.
            if (errorMsg != null) {
                T.showToast(sContext, errorMsg);
            }
        }

    }


    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_game_icon)
        ImageView gameIcon;
        @BindView(R.id.item_game_name)
        TextView gameName;
        @BindView(R.id.item_game_introduce)
        TextView gameIntroduce;
        @BindView(R.id.item_game_progress_bar)
        DownloadProgressButton gameProgressBar;
        @BindView(R.id.item_game_download)
        TextView gameDownload;
        @BindView(R.id.rl_xiala)
        RelativeLayout rl_xiala;
        @BindView(R.id.img_xiala)
        ImageView img_xiala;
        @BindView(R.id.img_shangla)
        ImageView img_shangla;
        @BindView(R.id.img_shanchu)
        ImageView img_shanchu;
        @BindView(R.id.ll_content)
        LinearLayout ll_content;


        /**
         * The DownloadInfo last bound to this row; refresh() and onClick read it, so bind must run
         * before either.
         */
        private DownloadInfo downloadInfo;

        private void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        private void refresh() {
            // Formatter turns byte counts into readable sizes; the line reads downloaded/total,
            // then speed per second.
            String medString = Formatter.formatFileSize(sContext,downloadInfo.getDownloadLength());
            String tolString = Formatter.formatFileSize(sContext,downloadInfo.getTotalLength());
            String speString = Formatter.formatFileSize(sContext,downloadInfo.getNetworkSpeed());
            gameIntroduce.setText(medString + "/" + tolString + "   " + speString + "/s");
            // The button label follows the state; a state not listed here keeps the previous
            // label.
            if (downloadInfo.getState() == DownloadManager.NONE) {
                gameDownload.setText(R.string.status_download);
            } else if (downloadInfo.getState() == DownloadManager.PAUSE) {
                gameDownload.setText(R.string.status_continue);
            } else if (downloadInfo.getState() == DownloadManager.ERROR) {
                gameDownload.setText(R.string.status_retry);
            } else if (downloadInfo.getState() == DownloadManager.WAITING) {
                gameDownload.setText(R.string.status_wait);
            } else if (downloadInfo.getState() == DownloadManager.FINISH) {
                gameDownload.setText(R.string.status_install);
            } else if (downloadInfo.getState() == DownloadManager.DOWNLOADING) {
                gameDownload.setText(R.string.status_pause);
            }
            gameProgressBar.setMaxProgress(100);
            // getProgress is scaled to 0–100 and truncated: 0.456 becomes (int) 45.6 = 45.
            gameProgressBar.setProgress((int) (downloadInfo.getProgress() * 100));
        }


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            // bind wires only the download button to this holder, and the id check ignores any
            // other view.
            if (v.getId() == gameDownload.getId()) {
                switch (downloadInfo.getState()) {
                    case DownloadManager.DOWNLOADING:
                        downloadManager.pauseTask(downloadInfo.getUrl());
                        break;
                    case DownloadManager.NONE:
                    case DownloadManager.PAUSE:
                    case DownloadManager.ERROR:
                        // NONE, PAUSE and ERROR all restart through addTask with the same url,
                        // request and listener, so progress keeps reaching this row.
                        downloadManager.addTask(downloadInfo.getUrl(), downloadInfo.getRequest(), downloadInfo.getListener());
                        break;
                    // A finished download starts installation of the file at its target path;
                    // WAITING and any other state do nothing.
                    case DownloadManager.FINISH:
                        ApkUtils.install(sContext, new File(downloadInfo.getTargetPath()));
                        break;
                }
            }
        }
    }

}

/*
 * Binds a list of GameServiceData to rows of item_game_open and groups the rows under date
 * headers. Each bind fills the row's game name, server name, start time and icon. It shows the
 * row's header bar only when the row's MM-dd start date differs from that of the previous list
 * entry. The adapter itself is the click listener of every row. It passes the clicked row's data,
 * stored as the view tag during binding, to the registered OnRecyclerViewItemClickListener.
 */
package game.app.com.yaohuoapp.ui.adaptor;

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

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.entity.GameServiceData;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.OnRecyclerViewItemClickListener;

import java.text.NumberFormat;
import java.util.List;

/**
 * 一个简单的RecyclerView的Adapter，
 * 继承自RecyclerView.Adapter，
 * 泛型表明这个Adapter用的ViewHolder是哪个ViewHolder
 */
public class GameDetailOpenAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private Context sContext;
    private List<GameServiceData> sGameList;
    private final NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Holds an MM-dd date; bind overwrites it on every call, and rows after the first recompute it
     * before comparing, so its starting value "one" is never compared.
     */
    public String contrast_time = "one";

    /**
     * May stay null; onClick then ignores taps.
     */
    private OnRecyclerViewItemClickListener onClick;

    public void setOnRecyclerViewItemClickListener(
            OnRecyclerViewItemClickListener onClick) {
        this.onClick = onClick;
    }

    /**
     * 传入context和数据源
     */
    public GameDetailOpenAdaptor(Context context, List<GameServiceData> list) {
        sContext = context;
        sGameList = list;
        // The list is dereferenced here, so a null list throws at construction.
        L.d("sGamelist====" + sGameList.size());
        numberFormat.setMaximumFractionDigits(2);
    }


    /**
     * 创建viewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, as RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_open, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        // One shared listener serves all rows; which row was tapped comes from the tag set in
        // bind, not from the holder.
        view.setOnClickListener(this);
        return holder;
    }

    /**
     * 绑定viewholder，
     * 将数据和ViewHolder绑定
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bind((ItemViewHolder) holder, position);
        }
    }

    /**
     * 供onBindViewHolder调用
     */
    private void bind(ItemViewHolder holder, int position) {
        GameServiceData data = sGameList.get(position);
        // This tag is what onClick hands to the listener.
        holder.itemView.setTag(data);
        // The start time is multiplied by 1000L in long arithmetic before formatting; the MM-dd
        // string drives the header text and the comparison below, and the HH:mm:ss string fills
        // the time column.
        String dateTime = Constants.dateToStamp("MM-dd", sGameList.get(position).getStart_time() * 1000L);
        String dateMinute = Constants.dateToStamp("HH:mm:ss", sGameList.get(position).getStart_time() * 1000L);
        boolean isToday = Constants.isToday(sGameList.get(position).getStart_time() * 1000L);
        // The first row always shows its header. A date of today gets the today background and
        // fixed text. Otherwise a later date gets xingzhuang and an earlier one xingzhuang_old,
        // both labelled with the MM-dd date.
        if (position == 0) {
            holder.rl_open_title.setVisibility(View.VISIBLE);
            if (isToday) {
                holder.tv_title_time.setBackgroundResource(R.drawable.xingzhuang_today);
                holder.tv_title_time.setText("今日开服");
            } else {
                boolean isBig = Constants.isAfterToday(sGameList.get(position).getStart_time() * 1000L);
                if (isBig) {
                    holder.tv_title_time.setBackgroundResource(R.drawable.xingzhuang);
                } else {
                    holder.tv_title_time.setBackgroundResource(R.drawable.xingzhuang_old);
                }
                holder.tv_title_time.setText(dateTime);
            }
        } else {
            // The header shows where the day differs from the item above, whichever row was bound last.
            contrast_time = Constants.dateToStamp("MM-dd", sGameList.get(position - 1).getStart_time() * 1000L);
            // Example: start dates 03-05, 03-05, 03-06 show headers on rows 0 and 2 and hide the
            // header on row 1. The previous entry is read from the list, so the result depends on
            // list order, not on which rows were bound before.
            if (dateTime.equals(contrast_time)) {
                holder.rl_open_title.setVisibility(View.GONE);
            } else {
                // Visibility is set explicitly because a recycled holder keeps the header state of
                // the row it last showed.
                holder.rl_open_title.setVisibility(View.VISIBLE);
                if (isToday) {
                    holder.tv_title_time.setBackgroundResource(R.drawable.xingzhuang_today);
                    holder.tv_title_time.setText("今日开服");
                } else {
                    boolean isBig = Constants.isAfterToday(sGameList.get(position).getStart_time() * 1000L);
                    if (isBig) {
                        holder.tv_title_time.setBackgroundResource(R.drawable.xingzhuang);
                    } else {
                        holder.tv_title_time.setBackgroundResource(R.drawable.xingzhuang_old);
                    }
                    holder.tv_title_time.setText(dateTime);
                }
            }
        }
        holder.tv_service_id.setText(sGameList.get(position).getServicename());
        holder.tv_game_name.setText(sGameList.get(position).getGamename());
        holder.tv_open_time.setText(dateMinute);
        // The icon URL is loaded into the row's ImageView through the app's Glide wrapper, using
        // the adapter's context.
        GlideManager.getInstance().displayImage(sContext, sGameList.get(position).getIcon(), holder.img_game_icon);
        // 开服详情按钮始终隐藏
        sGameList.get(position).getAppid();
        holder.tv_open_look.setVisibility(View.GONE);
        // Leaves this row's date in the field after binding.
        contrast_time = dateTime;
    }

    /**
     * 要显示的个数
     */
    @Override
    public int getItemCount() {
        // The list is held by reference, so changes made by its owner appear once the adapter is
        // notified.
        return sGameList.size();
    }

    /**
     * v is a row view from onCreateViewHolder, so its tag is the GameServiceData last bound to it,
     * or null before any bind.
     */
    @Override
    public void onClick(View v) {
        if (onClick != null) {
            onClick.onItemClick(v, v.getTag());
        }
    }

    /**
     * 自定义的ViewHolder，
     * 持有每个Item的的所有界面元素
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_open_title)
        RelativeLayout rl_open_title;
        @BindView(R.id.img_game_icon)
        ImageView img_game_icon;
        @BindView(R.id.tv_game_name)
        TextView tv_game_name;
        @BindView(R.id.tv_open_time)
        TextView tv_open_time;
        @BindView(R.id.tv_service_id)
        TextView tv_service_id;
        @BindView(R.id.tv_title_time)
        TextView tv_title_time;
        @BindView(R.id.tv_open_look)
        TextView tv_open_look;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

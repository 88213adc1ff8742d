/*
 * Feeds a RecyclerView with game-server rows from one list, where each entry is drawn either as a
 * date header or as a server entry. bind sets each entry's data as the row view's tag. The adapter
 * itself is the click listener of every row, so a row click passes that tag to the registered item
 * listener. A separate "look" button on content rows opens GameDetailActivity for the row's game
 * id. Dates and times are formatted from the entry's start time.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.content.Context;
import android.content.Intent;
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
import game.app.com.yaohuoapp.ui.activity.GameDetailActivity;
import game.app.com.yaohuoapp.ui.entity.GameServiceData;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.OnRecyclerViewItemClickListener;

import java.text.NumberFormat;
import java.util.List;

public class GameOpenAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements View.OnClickListener {
    private OnRecyclerViewItemClickListener onClick;
    private Context sContext;
    private List<GameServiceData> sGameList;
    private final NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * The list is stored by reference, not copied. It must be non-null, because its size is read
     * right away for the log line.
     */
    public GameOpenAdaptor(
            Context context, List<GameServiceData> gameList) {
        sContext = context;
        sGameList = gameList;
        L.d("sGamelist===="+sGameList.size());
        numberFormat.setMaximumFractionDigits(2);
    }
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.onClick=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_open, parent, false);
        ItemViewHolder holder=new ItemViewHolder(view);
        // Every row shares this adapter as its click listener. onClick reads the tag set in bind,
        // so the listener receives the GameServiceData of the row that was clicked.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bind((ItemViewHolder) holder, position);
        }
    }

    private void bind(final ItemViewHolder holder, final int position) {
        GameServiceData data = sGameList.get(position);
        // The tag is refreshed on every bind, so a recycled view reports its current entry rather
        // than the one it showed before.
        holder.itemView.setTag(data);
        // The start time is multiplied by 1000L, a long, so the product cannot overflow int. For
        // example, 1,500,000,000 × 1000 is far beyond the int range.
        String date=Constants.dateToStamp("MM-dd",sGameList.get(position).getStart_time()*1000L);
        String time=Constants.dateToStamp("HH:mm:ss",sGameList.get(position).getStart_time()*1000L);
        Constants.dateToStamp("yyyy-MM-dd",sGameList.get(position).getStart_time()*1000L);
        boolean isToday=Constants.isToday(sGameList.get(position).getStart_time()*1000L);
        // Headers and entries share one layout. Both containers' visibility is set on every bind,
        // because a recycled view may last have shown the other kind.
        if(data.istitle()){
            holder.rl_content.setVisibility(View.GONE);
            holder.rl_open_title.setVisibility(View.VISIBLE);
            // A header for today shows a fixed label on its own background. Any other day shows
            // its MM-dd date, on a background chosen by whether the day is after today or before
            // it.
            if(isToday){
                holder.tv_title_time.setBackgroundResource(R.drawable.xingzhuang_today);
                holder.tv_title_time.setText("今日开服");
            }else{
                boolean isBig=Constants.isAfterToday(sGameList.get(position).getStart_time()*1000L);
                if(isBig){
                    holder.tv_title_time.setBackgroundResource(R.drawable.xingzhuang);
                }else{
                    holder.tv_title_time.setBackgroundResource(R.drawable.xingzhuang_old);
                }

                holder.tv_title_time.setText(date);
            }
        }else{
            holder.rl_open_title.setVisibility(View.GONE);
            holder.rl_content.setVisibility(View.VISIBLE);
            holder.tv_service_id.setText(sGameList.get(position).getServicename());
            holder.tv_game_name.setText(sGameList.get(position).getGamename());
            holder.tv_open_time.setText(time);
            GlideManager.getInstance().displayImage(sContext, sGameList.get(position).getIcon(), holder.img_game_icon);

            // The app id is captured as final so the listener opens this row's game. Rebinding the
            // view installs a new listener that replaces this one.
            final int gameid=sGameList.get(position).getAppid();
            holder.tv_open_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent itGameDetail = new Intent(sContext, GameDetailActivity.class);
                    itGameDetail.putExtra("gameId", gameid);
                    sContext.startActivity(itGameDetail);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return sGameList.size();
    }

    @Override
    public void onClick(View v) {
        // Row clicks are ignored until setOnRecyclerViewItemClickListener has been called.
        if(onClick!=null){
            onClick.onItemClick(v,v.getTag());
        }
    }

    /**
     * ButterKnife.bind fills these package-visible fields through the matching ViewBinding class,
     * which assigns them directly by field name.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_game_icon)
        ImageView img_game_icon;
        @BindView(R.id.rl_content)
        RelativeLayout rl_content;
        @BindView(R.id.rl_open_title)
        RelativeLayout rl_open_title;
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

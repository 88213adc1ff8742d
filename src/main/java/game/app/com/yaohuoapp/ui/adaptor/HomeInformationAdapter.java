/*
 * Lists information entries from a caller-owned List<InformationInstance>, one
 * item_new_game_information row per entry, showing image, title, game name, read count and a date.
 * bind fills a row from results.get(position) and sets a click handler that opens WebViewActivity
 * with the entry's id and appid. The adapter keeps the caller's list itself and reads it on every
 * call, so changes to it must be followed by a notify call on this adapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.activity.WebViewActivity;
import game.app.com.yaohuoapp.ui.entity.InformationInstance;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.GlideManager;

import java.util.List;

/**
 * 资讯 页面适配器
 */
public class HomeInformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<InformationInstance> results;


    public HomeInformationAdapter(Context context ,List<InformationInstance> results) {
        this.context = context;
        this.results = results;
    }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView adds the row itself; parent is still
                // passed so the row gets its layout params.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_game_information, parent, false);
                return new ItemViewHolder(view);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // onCreateViewHolder only ever returns ItemViewHolder, so this check passes for
                // every holder made here.
                if (holder instanceof ItemViewHolder) {
                    bind((ItemViewHolder) holder, position);
                }
        }
    private void bind(ItemViewHolder holder, final int position) {
        GlideManager.getInstance().displayImage(context, results.get(position).getImg(),holder.img_info_show);
        holder.tv_info_title.setText(results.get(position).getTitle());
        holder.tv_info_game_name.setText(results.get(position).getGamename());
        holder.tv_read_count.setText(results.get(position).getCount());
        // Start time is multiplied by 1000L, so a seconds value such as 1500000000 becomes the
        // long 1500000000000 without wrapping past Integer.MAX_VALUE.
        boolean isToday = Constants.isToday(results.get(position).getStarttime()*1000L);
        Log.d("applog", "applog========isToday========"+isToday);
        // Entries from today show 今天; any other day shows month-day text built with the MM-dd
        // pattern.
        if (isToday){
            holder.tv_info_time.setText("今天");
        }else {
            String dateTime = Constants.dateToStamp("MM-dd", results.get(position).getStarttime()*1000L);
            holder.tv_info_time.setText(dateTime);
        }
        // position is fixed when the row is bound; the click reads results at that index when it
        // fires.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击整个item区域后的处理
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("id", results.get(position).getId() );
                intent.putExtra("appid",  results.get(position).getAppid() );
                // FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context when starting the
                // activity.
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                context.startActivity( intent );
            }
        });
    }
        @Override
        public int getItemCount() {
            Log.d("applog", "applog========getItemCount========results.size();====" + results.size());
                return results.size();
        }
        /**
         * Its fields are package-private so that the matching _ViewBinding class can assign them
         * when ButterKnife.bind runs in the constructor.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img_info_show)
            ImageView img_info_show;
            @BindView(R.id.tv_info_title)
            TextView tv_info_title;
            @BindView(R.id.tv_info_game_name)
            TextView tv_info_game_name;
            @BindView(R.id.tv_read_count)
            TextView tv_read_count;
            @BindView(R.id.tv_info_time)
            TextView tv_info_time;
            @BindView(R.id.ll_item)
            LinearLayout ll_item;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
}

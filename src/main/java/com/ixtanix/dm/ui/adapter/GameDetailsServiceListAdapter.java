/*
 * Lists game service entries in a RecyclerView, with one row per GameDetailServiceData. Each row
 * shows the service name and its start time formatted as a date, and each row's view is tagged
 * with its data item.
 */
package com.ixtanix.dm.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.entity.GameDetailServiceData;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;

import java.util.List;

public class GameDetailsServiceListAdapter extends RecyclerView.Adapter<GameDetailsServiceListAdapter.GameDetailsServiceViewHolder> {
    private List<GameDetailServiceData> mListDatas;
    private Activity mContext;
    private OnRecyclerViewItemClickListener onClick;

    public GameDetailsServiceListAdapter(Activity context,List<GameDetailServiceData> listDatas) {
        this.mContext=context;
        this.mListDatas=listDatas;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onClick) {
        this.onClick = onClick;
    }

    @Override
    public GameDetailsServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_details_service, parent, false);
        return new GameDetailsServiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GameDetailsServiceViewHolder holder, int position) {
        final GameDetailServiceData info = mListDatas.get(position);
        holder.itemView.setTag(info);
        holder.gameArea.setText(info.getServicename());
        // The start time is multiplied by 1000L, so the product is computed as a long. A value of
        // 1500000000 therefore becomes 1500000000000 rather than overflowing an int, and the
        // result is formatted with a year-month-day and hour:minute pattern.
        holder.gameDate.setText(Constants.dateToStamp("yyyy年MM月dd日 HH:mm",
                info.getStart_time()*1000L));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read without a check.
        return mListDatas.size();
    }

    class GameDetailsServiceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_game_area)
        TextView gameArea;
        @BindView(R.id.item_game_date)
        TextView gameDate;

        public GameDetailsServiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

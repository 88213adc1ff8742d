/*
 * Shows recommended games as a RecyclerView of icon-and-name items, each sized to a quarter of the
 * screen width. The list passed in is kept as is and returned by getList, and setDataChange asks
 * the view to rebind every item after that list changes. Item clicks reach the registered listener
 * with the tapped item's GameModel.
 */
package com.ixtanix.dm.ui.adapter;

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
import com.ixtanix.dm.util.DemiUitls;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;

import java.util.List;

public class GameRecommendAdapter extends RecyclerView.Adapter<GameRecommendAdapter.RecommendViewHolder> implements View.OnClickListener {
    private OnRecyclerViewItemClickListener onClick;

    public GameRecommendAdapter(List<GameModel> datas) {
        mRecommendList = datas;
    }

    private List<GameModel> mRecommendList;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        onClick = listener;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_recommend, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Inflating with the parent but without attaching gives the view layout params. Their
        // width is set to a quarter of the screen, so a 1080-pixel-wide screen gives 270-pixel
        // items and four fit across.
        layoutParams.width = DemiUitls.getScreenWidth(parent.getContext())/4;
        itemView.setOnClickListener(this);
        return new RecommendViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        GameModel model = mRecommendList.get(position);
        // The model is stored as the tag so onClick can hand it to the listener.
        holder.itemView.setTag(model);
        holder.mTvGameName.setText(model.getGamename());
        GlideManager.getInstance().displayImage(holder.mIvGameIcon.getContext(),model.getIcon(),holder.mIvGameIcon);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mRecommendList==null?0:mRecommendList.size();
    }

    public List<GameModel> getList(){
        return mRecommendList;
    }

    public void setDataChange(){
        // Rebinds every item, because no finer-grained change is reported.
        notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        if (onClick != null) {
            onClick.onItemClick(v, v.getTag());
        }
    }

    static class RecommendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_game_icon)
        ImageView mIvGameIcon;
        @BindView(R.id.tv_game_name)
        TextView mTvGameName;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

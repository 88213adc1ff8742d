/*
 * Shows a list of image URLs as fixed-size, centre-cropped tiles, and loads each one through
 * GlideManager when RecyclerView binds its position. A listener set with
 * setOnRecyclerViewItemClick gets the tapped view and the URL at that position. Each holder reads
 * the adapter's list and listener at tap time, so a listener set after binding still takes effect.
 */
package com.ixtanix.dm.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Horizontal screenshot row; a tap hands over the URL.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private Context mContext;
    /**
     * The caller's list is kept as passed. A null list shows no items. After changing its
     * contents, call the adapter's notify methods so RecyclerView redraws.
     */
    private List<String> mList;
    private OnRecyclerViewItemClickListener mItemClick;

    public ImageAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setOnRecyclerViewItemClick(OnRecyclerViewItemClickListener itemClick) {
        mItemClick = itemClick;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(parent.getContext());
        // Sizes are in dp scaled by the screen density. For example, at density 2.0 a tile is 240
        // by 400 pixels, with 8-pixel margins on the left and right.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (120 * density), (int) (200 * density));
        params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // no view tag here: Glide keeps its request in the ImageView's tag
        GlideManager.getInstance().displayImage(mContext, mList.get(position), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder's item is being removed or is not laid out yet, so
            // there is no URL to hand over.
            if (mItemClick != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mItemClick.onItemClick(v, mList.get(getAdapterPosition()));
            }
        }
    }
}

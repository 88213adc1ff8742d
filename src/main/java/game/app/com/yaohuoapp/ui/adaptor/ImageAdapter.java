/*
 * Lists image URLs as fixed-size, center-cropped ImageViews built in code and loads each one
 * through GlideManager. The holder stores the URL of the row it is currently bound to, so a
 * recycled view reports its new URL when tapped. The URL list is held by reference, and
 * getItemCount reads its size on every call.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Horizontal screenshot row; a tap hands over the view and the URL.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private Activity mActivity;
    private List<String> mList;
    private OnRecyclerViewItemClickListener mListener;

    public ImageAdapter(Activity activity, List<String> list) {
        mActivity = activity;
        mList = list;
    }

    public void setOnRecyclerViewItemClick(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = mActivity.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(mActivity);
        // Sizes are in dp: on a density-3 screen, 120×200 dp becomes 360×600 px with a 24 px right
        // margin, and the int casts truncate any fractional pixels.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (120 * density), (int) (200 * density));
        params.rightMargin = (int) (8 * density);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The URL is refreshed on every bind, because click handling reads it later from the
        // holder rather than from the list.
        holder.url = mList.get(position);
        GlideManager.getInstance().displayImage(mActivity, holder.url, (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        String url;

        ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before setOnRecyclerViewItemClick is called, or after it has been given
            // null, are ignored.
            if (mListener != null) {
                mListener.onItemClick(v, url);
            }
        }
    }
}

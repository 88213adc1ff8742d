/*
 * Drives the home list. Position 0 is a header with a banner, a notice and a horizontal list of
 * recommended games; each later position shows one game from mGameList, offset by one. Clicks from
 * game rows and from the nested recommendation adapter all go to the one listener set through
 * setOnRecyclerViewItemClickListener. Banner clicks tag the banner with the chosen splash entry's
 * appid and pass it to a separate listener. The lists are the caller's own objects, not copies, so
 * changes to them show after the adapter is notified. DownloadRequestCallBack refreshes a weakly
 * held holder on every download event.
 */
package com.ixtanix.dm.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.entity.GameModel;
import com.ixtanix.dm.ui.entity.SplashData;
import com.ixtanix.dm.ui.fragment.HomeFragment;
import com.ixtanix.dm.util.GlideImageLoader;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页：position 0 为轮播图、公告和推荐游戏，其后每行一个游戏
 */
public class HomeGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GAME = 1;

    /**
     * Activity used for image loading and for the recommendation list's layout manager.
     */
    private Activity mContext;
    private List<SplashData> mSplashList;
    private List<GameModel> mGameList;
    /**
     * Created once, so every header bind reuses the same recommendation adapter; recommendList is
     * handed to it in the constructor.
     */
    private GameRecommendAdapter mRecommendAdapter;
    private OnRecyclerViewItemClickListener onClick;
    private View.OnClickListener onBannerClick;

    public HomeGameAdapter(Activity context, List<SplashData> splashList, List<GameModel> recommendList, List<GameModel> gameList) {
        mContext = context;
        mSplashList = splashList;
        mGameList = gameList;
        mRecommendAdapter = new GameRecommendAdapter(recommendList);
        // Reads the onClick field at click time, so a listener set after construction still gets
        // recommendation clicks. With no listener set, clicks are dropped.
        mRecommendAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                if (onClick != null) {
                    onClick.onItemClick(view, data);
                }
            }
        });
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        onClick = listener;
    }

    public void setOnBannerClick(View.OnClickListener listener) {
        onBannerClick = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is a header; every other position is a game row.
        return position == 0 ? TYPE_HEADER : TYPE_GAME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            HeaderViewHolder holder = new HeaderViewHolder(inflater.inflate(R.layout.item_home_header, parent, false));
            // The layout manager and adapter are attached once per created header holder, not on
            // each bind.
            holder.mRecommend.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            holder.mRecommend.setAdapter(mRecommendAdapter);
            return holder;
        }
        View view = inflater.inflate(R.layout.item_home_game, parent, false);
        // The adapter itself is the one listener for every game row; the row's tag carries its
        // data.
        view.setOnClickListener(this);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) viewHolder);
            return;
        }
        GameViewHolder holder = (GameViewHolder) viewHolder;
        // Position 1 maps to mGameList index 0 because the header takes position 0.
        GameModel data = mGameList.get(position - 1);
        // Tagging the row lets onClick hand the GameModel to the listener without looking up a
        // position.
        holder.itemView.setTag(data);
        GlideManager.getInstance().displayImage(mContext, data.getIcon(), holder.mIcon);
        holder.mName.setText(data.getGamename());
        // With no size only the type shows; otherwise, for example, type "RPG" and size "120M"
        // give "RPG · 120M".
        holder.mInfo.setText(data.getSize() == null ? data.getGametype() : data.getGametype() + " · " + data.getSize());
        holder.mIntro.setText(data.getIntro());
    }

    private void bindHeader(final HeaderViewHolder holder) {
        // An empty splash list hides the banner instead of starting it with no images.
        if (mSplashList.isEmpty()) {
            holder.mBanner.setVisibility(View.GONE);
        } else {
            holder.mBanner.setVisibility(View.VISIBLE);
            List<String> images = new ArrayList<>();
            for (SplashData item : mSplashList) {
                images.add(item.getCover_img());
            }
            holder.mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .setImageLoader(new GlideImageLoader())
                    .setImages(images)
                    .setBannerAnimation(Transformer.Default)
                    .start();
            holder.mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (onBannerClick != null) {
                        // The click position is treated as one-based, so subtracting 1 gives the
                        // mSplashList index. The appid goes on the tag for the banner-click
                        // listener to read, and it is set only when a listener exists.
                        holder.mBanner.setTag(mSplashList.get(position - 1).getAppid());
                        onBannerClick.onClick(holder.mBanner);
                    }
                }
            });
        }
        // Reads HomeFragment's static notice on each bind and hides the view when the notice is
        // null or empty.
        holder.mNotice.setVisibility(TextUtils.isEmpty(HomeFragment.notice) ? View.GONE : View.VISIBLE);
        holder.mNotice.setText(HomeFragment.notice);
        mRecommendAdapter.setDataChange();
    }

    @Override
    public int getItemCount() {
        // A null game list still yields one item, the header, so the banner and notice can show
        // before any games load.
        return mGameList == null ? 1 : mGameList.size() + 1;
    }

    @Override
    public void onClick(View v) {
        if (onClick != null) {
            // Passes the tag set in onBindViewHolder, which is the row's GameModel.
            onClick.onItemClick(v, v.getTag());
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_banner)
        Banner mBanner;
        @BindView(R.id.home_notice)
        TextView mNotice;
        @BindView(R.id.home_recommend)
        RecyclerView mRecommend;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_game_icon)
        ImageView mIcon;
        @BindView(R.id.home_game_name)
        TextView mName;
        @BindView(R.id.home_game_info)
        TextView mInfo;
        @BindView(R.id.home_game_intro)
        TextView mIntro;

        GameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 下载状态变化时刷新界面
     */
    public interface ViewHolderRefresh {
        /**
         * Called from DownloadRequestCallBack on each download event, so an implementing holder
         * can redraw.
         */
        void refresh();
    }

    /**
     * 下载回调：userTag 为 WeakReference&lt;ViewHolderRefresh&gt;，进度、成功和失败时刷新它
     */
    public static class DownloadRequestCallBack extends RequestCallBack<File> {

        /**
         * The user tag must be a WeakReference to a ViewHolderRefresh. Any other tag, or a
         * reference whose holder has already been collected, makes this a no-op. The weak
         * reference means the callback does not keep the holder reachable by itself.
         */
        private void refreshHolder() {
            if (getUserTag() instanceof WeakReference) {
                Object holder = ((WeakReference<?>) getUserTag()).get();
                if (holder instanceof ViewHolderRefresh) {
                    ((ViewHolderRefresh) holder).refresh();
                }
            }
        }

        @Override
        public void onStart() {
            // Every callback, from start through loading, success, failure and cancel, only
            // triggers a refresh; what to show is up to the holder.
            refreshHolder();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            refreshHolder();
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            refreshHolder();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshHolder();
        }

        @Override
        public void onCancelled() {
            refreshHolder();
        }
    }
}

/*
 * Each of the two rows holds a title and a nested, non-scrolling RecyclerView driven by its own
 * inner adaptor over one of the DownloadInfo lists. The lists are held by reference, and a title's
 * count is recomputed whenever its row is bound and whenever its inner adaptor reports a full data
 * change.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okserver.download.DownloadInfo;

import java.util.List;

/**
 * The download tab's two sections, row 0 the tasks in progress (DownLoadAdaptor), row 1 the
 * finished ones (DownEndAdaptor).
 */
public class DownAdaptor extends RecyclerView.Adapter<DownAdaptor.SectionViewHolder> {
    /**
     * Section captions indexed by row position; setTitle appends the list size in full-width
     * parentheses.
     */
    private static final String[] TITLES = {"正在下载", "下载完成"};

    private Activity mActivity;
    private List<DownloadInfo> mLoadingList;
    private List<DownloadInfo> mEndList;
    private RecyclerView.Adapter[] mAdapters;
    /**
     * Title view last bound for each row. An entry stays null until its row is first bound, and
     * setTitle skips null entries.
     */
    private TextView[] mTitles = new TextView[2];

    public DownAdaptor(Activity activity, List<DownloadInfo> loadingList, List<DownloadInfo> endList) {
        mActivity = activity;
        mLoadingList = loadingList;
        mEndList = endList;
        mAdapters = new RecyclerView.Adapter[]{new DownLoadAdaptor(activity, loadingList), new DownEndAdaptor(activity, endList)};
        for (int i = 0; i < mAdapters.length; i++) {
            final int section = i;
            // the inner adaptors change their lists themselves (a delete): the section's count follows
            mAdapters[i].registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                // Only onChanged is overridden, so the count follows notifyDataSetChanged but not
                // item-range notifications such as notifyItemRemoved.
                @Override
                public void onChanged() {
                    setTitle(section);
                }
            });
        }
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(mActivity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mActivity.getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding);
        layout.addView(title);
        RecyclerView list = new RecyclerView(mActivity);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setNestedScrollingEnabled(false);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SectionViewHolder(layout, title, list);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        // Storing the holder's title lets later observer callbacks update the visible caption;
        // with 3 loading tasks, row 0 reads 正在下载（3）.
        mTitles[position] = holder.title;
        setTitle(position);
        // If the holder already shows this section's adaptor, a data-change notification is sent
        // instead of reattaching it; that notification also reaches the observer, so setTitle runs
        // a second time.
        if (holder.list.getAdapter() != mAdapters[position]) {
            holder.list.setAdapter(mAdapters[position]);
        } else {
            mAdapters[position].notifyDataSetChanged();
        }
    }

    private void setTitle(int position) {
        List<DownloadInfo> list = position == 0 ? mLoadingList : mEndList;
        if (mTitles[position] != null) {
            mTitles[position].setText(TITLES[position] + "（" + list.size() + "）");
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at two rows, so a position indexes mAdapters, mTitles and TITLES directly.
        return 2;
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView list;

        SectionViewHolder(LinearLayout itemView, TextView title, RecyclerView list) {
            super(itemView);
            this.title = title;
            this.list = list;
        }
    }
}

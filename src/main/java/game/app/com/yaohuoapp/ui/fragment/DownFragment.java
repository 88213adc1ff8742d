/*
 * Shows the shared DownloadManager's tasks in two groups, unfinished and finished, through a
 * DownAdaptor built over both lists. A receiver for the action.update.download broadcast refills
 * the lists from getAllTask and tells the adapter that its first two positions changed. The
 * fragment sends that broadcast itself right after registering, so the lists fill when the view
 * opens. Pull-to-refresh swaps in a new receiver and sends the broadcast again. The receiver is
 * unregistered when the view is destroyed.
 */
package game.app.com.yaohuoapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.adaptor.DownAdaptor;
import game.app.com.yaohuoapp.util.L;

import java.util.ArrayList;
import java.util.List;

public class DownFragment extends BaseFragment {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The adapter is given these same list objects, so the receiver clears and refills them in
     * place.
     */
    private List<DownloadInfo> sList;//未完成
    private List<DownloadInfo> sListEnd;//已完成
    private DownAdaptor mAdapter;
    private DownloadManager sDownloadManager;
    private DownloadReceiver sReceiver;

    /**
     * Ignores any other action; each matching broadcast rebuilds both lists from scratch, so
     * repeated broadcasts never duplicate a task.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.update.download".equals(intent.getAction())) {
                sList.clear();
                sListEnd.clear();
                // Counter used only for the log line.
                int i = 1;
                for (DownloadInfo downloadInfo : sDownloadManager.getAllTask()) {
                    L.d("tag--down==" + (i++));
                    // A finished task goes to sListEnd. Any other state goes to sList.
                    if (downloadInfo.getState() != DownloadManager.FINISH) {
                        sList.add(downloadInfo);
                    } else {
                        sListEnd.add(downloadInfo);
                    }
                }
                L.d("tag--down==" + sList.size());
                // Only positions 0 and 1 are reported as changed, not the whole data set.
                mAdapter.notifyItemChanged(0);
                mAdapter.notifyItemChanged(1);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The instance survives configuration changes, but the view is rebuilt, so onViewCreated
        // runs again and makes new lists, adapter and receiver.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.yh_down_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化
        sDownloadManager = DownloadService.getDownloadManager();
        sList = new ArrayList<>();
        sListEnd = new ArrayList<>();
        mAdapter = new DownAdaptor(getActivity(), sList, sListEnd);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The earlier receiver is removed before a new one is registered, so one receiver
                // at a time is listening; this assumes the receiver set in onViewCreated is still
                // registered.
                getContext().unregisterReceiver(sReceiver);
                sReceiver = new DownloadReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("action.update.download");
                getContext().registerReceiver(sReceiver, intentFilter);
                // Sending the broadcast makes the newly registered receiver rebuild both lists.
                getContext().sendBroadcast(new Intent("action.update.download"));

                mAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Registration comes before the broadcast, because a broadcast sent earlier would not
        // reach this receiver and the lists would stay empty until a refresh.
        sReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.update.download");
        getContext().registerReceiver(sReceiver, intentFilter);
        getContext().sendBroadcast(new Intent("action.update.download"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver registered with this view's lists goes with them.
        getContext().unregisterReceiver(sReceiver);
    }
}

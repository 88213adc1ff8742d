/*
 * Lists the downloads from the shared DownloadManager whose state is SUCCESS. Refreshing is driven
 * by DownloadManager.ACTION_UPDATE broadcasts: the receiver clears the list and refills it from
 * the manager each time. The fragment sends one such broadcast itself right after registering, so
 * the list fills on first display. Tapping a row asks for confirmation, then removes the task from
 * the manager and the row from the adapter.
 */
package com.ixtanix.dm.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.adapter.DividerItemDecoration;
import com.ixtanix.dm.ui.adapter.DownloadAdapter;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.ixtanix.dm.util.T;
import com.ixtanix.dm.util.download.DownloadInfo;
import com.ixtanix.dm.util.download.DownloadManager;
import com.ixtanix.dm.util.download.DownloadService;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class DownloadingCompleteFragment extends Fragment implements OnRecyclerViewItemClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recycler_view, container, false);
    }

    @BindView(R.id.recycler_view)
    RecyclerView sRecyclerView;

    private DownloadManager sDownloadManager;
    private List<DownloadInfo> sList;
    private DownloadAdapter sAdapter;
    private DownloadReceiver sReceiver;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The manager is fetched with the application context rather than the activity.
        sDownloadManager = DownloadService.getDownloadManager(getContext().getApplicationContext());
        sList = new ArrayList<>();
        // The adapter holds this same list object, so the receiver must clear and refill it in
        // place rather than assign a new list.
        sRecyclerView.setAdapter(sAdapter = new DownloadAdapter(getContext(), sList));
        sRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sRecyclerView.setItemAnimator(new DefaultItemAnimator());
        sRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        sAdapter.setOnRecyclerViewItemClickListener(this);
        sReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_UPDATE);
        getContext().registerReceiver(sReceiver, intentFilter);
        // Sent just after registration, so this fragment's own receiver fills the list
        // immediately. Every other receiver of the action gets it too.
        getContext().sendBroadcast(new Intent(DownloadManager.ACTION_UPDATE));
    }

    @Override
    public void onItemClick(View view, Object data) {
        // The cast throws ClassCastException if the adapter hands over anything other than a
        // DownloadInfo.
        final DownloadInfo info = (DownloadInfo) data;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.down_is_delete_task_and_file);
        builder.setPositiveButton(R.string.down_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The manager removal runs first; if it throws DbException, the row stays and
                    // the catch shows the error toast.
                    sDownloadManager.removeDownload(info);
                    // indexOf relies on DownloadInfo equality and gives -1 when the list no longer
                    // holds this entry, for example after a rebuild by a broadcast.
                    int position = sList.indexOf(info);
                    if (position != -1) {
                        sList.remove(position);
                        // Only the removed row is animated away; the other rows are not rebound.
                        sAdapter.notifyItemRemoved(position);
                    } else {
                        T.showToast(getContext(), getString(R.string.delete_error, position));
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    T.showToast(getContext(), getString(R.string.delete_error));
                }
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset to null make a second call do nothing instead of
        // unregistering twice, which Android rejects with IllegalArgumentException.
        if (sReceiver != null) {
            getContext().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast rebuilds the whole list and keeps only SUCCESS entries. An empty
            // manager list leaves the view empty.
            if (DownloadManager.ACTION_UPDATE.equals(intent.getAction())) {
                sList.clear();
                for (DownloadInfo info : sDownloadManager.getDownloadInfoList()) {
                    if (info.getState() == HttpHandler.State.SUCCESS) {
                        sList.add(info);
                    }
                }
                sAdapter.notifyDataSetChanged();
            }
        }
    }

}

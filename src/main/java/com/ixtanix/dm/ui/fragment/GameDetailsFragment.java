/*
 * Fills a game detail page from a GameDetailsModel passed in the fragment arguments under "data".
 * It builds one area-and-open-time block per server entry, a horizontal image strip, and the
 * welfare and introduction texts. onViewCreated binds the views and then calls initView, which
 * reads the model and builds everything once per view; refresh is inherited unchanged.
 */
package com.ixtanix.dm.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.adapter.ImageAdapter;
import com.ixtanix.dm.ui.entity.GameDetailsModel;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;

import java.util.List;

public class GameDetailsFragment extends BaseRefreshFragment implements OnRecyclerViewItemClickListener{

    @BindView(R.id.game_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.game_welfare)
    TextView mGameWelfare;
    @BindView(R.id.game_introduction)
    TextView mGameIntroduction;
    @BindView(R.id.lly_game_service)
    LinearLayout mServiceView;

    GameDetailsModel sGameDetailsData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_game_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        // Arguments must be set before the view is created; a missing "data" entry leaves the
        // model null and the page unfilled.
        sGameDetailsData = (GameDetailsModel) getArguments().getSerializable("data");

        if (sGameDetailsData != null) {

            List<GameDetailsModel.ServerBean> serviceDatas = sGameDetailsData.getServer();
            if (serviceDatas!= null && serviceDatas.size() > 0) {
                // Each server entry becomes a vertical LinearLayout with two padded TextViews,
                // appended to mServiceView in list order.
                for (int i = 0; i < serviceDatas.size(); i++) {
                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView servicename = new TextView(getActivity());
                    servicename.setPadding(20, 10, 10, 10);
                    TextView servicetime = new TextView(getActivity());
                    servicetime.setPadding(20, 10, 10, 10);

                    servicename.setText(getString(R.string.kf_item_area,
                            serviceDatas.get(i).getQufu()));
                    // The date is multiplied by the long 1000L, turning seconds into milliseconds
                    // without int overflow; for example, 1500000000 becomes 1500000000000 before
                    // it is formatted with the given pattern.
                    servicetime.setText(getString(R.string.kf_item_date,
                                    Constants.dateToStamp("yyyy-MM-dd HH:mm",
                                            serviceDatas.get(i).getDate()*1000L)));

                    linearLayout.addView(servicename);
                    linearLayout.addView(servicetime);

                    mServiceView.addView(linearLayout);
                }
            }

            List<String> imgList = sGameDetailsData.getPhoto();
            // A null or empty photo list hides the strip instead of attaching an empty adapter.
            if(imgList==null||imgList.size()<=0){
                mRecyclerView.setVisibility(View.GONE);
            }else{
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                // Horizontal orientation lays the images out as a side-scrolling row.
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(layoutManager);
                ImageAdapter adapter = new ImageAdapter(getActivity(), imgList);
                mRecyclerView.setAdapter(adapter);
                // Image clicks are delivered to this fragment's onItemClick.
                adapter.setOnRecyclerViewItemClick(this);
            }
            mGameWelfare.setText(sGameDetailsData.getWelfare());
            mGameIntroduction.setText(sGameDetailsData.getIntro());
        }
    }

    @Override
    public void onItemClick(View view, Object data) {
    }
}

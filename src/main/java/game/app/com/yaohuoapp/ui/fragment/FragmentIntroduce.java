/*
 * Shows an introduction text and a horizontal row of images built from a list of strings, both
 * handed in through the argument bundle that newInstance fills. onCreate copies the two arguments
 * into fields, and onViewCreated binds the views and fills them, hiding the row when the list is
 * null or empty. Tapping an image opens SpaceImageDetailActivity with the tapped view's on-screen
 * position and size plus the item's string, with the window animation turned off.
 */
package game.app.com.yaohuoapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.activity.SpaceImageDetailActivity;
import game.app.com.yaohuoapp.ui.adaptor.ImageAdapter;
import game.app.com.yaohuoapp.util.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentIntroduce extends Fragment implements OnRecyclerViewItemClickListener{


    @BindView(R.id.tv_jieshao)
    TextView tv_jieshao;
    String jieshao_str;
    List<String> imgList;

    @BindView(R.id.tv_details)
    TextView mDetails;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The keys "Fragment0" and "photo" must match the ones read in onCreate; a null intro is
     * allowed and becomes a placeholder in onViewCreated.
     */
    public static FragmentIntroduce newInstance(String intro , ArrayList<String> photo) {
        Bundle args = new Bundle();
        args.putString("Fragment0",intro);
        args.putStringArrayList("photo", photo);
        FragmentIntroduce fragment = new FragmentIntroduce();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from newInstance; a fragment given no arguments gets null from
        // getArguments() here.
        jieshao_str = getArguments().getString("Fragment0");
        imgList = getArguments().getStringArrayList("photo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps this instance across configuration changes, so the two fields read in onCreate
        // stay set when the view is rebuilt.
        setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_introduce, container, false);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        tv_jieshao = (TextView)view.findViewById(R.id.tv_jieshao);

        if (jieshao_str != null) {
            mDetails.setText(jieshao_str);
        } else {
            mDetails.setText("暂无简介！");
        }
        // An empty list is treated like null, so an empty gallery takes no space.
        if (imgList != null && imgList.size() > 0){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);

            ImageAdapter adapter = new ImageAdapter(getActivity(), imgList);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnRecyclerViewItemClick(this);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes to the tv_jieshao view, not to mDetails where the intro goes, and works only after
     * onViewCreated has bound that view.
     */
    public void updateFragment(String text) {
        tv_jieshao.setText(text);
    }

    @Override
    public void onItemClick(View view, Object data) {
        Intent intent = new Intent(getActivity(), SpaceImageDetailActivity.class);
        // getLocationOnScreen puts x in index 0 and y in index 1, in screen pixels; sent with
        // width and height, they tell the detail screen where the thumbnail sits.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        intent.putExtra("width", view.getWidth());
        intent.putExtra("height", view.getHeight());
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("data", data.toString());
        startActivity(intent);
        // Passing zero for both resources turns off the default activity animation.
        getActivity().overridePendingTransition(0, 0);
    }
}

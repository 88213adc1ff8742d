/*
 * Builds a game category screen: a banner carousel and a grid of game types, each filled from its
 * own POST request, plus five fixed entries that open TablayoutActivity. onCreateView binds the
 * views, starts both requests and wires the fixed entries. The banner reply fills mSplashList and
 * calls bind, while the type reply refills mList and sets a new MyAdapter on the grid. Every way
 * out of this screen opens TablayoutActivity with request code 1002 and an "index" extra, and some
 * entries add a "typeid" or "gameclass" extra. Requests are tagged with the fragment and cancelled
 * when its view is destroyed.
 */
package game.app.com.yaohuoapp.ui.fragment;

import game.app.com.yaohuoapp.api.Apis;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.activity.TablayoutActivity;
import game.app.com.yaohuoapp.ui.entity.GameClass;
import game.app.com.yaohuoapp.ui.entity.SplashData;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.GlideImageLoader;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTypeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_max_list)
    LinearLayout ll_max_list;
    @BindView(R.id.ll_bt_game_list)
    LinearLayout ll_bt_game_list;
    @BindView(R.id.ll_first_game_list)
    LinearLayout ll_first_game_list;
    @BindView(R.id.ll_week_game_list)
    LinearLayout ll_week_game_list;
    @BindView(R.id.ll_game_type)
    LinearLayout ll_game_type;
    @BindView(R.id.gv_home)
    GridView gv_home;

    /**
     * Banner entries. This list is created in onViewCreated and must exist before the banner reply
     * arrives, since onSuccess appends to it.
     */
    private List<SplashData> mSplashList;
    /**
     * Game types shown by the grid. MyAdapter reads this list directly, and each type reply clears
     * and refills it.
     */
    private List<GameClass> mList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yh_game_class, container, false);
        // Keeps the instance across configuration changes, so mList outlives the view while
        // mSplashList is recreated in onViewCreated. Each new view re-sends both requests.
        setRetainInstance(true);
        ButterKnife.bind(this, view);
        requestBanner();
        requestData();
        ll_max_list.setOnClickListener(this);
        ll_bt_game_list.setOnClickListener(this);
        ll_first_game_list.setOnClickListener(this);
        ll_week_game_list.setOnClickListener(this);
        ll_game_type.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made after onCreateView has already sent the banner request; the reply callback comes
        // later, so the list exists by the time onSuccess appends to it.
        mSplashList = new ArrayList<>();

    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // Only the channel fields are sent; the type list takes no page number.
        params.put("x",Constants.CHANNEL_X);
        params.put("y",Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        PostRequest request = OkGo.post(Apis.URL_GAME_TYPE)//
                .tag(this)//
                .upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                parsingJson(s);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
            }
        });
    }

    //解析   游戏类型列表
    private void parsingJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            L.d("游戏类型=="+jsonObject.toString());
            // A code other than 1 leaves mList and the grid unchanged.
            if (jsonObject.getInt("code") == 1){
                JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                // Cleared before refilling, so a repeated reply replaces the types instead of
                // adding to them.
                mList.clear();
                for (int i = 0; i < jsonArrayData.length(); i++) {
                    mList.add(new Gson().fromJson(jsonArrayData.getJSONObject(i).toString(), GameClass.class));
                }
                TableRow tableRow = new TableRow(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 40);

                if (mList != null){
                    // A new adapter for each reply makes the grid read the refilled mList from the
                    // start.
                    gv_home.setAdapter(new MyAdapter());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取轮播图
     */
     private void requestBanner(){
         HashMap<String, String> params = new HashMap<>();
         params.put("a", String.valueOf(1));
         params.put("x",Constants.CHANNEL_X);
         params.put("y",Constants.CHANNEL_Y);
         JSONObject jsonObject = new JSONObject(params);
         PostRequest request = OkGo.post(Apis.URL_PAY_PLASH)//
                 .tag(this)//
                 .upJson(jsonObject);
         request.execute(new StringCallback() {
             @Override
             public void onSuccess(String s, Call call, Response response) {
                 L.d("游戏类型轮播图："+s);
                 try {
                     JSONObject jsonObject = new JSONObject(s);
                     if (jsonObject.getInt("code") == 1){
                         JSONArray jsonArray = jsonObject.getJSONArray("data");
                         for (int i = 0; i < jsonArray.length(); i++){
                             String json = jsonArray.getJSONObject(i).toString();
                             // Appends without clearing mSplashList first, so items from each
                             // successful reply are added to those already there.
                             mSplashList.add(new Gson().fromJson(json, SplashData.class));
                         }
                         // Runs only on code 1; a malformed reply is logged by the catch, and the
                         // banner keeps whatever it had.
                         bind();
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
             @Override
             public void onError(Call call, Response response, Exception e) {
                 super.onError(call, response, e);
                 // A failed banner request is only logged, and the carousel stays as it was.
                 L.e("首页轮播图请求异常");
             }
         });
     }

    /**
     * 更新banner
     **/
    private void bind() {
        // With no entries the banner is never set up or started.
        if (mSplashList == null || mSplashList.size() == 0) {
            return;
        }
        L.d("游戏类型轮播图：+++mSplashList-=" + mSplashList.size());
        List<String> imgList = new ArrayList<>();
        // Only each entry's cover image goes to the banner, so positions in imgList match
        // positions in mSplashList.
        for (SplashData splash : mSplashList) {
            Log.d("imgs", "kadajimgs=" + splash.getCover_img());
            imgList.add(splash.getCover_img());
        }

        L.d("游戏类型轮播图：+++imgList-=" + imgList.size());
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imgList);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        /**设置图片点击事件*/
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request tagged with this fragment, so banner and type replies cannot reach
        // views that are gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View view) {
        // Each entry opens TablayoutActivity with an "index" and, for the first three, a "typeid".
        // For example, tapping ll_bt_game_list sends index 3 and typeid 2, while the weekly entry
        // sends index 5 with no typeid.
        switch(view.getId()){
            /**极品列表*/
            case R.id.ll_max_list:
                Intent intent_max = new Intent(getActivity(), TablayoutActivity.class);
                intent_max.putExtra("index", 3);
                intent_max.putExtra("typeid", 1);
                // Request code 1002 is shared by all entries here and by the grid tiles.
                startActivityForResult(intent_max, 1002);
                break;
            /**变态游戏*/
            case R.id.ll_bt_game_list:
                Intent intent_bt = new Intent(getActivity(), TablayoutActivity.class);
                intent_bt.putExtra("index", 3);
                intent_bt.putExtra("typeid", 2);
                startActivityForResult(intent_bt, 1002);
                break;
            /**首发游戏*/
            case R.id.ll_first_game_list:
                Intent intent_first = new Intent(getActivity(), TablayoutActivity.class);
                intent_first.putExtra("index", 3);
                intent_first.putExtra("typeid", 3);
                startActivityForResult(intent_first, 1002);
                break;
            /**本周新游*/
            case R.id.ll_week_game_list:
                Intent intent_week = new Intent(getActivity(), TablayoutActivity.class);
                intent_week.putExtra("index", 5);
                startActivityForResult(intent_week, 1002);
                break;
            /**游戏类型*/
            case R.id.ll_game_type:
                Intent intent_type = new Intent(getActivity(), TablayoutActivity.class);
                intent_type.putExtra("index", 2);
                startActivityForResult(intent_type, 1002);
                break;
        }
    }
    /**
     * Grid adapter over mList; item ids are plain positions.
     */
    class MyAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item view and does not use convertView, so every tile shown
            // is built fresh.
            View view = View.inflate(getContext(), R.layout.item_game_class, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_title.setText(mList.get(position).getTypename());
            GlideManager.getInstance().displayImage(getContext(), mList.get(position).getImg(), iv_icon);
            // Each tile opens TablayoutActivity on index 2, the same index the ll_game_type entry
            // sends, and adds the tile's type id as "gameclass".
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TablayoutActivity.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("gameclass", mList.get(position).getId());
                    startActivityForResult(intent, 1002);
                }
            });
            return view;
        }
    }
}

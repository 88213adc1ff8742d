/*
 * Shows one game's recharge notice text, fetched from the server for the game id the fragment was
 * created with. newInstance stores the id in the arguments and onCreate copies it into gameid.
 * onViewCreated binds the views, shows the loading state, wires retry and calls getNotice.
 * getNotice posts the channel constants and the id as JSON. Its callback either parses the "data"
 * object into mDetailData and shows its payrebate text, or switches the status view to the empty
 * or error state.
 */
package game.app.com.yaohuoapp.ui.fragment;

import game.app.com.yaohuoapp.api.Apis;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameZixunFragment extends Fragment {
    /**
     * Set only in onCreate from the "gameid" argument; getNotice sends it as the "b" field.
     */
    private String gameid;

    /**
     * The "gameid" key written here must match the key onCreate reads back.
     */
    public static GameZixunFragment newInstance(String appid) {
        Bundle args = new Bundle();
        args.putString("gameid", appid);
        GameZixunFragment fragment = new GameZixunFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance. Without arguments, getArguments() returns null and
        // this line throws.
        gameid = getArguments().getString("gameid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The retained instance keeps gameid and mDetailData across configuration changes. The view
        // is still re-inflated, so onViewCreated binds again and fetches again.
        setRetainInstance(true);
        return inflater.inflate(R.layout.game_detail_zixun, container, false);
    }

    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.tv_pay_content)
    TextView tv_pay_content;
    /**
     * Starts as an empty instance with null strings and id 0; each response with code 1 replaces
     * it.
     */
    private gameDetailData mDetailData = new gameDetailData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Lets a notice longer than the TextView scroll inside the view itself.
        tv_pay_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Loading stays visible until a getNotice callback switches to content, empty or error.
        mStatusView.showLoading();
        // Retry sends the same request again with the same gameid.
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNotice();
            }
        });
        getNotice();
    }

    private void getNotice() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", gameid);
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        L.d("游戏充值公告：" + jsonObject.toString());
        OkGo.post(Apis.URL_GAME_PAY_DETAIL).tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        L.d("游戏充值公告：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Any code other than 1 shows the error state; a missing "code" key
                            // throws JSONException and also lands in the error state.
                            if (jsonObject.getInt("code") == 1) {
                                mStatusView.showContent();
                                // getString returns the text of "data" whether it is a nested
                                // object or a string holding JSON, and re-parsing that text gives
                                // a JSONObject in both cases.
                                JSONObject jo_game = new JSONObject(jsonObject.getString("data"));
                                mDetailData = new Gson().fromJson(jo_game.toString(),
                                        gameDetailData.class);
                                L.d("游戏充值公告：" + mDetailData.getPayrebate());
                                // showContent has already run, so a null payrebate switches the
                                // view back to the empty state; an empty string passes this check
                                // and shows blank text.
                                if (mDetailData.getPayrebate() !=null){
                                    tv_pay_content.setText(mDetailData.getPayrebate());
                                }else{
                                    mStatusView.showEmpty("暂无数据！");
                                }

                            } else
                                mStatusView.showError();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mStatusView.showError();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mStatusView.showError();
                    }
                });
    }

    /**
     * Gson fills id, payrebate and gamename by matching field names in the "data" object; only
     * payrebate is displayed.
     */
    class gameDetailData {
        int id;
        String payrebate;
        String gamename;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPayrebate() {
            return payrebate;
        }

        public void setPayrebate(String payrebate) {
            this.payrebate = payrebate;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }
    }
}

/*
 * Personal-center screen that signs the user in silently, shows their nickname and service contact
 * details, and routes taps to account screens or a version check. When the view is created it
 * registers a receiver for "action.update.user_info", replays a login if a stored name and
 * password both exist, and requests the contact details. A successful login saves the session
 * through SharedPreUtil, sets the shared flag BaseApplication.isLogin and broadcasts that action,
 * which the receiver turns into a nickname refresh. Every request is tagged with the fragment so
 * that onDestroyView can cancel them all and unregister the receiver in the same step.
 */
package game.app.com.yaohuoapp.ui.fragment;

import game.app.com.yaohuoapp.api.Apis;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import game.app.com.yaohuoapp.MainActivity;
import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseApplication;
import game.app.com.yaohuoapp.ui.activity.AccountSecurityActivity;
import game.app.com.yaohuoapp.ui.activity.CustomerConsultActivity;
import game.app.com.yaohuoapp.ui.activity.FeedbackActivity;
import game.app.com.yaohuoapp.ui.activity.LoginActivity;
import game.app.com.yaohuoapp.ui.activity.MessageActivity;
import game.app.com.yaohuoapp.ui.activity.MyGiftActivity;
import game.app.com.yaohuoapp.ui.activity.SettingsActivity;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.util.ApkUtils;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.util.T;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseFragment {

    /**
     * Written only by updateUserInfo, which runs when the login broadcast arrives.
     */
    @BindView(R.id.tv_user_name)TextView mNickname;
    /**
     * Switches between the loading and content states in onViewCreated.
     */
    @BindView(R.id.per_status_view)StatusViewLayout mStatusViewLayout;

    @BindView(R.id.ll_user_message)LinearLayout ll_user_message;
    @BindView(R.id.rl_user_message)RelativeLayout rl_user_message;

    /**
     * These three labels are filled by parsingJson once the contact request succeeds; until then
     * they show the layout's own text.
     */
    @BindView(R.id.tv_kefu_url)TextView tv_kefu_url;
    @BindView(R.id.tv_kefu_qun)TextView tv_kefu_qun;
    @BindView(R.id.tv_kefu_qq)TextView tv_kefu_qq;

    /**
     * Only inflates the layout; ButterKnife binding is done in onViewCreated, so no bound field
     * can be used here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        return inflater.inflate(R.layout.user_framgent, container,false);
    }

    /**
     * One receiver per fragment object, registered in onViewCreated and unregistered in
     * onDestroyView; the pair must stay balanced because a retained fragment can create its view
     * more than once.
     */
    final BroadcastReceiver updateUserInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.update.user_info".equals(action)){
                updateUserInfo();
            }
        }
    };


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRetainInstance(true);
        ButterKnife.bind(this,view);
        // Both the login and the contact request run asynchronously, so the loading state covers
        // only this synchronous setup before showContent below.
        mStatusViewLayout.showLoading();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.update.user_info");
        // Registering before the login starts ensures that the broadcast sent from parsing on
        // success reaches this fragment's receiver.
        getContext().registerReceiver(updateUserInfoReceiver,intentFilter);
        // Both values default to an empty string; the silent login runs only when both are
        // non-empty, and otherwise isLogin and the nickname are left as they are.
        String name = (String) SharedPreUtil.getParam(getContext(), "user_name", "");
        String password = (String) SharedPreUtil.getParam(getContext(), "user_password", "");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
            automaticLogin(name, password);
        }
        mStatusViewLayout.showContent();

        // Runs whether or not a login was attempted, because the contact details do not depend on
        // the session.
        requestData();
    }

    /**
     * Builds the login body under single-letter keys from the stored credentials, device
     * manufacturer, IMEI and channel constants. A JSONException is only printed, and the request
     * is still sent with whatever keys were already added. The error and after callbacks only call
     * super, so a failed login shows the user nothing.
     */
    private void automaticLogin(String name, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a", name);
            jsonObject.put("b", password);
            jsonObject.put("c", Constants.getManufacturer());
            jsonObject.put("e", Constants.getIMEI(getContext()));
            jsonObject.put("f", Constants.CHANNEL_ID);
            jsonObject.put("g", "1");
            jsonObject.put("h", 4);
            jsonObject.put("x", Constants.CHANNEL_X);
            jsonObject.put("y", Constants.CHANNEL_Y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.post(Apis.URL_LOGIN).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                parsing(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
            }
        });
    }

    /**
     * Code 1 means success. Every getString or getLong throws JSONException on a missing field,
     * and that exception skips saveLogin, the flag and the broadcast together, so the session is
     * never half-written. Any other code shows the server's msg, so {"code":0,"msg":"x"} produces
     * a toast reading "x".
     */
    private void parsing(String s) {
        // 响应包含密码和支付令牌，不记录内容
        L.d("登录：");
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                JSONObject object = jsonObject.getJSONObject("data");
                String username = object.getString("username");
                String password = object.getString("password");
                long login_time = object.getLong("login_time");
                String mobile = object.getString("mobile");
                String nickname = object.getString("nickname");
                String paytoken = object.getString("paytoken");
                //保存登录信息
                SharedPreUtil.saveLogin(getContext(), username, password, login_time, mobile, nickname, paytoken);
                // Saving before setting the flag, and setting the flag before broadcasting, means
                // the receiver reads the new preferences and sees isLogin as true.
                BaseApplication.isLogin = true;
                getContext().sendBroadcast(new Intent("action.update.user_info"));
            } else {
                String msg = jsonObject.getString("msg");
                T.showToast(getContext(), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every bound view first checks isLogin, and when it is false the tap always opens
     * LoginActivity. Inside the logged-in branch the inner checks for img_user and tv_user_name
     * are always false, so for a signed-in user those two taps do nothing.
     */
    @OnClick({R.id.img_user,R.id.tv_user_name,R.id.rl_user_message,R.id.rl_user_setting,
            R.id.ll_user_gift,R.id.ll_user_message,R.id.ll_user_security,R.id.ll_user_down,
            R.id.ll_user_opinion,R.id.ll_user_service,R.id.ll_user_system,R.id.ll_user_update})
    public void onClick(View view) {

        if (BaseApplication.isLogin){

            switch (view.getId()) {
                case R.id.img_user:
                    if (!BaseApplication.isLogin){
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                    break;
                case R.id.tv_user_name:
                    if (!BaseApplication.isLogin){
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                    break;
                case R.id.rl_user_message:
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                    break;
                case R.id.rl_user_setting:
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                    break;
                case R.id.ll_user_gift:
                    startActivity(new Intent(getActivity(), MyGiftActivity.class));
                    break;
                case R.id.ll_user_message:
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                    break;
                case R.id.ll_user_security:
                    startActivity(new Intent(getActivity(), AccountSecurityActivity.class));
                    break;
                case R.id.ll_user_down:
                    // Reopens MainActivity with the extra "index" set to 3 instead of starting a
                    // separate download screen.
                    Intent intentDownloadManager = new Intent(getActivity(),MainActivity.class);
                    intentDownloadManager.putExtra("index", 3);
                    startActivity(intentDownloadManager);
                    break;
                case R.id.ll_user_opinion:
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    break;
                case R.id.ll_user_service:
                    startActivity(new Intent(getActivity(), CustomerConsultActivity.class));
                    break;
                case R.id.ll_user_system:
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                    break;
                case R.id.ll_user_update:
                    // Sends the installed version code as a string under "a", together with the
                    // channel constants.
                    Map<String, String> params = new HashMap<>();
                    params.put("a", String.valueOf(Constants.getVersionCode(getContext())));
                    params.put("b", Constants.CHANNEL_ID);
                    params.put("x", Constants.CHANNEL_X);
                    params.put("y", Constants.CHANNEL_Y);
                    JSONObject jsonObject = new JSONObject(params);
                    L.d("版本更新===="+jsonObject.toString());
                    OkGo.post(Apis.URL_UPDATE_VERSION).tag(this).upJson(jsonObject).execute(new StringCallback() {

                        // Shows the progress popup before the request starts; onAfter dismisses
                        // it, and OkGo calls onAfter after success and after error alike.
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            popupWindowUtil.setTitle(R.string.popup_check_version);
                            popupWindowUtil.showPopupWindow();
                        }

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            L.d("获取app版本："+s);
                            try {
                                JSONObject jsonObject1 = new JSONObject(s);
                                int code = jsonObject1.getInt("code");
                                if (code == 1){
                                    JSONObject object = jsonObject1.getJSONObject("data");
                                    int versionCode = object.getInt("versioncode");
                                    // An update is offered only if the server's version is
                                    // strictly greater: server 12 against local 10 opens the
                                    // dialog, while 10 against 10 shows the latest-version toast.
                                    if (versionCode > Constants.getVersionCode(getContext())){
                                        // The returned "url" is both the download address and the
                                        // DownloadManager task key used by updateDown.
                                        final String taskKey = object.getString("url");
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(R.string.new_version_detected)
                                                .setMessage(object.getString("content"))
                                                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        updateDown(taskKey);
                                                    }
                                                })
                                                .setNegativeButton(R.string.not_update, null)
                                                .show();
                                    }else {
                                        T.showToast(getContext(), R.string.is_the_latest_version);
                                    }
                                }else {
                                    T.showToast(getContext(), jsonObject1.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                            popupWindowUtil.dismissPopupWindow();
                        }
                    });
                    break;
                default:
                    break;
            }

        }else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Posts the channel constants to the customer-consult endpoint. onError only calls super, so
     * on failure the three contact labels keep their layout text.
     */
    private void requestData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.post(Apis.URL_CUSTOMER_CONSULT).tag(this).upJson(jsonObject).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                parsingJson(s);
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Only code 1 updates anything. Gson maps the data object onto CustomerData by field name and
     * also stores qqcode in the shared Constants.QQKEY. The QQ label shows tel, the group label
     * shows weixin and the website label shows weibo. A field absent from the response stays null,
     * and string concatenation then displays it as "null".
     */
    private void parsingJson(String results) {
        L.d("客服咨询："+results);
        try {
            JSONObject jsonObject = new JSONObject(results);
            int code = jsonObject.getInt("code");
            if (code == 1){
                JSONObject object = jsonObject.getJSONObject("data");
                Gson gson = new Gson();
                CustomerData customerData = gson.fromJson(object.toString(), CustomerData.class);
                Constants.QQKEY = customerData.getQqcode();
                tv_kefu_qq.setText("客服QQ:"+customerData.getTel());
                tv_kefu_qun.setText("玩家QQ群："+customerData.getWeixin());
                tv_kefu_url.setText("官方网址："+customerData.getWeibo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson target for the contact response; parsingJson reads qqcode, tel, weixin and weibo, and
     * qq is kept only if the server sends it.
     */
    private class CustomerData {
        private String tel;
        private String qqcode;
        private String weixin;
        private String weibo;
        private String qq;

        public String getQqcode() {
            return qqcode;
        }

        public void setQqcode(String qqcode) {
            this.qqcode = qqcode;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getWeibo() {
            return weibo;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }
    }

    /**
     * Looks up an existing task by the URL key. With no task, it queues a new one whose GameModel
     * carries the launcher icon id as a string, the app name and the URL as the file name, then
     * asks the user to start it from the download list. A task in FINISH state installs the APK at
     * its target path; any other state re-adds the task with its stored request and reports that
     * the download is in progress.
     */
    private void updateDown(String taskKey) {
        DownloadManager manager = DownloadService.getDownloadManager();
        DownloadInfo info = manager.getDownloadInfo(taskKey);

        if (info == null) {
            GetRequest request = OkGo.get(taskKey);
            GameModel model = new GameModel();
            model.setIcon(String.valueOf(R.mipmap.ic_launcher));
            model.setGamename(getString(R.string.app_name));
            model.setFilename(taskKey);
            manager.addTask(taskKey, model, request,null);
            T.showToast(getContext(), R.string.please_my_download_select_download);
        } else {
            int state = info.getState();
            if (state == DownloadManager.FINISH){
                ApkUtils.install(getContext(),new File(info.getTargetPath()));
            }else {
                manager.addTask(taskKey, info.getRequest(), null);
                T.showToast(getContext(), R.string.is_downloading);
            }
        }
    }

    /**
     * When isLogin is set, shows the stored "user_name", falling back to the default nickname
     * string if none is saved; otherwise resets to that default.
     */
    private void updateUserInfo() {
        L.d("dev====user=" + BaseApplication.isLogin);
        if (BaseApplication.isLogin) {
            //获取本地登录信息
            String nickname = (String) SharedPreUtil.getParam(getContext(), "user_name", getString(R.string.per_nickname));
            mNickname.setText(nickname);
        } else {
            mNickname.setText(R.string.per_nickname);
        }
    }

    /**
     * Unregistering pairs with the registration in onViewCreated, so every recreated view leaves
     * exactly one receiver. cancelTag stops the login, contact and version requests tagged with
     * this fragment, so their callbacks cannot reach views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(updateUserInfoReceiver);
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Adds nothing to the base behaviour; all cleanup is done in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

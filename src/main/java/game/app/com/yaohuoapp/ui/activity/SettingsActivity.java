/*
 * Settings screen with three actions: clearing the image cache, checking for a newer app version,
 * and logging out. The version check posts the installed version code and channel values and shows
 * BaseActivity's popupWindowUtil from onBefore until onAfter. It then compares the server's
 * versioncode with the installed one and, when the server's is higher, offers updateDown.
 * updateDown uses the shared DownloadManager, keyed by the download URL, to queue a new download,
 * install a finished one, or re-add an unfinished one. Logout clears stored preferences, resets
 * BaseApplication.isLogin and sends the "action.update.user_info" broadcast before closing.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.ui.BaseApplication;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.util.ApkUtils;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.SharedPreUtil;
import game.app.com.yaohuoapp.util.T;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.setting_clean_cache)
    SuperTextView mCleanCache;
    @BindView(R.id.setting_detection_update)
    SuperTextView mDetectionUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ShowTitle(); // 显示标题
        setTitles(getString(R.string.system_setting));
        // Binding comes after setContentView because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        // The right-hand labels show the current Glide cache size and the installed version name.
        mCleanCache.setRightString(GlideManager.getInstance().getCacheSize(getBaseContext()));
        mDetectionUpdate.setRightString(Constants.getVersionName(getBaseContext()));
        mToolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.setting_clean_cache, R.id.setting_detection_update, R.id.setting_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_clean_cache: // 清除缓存
                // 询问框
                new AlertDialog.Builder(this)
                        .setTitle(R.string.clean_cache_title)
                        .setMessage(R.string.clean_cache_msg)
                        .setPositiveButton(R.string.dialog_clean, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GlideManager.getInstance().clearImageAllCache(getBaseContext());
                                // The label is set to a fixed "0.0M" rather than measured again
                                // after clearing.
                                mCleanCache.setRightString("0.0M");
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .show();
                break;
            case R.id.setting_detection_update: // 版本检查更新
                // Request body: a = installed version code, b = channel id, x and y = channel
                // constants.
                Map<String, String> params = new HashMap<>();
                params.put("a", String.valueOf(Constants.getVersionCode(getBaseContext())));
                params.put("b", Constants.CHANNEL_ID);
                params.put("x", Constants.CHANNEL_X);
                params.put("y", Constants.CHANNEL_Y);

                JSONObject jsonObject = new JSONObject(params);
                L.d("版本更新====" + jsonObject.toString());
                OkGo.post(Apis.URL_UPDATE_VERSION)
                        .tag(this)
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                // The popup stays up from onBefore until onAfter dismisses it.
                                popupWindowUtil.setTitle(R.string.popup_check_version);
                                popupWindowUtil.showPopupWindow();
                            }

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                L.d("获取app版本：" + s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Only code 1 is read as a valid answer, and any other code
                                    // shows the server's "msg" as a toast. For example,
                                    // versioncode 5 against an installed 4 opens the update
                                    // dialog, while 4 or lower shows the latest-version toast.
                                    if (jsonObject.getInt("code") == 1) {
                                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                        int versionCode = jsonObjectData.getInt("versioncode");
                                        // 判断是否需要更新
                                        if (versionCode > Constants.getVersionCode(getBaseContext())) {
                                            // 需要升级
                                            final String taskKey = jsonObjectData.getString("url");
                                            // taskKey is the "url" field. It serves both as the
                                            // DownloadManager key and as the address fetched.
                                            new AlertDialog.Builder(SettingsActivity.this)
                                                    .setTitle(R.string.new_version_detected)
                                                    .setMessage(jsonObjectData.getString("content"))
                                                    .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            updateDown(taskKey);
                                                        }
                                                    })
                                                    .setNegativeButton(R.string.not_update, null)
                                                    .show();
                                        } else {
                                            T.showToast(getBaseContext(), R.string.is_the_latest_version);
                                        }
                                    } else {
                                        T.showToast(getBaseContext(), jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    // A malformed response is only logged. The user sees the popup
                                    // close with no message.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAfter(String s, Exception e) {
                                super.onAfter(s, e);
                                // Runs after success or failure, so the popup never stays stuck on
                                // screen.
                                popupWindowUtil.dismissPopupWindow();
                            }
                        });
                break;
            case R.id.setting_exit: // 安全退出
                // 情况本地缓存
                SharedPreUtil.clean(getBaseContext());
                BaseApplication.isLogin = false; // 重置登录状态
                sendBroadcast(new Intent("action.update.user_info"));
                finish();
                break;
        }
    }

    /**
     * Three outcomes, keyed by URL. If there is no task yet, it queues a new one and tells the
     * user to check My Downloads. If the download is in FINISH state, it installs the file at its
     * target path. In any other state, it re-adds the task with its stored request and tells the
     * user it is downloading.
     */
    private void updateDown(String taskKey) {
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(taskKey);
        if (downloadInfo == null) {
            GetRequest request = OkGo.get(taskKey);
            GameModel data = new GameModel();
            // The icon field holds the launcher icon's resource id as a string, not an image URL,
            // so this entry can appear in the download list beside game downloads.
            data.setIcon(String.valueOf(R.mipmap.ic_launcher));
            data.setGamename(getString(R.string.app_name));
            data.setFilename(taskKey);
            // The URL also serves as the file name and the task key, so a second tap finds this
            // task instead of adding a duplicate.
            downloadManager.addTask(taskKey, data, request, null);
            T.showToast(getBaseContext(), R.string.please_my_download_select_download);
        } else {
            if (downloadInfo.getState() == DownloadManager.FINISH) {
                ApkUtils.install(getBaseContext(), new File(downloadInfo.getTargetPath()));
            } else {
                downloadManager.addTask(taskKey, downloadInfo.getRequest(), null);
                T.showToast(getBaseContext(), R.string.is_downloading);
            }
        }
    }
}

/*
 * Shows one game's details, loaded by the "gameId" extra: requestData posts the channel and game
 * id, parsingJson turns the reply's data object into a GameModel with Gson, and updateUI fills the
 * icon, name, info, discount text and screenshot list. The download button drives a
 * DownloadManager task keyed by the game's filename, starting, resuming, pausing, or
 * installing/uninstalling the finished APK, while GameDownloadListener pushes each progress update
 * to refreshUi. The gift and recharge buttons open other screens. When the extra is missing, no
 * request is made and the views stay empty.
 */
package com.ixtanix.dm.ui.activity;

import com.ixtanix.dm.Api.Apis;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.adapter.ImageAdapter;
import com.ixtanix.dm.ui.entity.GameModel;
import com.ixtanix.dm.util.ApkUtils;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.OnRecyclerViewItemClickListener;
import com.ixtanix.dm.view.RoundProgressBar;
import com.ixtanix.dm.view.StatusViewLayout;
import com.github.czy1121.view.RoundButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情界面
 */

@Deprecated
public class GameDetailsActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
  @BindView(R.id.game_icon)
  ImageView mIcon;
  @BindView(R.id.game_name)
  TextView mName;
  @BindView(R.id.game_info)
  TextView mInfo;
  @BindView(R.id.game_recharge)
  RoundButton mRecharge;
  @BindView(R.id.game_download)
  TextView mDownload;
  @BindView(R.id.game_progress_bar)
  RoundProgressBar mProgressBar;
  @BindView(R.id.game_introduction)
  TextView mIntroduction;
  @BindView(R.id.game_recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.game_status_view)
  StatusViewLayout mStatusView;

  /**
   * -1 marks an absent extra; initView skips the request while it stays -1.
   */
  private int mGameId = -1;
  /**
   * Null until a successful response; updateUI does nothing while it is null.
   */
  GameModel sGameDetailsData;
  private DownloadManager downloadManager;
  /**
   * The task for the current game's filename, or null when no task has been created for it.
   */
  private DownloadInfo sDownloadInfo;
  private GameDownloadListener sListener;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game_details);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    setTitle(R.string.game_details);
    Intent intent = getIntent();
    mGameId = intent.getIntExtra("gameId", -1);
    L.d("gameId::" + mGameId);
    if (mGameId != -1) {
      ButterKnife.bind(this);
      // The status view's retry repeats the same request with the same game id.
      mStatusView.setOnRetryListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          requestData();
        }
      });
      requestData();
    }
  }

  private void requestData() {
    //data:{a:用户渠道,b:游戏ID号}
    HashMap<String, String> params = new HashMap<>();
    params.put("a", Constants.CHANNEL_ID);
    params.put("b", String.valueOf(mGameId));
    params.put("x", Constants.CHANNEL_X);
    params.put("y", Constants.CHANNEL_Y);
    JSONObject jsonObject = new JSONObject(params);
    L.d("游戏详情请求1::" + jsonObject.toString());
    OkGo.<String>post(Apis.URL_GAME_DETAILS)       // 请求方式和请求url
            .tag(this)   // 请求的 tag, 主要用于取消对应的请求
            .upJson(jsonObject)
            .execute(new StringCallback() {
              @Override
              public void onSuccess(String s, Call call, Response response) {
                parsingJson(s);
              }

              @Override
              public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network or HTTP failures switch the status view to its error state, whose retry
                // calls requestData again.
                mStatusView.showError();
              }
            });
  }

  private void parsingJson(String s) {
    L.d("游戏详情：" + s);
    try {
      JSONObject jsonObject = new JSONObject(s);
      // Code 1 shows content, any other code shows the error state; a malformed reply throws
      // JSONException and leaves the status view as it was.
      if (jsonObject.getInt("code") == 1) {
        mStatusView.showContent();
        JSONObject jsonObject_Data = jsonObject.getJSONObject("data");
        // The data object is turned back into a string so Gson can map its fields onto GameModel.
        sGameDetailsData = new Gson().fromJson(jsonObject_Data.toString(), GameModel.class);
        updateUI();
      } else {
        mStatusView.showError();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void updateUI() {
    if (sGameDetailsData != null) {
      //游戏图标
      GlideManager.getInstance().displayImage(getBaseContext(), sGameDetailsData.getIcon(), mIcon);
      //游戏名称
      mName.setText(sGameDetailsData.getGamename());
      //更新游戏信息
      String sizeStr = getString(R.string.kf_item_unknown);
      // With no size from the server the info line shows the kf_item_unknown text in its place.
      if (sGameDetailsData.getSize() != null) {
        sizeStr = sGameDetailsData.getSize().toString();
      }
      mInfo.setText(getString(R.string.game_info, sizeStr, sGameDetailsData.getGametype(), sGameDetailsData.getVersion()));
      //更新游戏介绍
      mIntroduction.setText(sGameDetailsData.getIntro());
      //更新游戏充值折扣
      String chargeStr;
      NumberFormat format = NumberFormat.getNumberInstance();
      // Each rate is parsed from its string form and multiplied by 10 before locale formatting,
      // e.g. 0.85 becomes 8.5; the four branches cover both rates, first only, continue only and
      // neither.
      if (sGameDetailsData.getUser_first_rate() != null && sGameDetailsData.getUser_continue_rate() != null) {
        Double first_rate = Double.parseDouble(sGameDetailsData.getUser_first_rate().toString()) * 10;
        Double continue_rate = Double.parseDouble(sGameDetailsData.getUser_continue_rate().toString()) * 10;
        chargeStr = getString(R.string.first_and_continue, format.format(first_rate), format.format(continue_rate));
      } else if (sGameDetailsData.getUser_first_rate() != null && sGameDetailsData.getUser_continue_rate() == null) {
        Double first_rate = Double.parseDouble(sGameDetailsData.getUser_first_rate().toString()) * 10;
        chargeStr = getString(R.string.game_first_charge_discount, format.format(first_rate));
      } else if (sGameDetailsData.getUser_first_rate() == null && sGameDetailsData.getUser_continue_rate() != null) {
        Double continue_rate = Double.parseDouble(sGameDetailsData.getUser_continue_rate().toString()) * 10;
        chargeStr = getString(R.string.game_continue_filling_discount, format.format(continue_rate));
      } else {
        chargeStr = getString(R.string.not_discount);
      }
      mRecharge.setText(chargeStr);
      //游戏截图
      List<String> photo = sGameDetailsData.getPhoto();
      // Screenshots show as a horizontal list only when there is at least one; a null or empty
      // list hides the RecyclerView.
      if (photo != null && photo.size() > 0) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 初始化适配器
        ImageAdapter adapter = new ImageAdapter(this, photo);
        // 设置适配器
        mRecyclerView.setAdapter(adapter);
        // A tapped screenshot comes back to onItemClick with that item's data.
        adapter.setOnRecyclerViewItemClick(this);
      } else {
        mRecyclerView.setVisibility(View.GONE);
      }
      //下载进度监听
      sListener = new GameDownloadListener();
      downloadManager = DownloadService.getDownloadManager();
      // The lookup uses the filename, the same key addTask uses, so a task started earlier gets
      // this screen's listener and its current state drawn at once.
      sDownloadInfo = downloadManager.getDownloadInfo(sGameDetailsData.getFilename());
      if (sDownloadInfo != null) {
        sDownloadInfo.setListener(sListener);
        refreshUi(sDownloadInfo);
      }
    }
  }

  @OnClick({R.id.game_download, R.id.game_gift, R.id.game_recharge})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.game_download:
        //下载
        String taskKey = sGameDetailsData.getFilename();
        L.d("taskKey:" + taskKey);
        sDownloadInfo = downloadManager.getDownloadInfo(taskKey);
        if (sDownloadInfo == null) {
          //第一次下载
          downloadManager.addTask(taskKey, sGameDetailsData, OkGo.get(taskKey), sListener);
        } else {
          switch (sDownloadInfo.getState()) {
            // NONE, PAUSE and ERROR re-add the task with its saved request and listener to resume
            // it, DOWNLOADING pauses it, and FINISH installs or uninstalls; WAITING has no case,
            // so a tap while waiting does nothing.
            case DownloadManager.NONE:
            case DownloadManager.PAUSE:
            case DownloadManager.ERROR:
              downloadManager.addTask(sDownloadInfo.getUrl(), sGameDetailsData, sDownloadInfo.getRequest(), sDownloadInfo.getListener());
              break;
            case DownloadManager.DOWNLOADING:
              downloadManager.pauseTask(sDownloadInfo.getUrl());
              break;
            case DownloadManager.FINISH:
              // If ApkUtils reports the downloaded APK as available, the tap uninstalls the
              // package read from that file; otherwise it installs the file, matching the labels
              // refreshUi sets.
              if (ApkUtils.isAvailable(getBaseContext(), new File(sDownloadInfo.getTargetPath()))) {
                ApkUtils.uninstall(getBaseContext(), ApkUtils.getPackageName(getBaseContext(), sDownloadInfo.getTargetPath()));
              } else {
                ApkUtils.install(getBaseContext(), new File(sDownloadInfo.getTargetPath()));
              }
              break;
          }
        }
        break;
      case R.id.game_gift:
        //领取礼包
        Intent intent = new Intent(GameDetailsActivity.this, ReceiveGiftActivity.class);
        // The gift screen receives the game's appid, icon and name as extras.
        intent.putExtra("gameId", sGameDetailsData.getAppid());
        intent.putExtra("gameIcon", sGameDetailsData.getIcon());
        intent.putExtra("gameName", sGameDetailsData.getGamename());
        startActivity(intent);
        break;
      case R.id.game_recharge:
        startActivity(new Intent(GameDetailsActivity.this, RechargeActivity.class));
        break;
    }
  }

  @Override
  public void onItemClick(View view, Object data) {
    Intent intent = new Intent(GameDetailsActivity.this, PhotoDescribeActivity.class);
    // The clicked item's string form is passed as the "image" extra.
    intent.putExtra("image", data.toString());
    startActivity(intent);
  }

  private void refreshUi(DownloadInfo info) {
    L.d("状态：" + info.getState() + "-->下载进度：" + info.getDownloadLength() + "/" + info.getTotalLength() + "-->" + info.getProgress());
    switch (info.getState()) {
      case DownloadManager.NONE:
      case DownloadManager.WAITING:
      case DownloadManager.PAUSE:
        // NONE, WAITING and PAUSE all show the continue label; the progress bar keeps its last
        // value.
        mDownload.setText(R.string.status_continue);
        break;
      case DownloadManager.DOWNLOADING:
        // The 0..1 fraction becomes a whole percent: 0.45678 × 10000 rounds to 4568, divided by
        // 100 gives 45.68, and the int cast truncates it to 45.
        int progress = (int) (Math.round(info.getProgress() * 10000) * 1.0f / 100);
        mProgressBar.setProgress(progress);
        mDownload.setText(progress + "%");
        break;
      case DownloadManager.FINISH:
        // The label offers uninstall or install according to the same ApkUtils check that the
        // download click uses to choose its action.
        if (ApkUtils.isAvailable(getBaseContext(), new File(info.getTargetPath()))) {
          mDownload.setText(R.string.status_uninstall);
        } else {
          mDownload.setText(R.string.status_install);
        }
        break;
      case DownloadManager.ERROR:
        mDownload.setText(R.string.status_retry);
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * 下载进度回调
   */
  private class GameDownloadListener extends DownloadListener {
    @Override
    public void onProgress(DownloadInfo downloadInfo) {
      // Each progress callback redraws the label and progress bar through refreshUi; onFinish and
      // onError pass their details to L and leave the views unchanged.
      refreshUi(downloadInfo);
    }

    @Override
    public void onFinish(DownloadInfo downloadInfo) {
      L.d("下载完成：" + downloadInfo.getTargetPath());
    }

    @Override
    public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
      // An error with a null message is not passed on.
      if (errorMsg != null)
        L.e("下载异常：" + errorMsg);
    }
  }


}

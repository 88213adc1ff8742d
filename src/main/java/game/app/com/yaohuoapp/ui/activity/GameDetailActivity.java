/*
 * Shows one game's details and manages its download and install. onCreate reads the "gameId" extra
 * and, only when one is present, builds four fixed ViewPager tabs and posts a JSON request.
 * parsingJson turns a code-1 reply into GameDetailsData, fills the header views, feeds the
 * description and photos to the first tab, and reattaches this screen's listener to any download
 * task already keyed by the game's filename. From then on the download button starts, resumes,
 * pauses or installs depending on the task state, and progress callbacks repaint the button
 * through refreshUi.
 */
package game.app.com.yaohuoapp.ui.activity;

import game.app.com.yaohuoapp.api.Apis;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.BaseActivity;
import game.app.com.yaohuoapp.ui.adaptor.MyFragmentAdapter;
import game.app.com.yaohuoapp.ui.entity.GameDetailsData;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.ui.fragment.FragmentDetailOpen;
import game.app.com.yaohuoapp.ui.fragment.FragmentGift;
import game.app.com.yaohuoapp.ui.fragment.FragmentIntroduce;
import game.app.com.yaohuoapp.ui.fragment.GameZixunFragment;
import game.app.com.yaohuoapp.util.ApkUtils;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.T;
import game.app.com.yaohuoapp.view.StatusViewLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Description handed to the first tab; it keeps its placeholder until a reply arrives, so the
     * first tab can be built with that text before updateUI overwrites it.
     */
    private String jieshao = "aaaa";
    /**
     * Replaced wholesale in updateUI; getItem casts it to ArrayList, so the list Gson returns for
     * the photos must be an ArrayList (or null) or the cast throws.
     */
    private List<String> photo = new ArrayList<>();
    private MyFragmentAdapter myFragmentAdapter;
    private DownloadManager downloadManager;
    private DownloadInfo sDownloadInfo;//该下载项的信息
    public static GameModel info = null;
    private GameDownloadListener sListener;//下载监听
    /**
     * Stays null until a code-1 reply is parsed; onClick dereferences it without a check, which
     * relies on the click listener being attached only after parsing.
     */
    private GameDetailsData sGameDetailsData;
    @BindView(R.id.tv_download)
    TextView mDownload;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.layout_bottom)
    ViewGroup mLayoutBottom;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.img_icon)
    ImageView img_icon;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_game_size)
    TextView tv_game_size;
    @BindView(R.id.tv_game_version)
    TextView tv_game_version;
    @BindView(R.id.tv_intro)
    TextView tv_intro;

    /**
     * -1 marks that no id came with the intent; onCreate then wires no tabs, no request and no
     * retry, leaving an empty page.
     */
    private int mGameId = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_game_detail);
        ButterKnife.bind(this);
        ShowTitle();
        setTitles(getString(R.string.game_details));
        mGameId = getIntent().getIntExtra("gameId", -1);//获取游戏的id
        L.d("gameId::" + mGameId);
        if (mGameId != -1) {
            mStatusView.showLoading();
            mStatusView.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
            // Closes the screen; like the rest of the setup it is only wired when an id is
            // present.
            mToolbarUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The adapter must exist before any reply, because updateUI calls notifyDataSetChanged
            // on it.
            initData();
            requestData();
        }
    }

    /**
     * Posts the channel id, game id and the two channel constants as a JSON body, tagged with this
     * activity so OkGo can cancel it by tag. Success goes to parsingJson; a transport error shows
     * the error state, whose retry calls this again.
     */
    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", Constants.CHANNEL_ID);
        params.put("b", String.valueOf(mGameId));
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        JSONObject jsonObject = new JSONObject(params);
        L.d("游戏详情请求::" + jsonObject.toString());
        OkGo.<String>post(Apis.URL_GAME_DETAILS)
                .tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        parsingJson(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mStatusView.showError();
                    }
                });
    }


    /**
     * Only code 1 counts as success; any other code shows the error state. A JSONException, such
     * as a missing "code" or "data", is only printed, so the status view keeps whatever state it
     * had.
     */
    private void parsingJson(String s) {
        L.d("游戏详情：" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("code") == 1) {
                // Content is shown before the views are filled.
                mStatusView.showContent();
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                sGameDetailsData = new Gson().fromJson(jsonObjectData.toString(), GameDetailsData.class);

                updateUI();

                //初始化下载组件
                mDownload.setOnClickListener(this);
                // The button listener is set here, not in onCreate, so onClick can rely on
                // sGameDetailsData and downloadManager being set. This listener object is the one
                // given to newly added tasks.
                sListener = new GameDownloadListener();
                downloadManager = DownloadService.getDownloadManager();
                if (sGameDetailsData.getFilename() != null) {
                    // The filename is the task key and, in onClick, also the download URL. A task
                    // left from an earlier visit gets this screen's listener so its progress shows
                    // here, and the button is synced to its current state at once.
                    sDownloadInfo = downloadManager.getDownloadInfo(sGameDetailsData.getFilename());
                    if (sDownloadInfo != null) {
                        sDownloadInfo.setListener(sListener);
                        //界面同步下载状态
                        refreshUi(sDownloadInfo);
                    }
                }

            } else {
                mStatusView.showError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the four pages and tabs, whose order must match: details, gift, open, strategy.
     * getCount is fixed at 4 to match the four tabs.
     */
    private void initData() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FragmentIntroduce());
        fragmentList.add(FragmentGift.newInstance(String.valueOf(mGameId)));
        fragmentList.add(FragmentDetailOpen.newInstance(String.valueOf(mGameId)));
        fragmentList.add(GameZixunFragment.newInstance(String.valueOf(mGameId)));

        myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentList) {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                if (position == 0) {
                    L.d("游戏详情：" + "aaaaaaaaaaaaaaaa" + jieshao);
                    // Position 0 gets a new introduction fragment built from the current jieshao
                    // and photo, not the instance in fragmentList; other positions come from the
                    // list.
                    fragment = FragmentIntroduce.newInstance(jieshao, (ArrayList<String>) photo);
                } else {
                    fragment = super.getItem(position);
                }
                return fragment;
            }

            @Override
            public int getItemPosition(Object object) {
                // On notifyDataSetChanged the pager asks this for each page; an existing
                // introduction fragment gets the latest jieshao pushed in before the superclass
                // decides its position.
                if (object instanceof FragmentIntroduce) {
                    L.d("游戏详情：" + "bbbbbbbbb");
                    ((FragmentIntroduce) object).updateFragment(jieshao);
                }
                return super.getItemPosition(object);
            }

        };
        mViewPager.setAdapter(myFragmentAdapter);
        //为TabLayout添加tab名称
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.yh_str_game_detail));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.yh_str_game_detail_gift));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.yh_str_game_detail_open));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.yh_str_game_detail_strategy));

        // Tab clicks move the pager here, and pager swipes update the tab through the page-change
        // listener above, so the two stay in step both ways.
        mTabLayout.addOnTabSelectedListener(new MyOnTabSelectedListener(mViewPager));
        // With four pages and a limit of 3, every other page lies within range of any current
        // page, so all four fragments stay alive once created.
        mViewPager.setOffscreenPageLimit(3);//保留三页离屏缓存
        mViewPager.setCurrentItem(0);
    }


    private void notifyViewPagerDataSetChanged() {
        myFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * 更新界面
     */
    private void updateUI() {
        if (sGameDetailsData != null) {
            GlideManager.getInstance().displayImage(GameDetailActivity.this, sGameDetailsData.getIcon(), img_icon);
            tv_name.setText(sGameDetailsData.getGamename());
            if (sGameDetailsData.getSize() != null) {
                tv_game_size.setText(sGameDetailsData.getSize().toString());
            } else {
                tv_game_size.setText("大小未知");
            }
            tv_game_version.setText(sGameDetailsData.getGametype());
            tv_intro.setText(sGameDetailsData.getIntro());
            // Stored in fields because the adapter's getItem and getItemPosition read them; the
            // notify call then pushes the new text into the live introduction page.
            jieshao = sGameDetailsData.getContent();
            photo = sGameDetailsData.getPhoto();
            notifyViewPagerDataSetChanged();
        }
    }

    /**
     * Maps a task state to the button label. NONE and WAITING fall through to PAUSE and all show
     * "continue"; the progress bar only moves in the DOWNLOADING case.
     */
    private void refreshUi(DownloadInfo downloadInfo) {
        L.d("状态：" + downloadInfo.getState() + "-->" + "下载进度：" + downloadInfo.getDownloadLength() + "/" + downloadInfo.getTotalLength() + "-->" + downloadInfo.getProgress());
        switch (downloadInfo.getState()) {
            case DownloadManager.NONE:
                //无状态、等待下载、暂停下载
            case DownloadManager.WAITING:
            case DownloadManager.PAUSE:
                mDownload.setText(R.string.status_continue);
                break;
            case DownloadManager.DOWNLOADING:
                //下载中
                int progress = (int) (Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100);
                mProgressBar.setProgress(progress);
                mDownload.setText(progress + "%");
                break;
            case DownloadManager.FINISH:
                //下载完成
                mDownload.setText(R.string.status_install);
                break;
            case DownloadManager.ERROR:
                //下载错误
                mDownload.setText(R.string.status_retry);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mDownload.getId()) {
            // The filename doubles as task key and as download URL; without it no task can be
            // created.
            String taskKey = sGameDetailsData.getFilename();
            L.d("taskKey:" + taskKey);
            if (taskKey == null) {
                T.showToast(this, "下载信息错误！");
            } else {
                // Extra data stored with a new task: filename, name and icon.
                GameModel data = new GameModel();
                data.setFilename(sGameDetailsData.getFilename());
                data.setGamename(sGameDetailsData.getGamename());
                data.setIcon(sGameDetailsData.getIcon());
                sDownloadInfo = downloadManager.getDownloadInfo(taskKey);
                // With no task yet, a new one starts with this screen's listener; otherwise the
                // action follows the state. WAITING has no case, so a click while waiting does
                // nothing.
                if (sDownloadInfo == null) {
                    //首次下载
                    downloadManager.addTask(taskKey, data, OkGo.get(taskKey), sListener);
                } else
                    switch (sDownloadInfo.getState()) {
                        case DownloadManager.ERROR:
                        case DownloadManager.PAUSE:
                        case DownloadManager.NONE:
                            //继续下载
                            downloadManager.addTask(sDownloadInfo.getUrl(), this.sGameDetailsData,
                                    sDownloadInfo.getRequest(), sDownloadInfo.getListener());
                            break;
                        case DownloadManager.DOWNLOADING:
                            //暂停下载
                            downloadManager.pauseTask(sDownloadInfo.getUrl());
                            break;
                        case DownloadManager.FINISH:
                            //安装
                            ApkUtils.install(getBaseContext(), new File(sDownloadInfo.getTargetPath()));
                            break;
                    }
            }
        }
    }


    /**
     * Selecting a tab moves the pager to it; the bottom layout shows only on tab 0 and is hidden
     * on tabs 1 to 3.
     */
    private class MyOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

        private ViewPager mViewPager;

        MyOnTabSelectedListener(ViewPager viewPager) {
            this.mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());
            switch (tab.getPosition()) {
                case 0:
                    mLayoutBottom.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2:
                case 3:
                    mLayoutBottom.setVisibility(View.GONE);
                    break;
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * onProgress repaints the button and progress bar; finish and error only log, the error only
     * when a message is present.
     */
    private class GameDownloadListener extends DownloadListener {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            refreshUi(downloadInfo);
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            L.d("下载完成：" + downloadInfo.getTargetPath());
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            if (errorMsg != null) {
                L.e("下载异常：" + errorMsg);
            }
        }
    }

}

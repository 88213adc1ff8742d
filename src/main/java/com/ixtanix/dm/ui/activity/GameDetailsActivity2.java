/*
 * Shows the details screen for one game, built from the GameDetailsModel passed in the launching
 * Intent. The header views are filled from that model, and three tabbed fragments share the model
 * through one argument Bundle. The download button's label follows the DownloadInfo that the
 * DownloadManager keeps under the model's filename, and a click in downLoad starts, pauses,
 * resumes, opens or installs that download depending on its state. Download callbacks reach this
 * activity through a WeakReference to it as a ViewHolderRefresh, so progress events can call
 * refresh() without keeping the activity alive. refresh() looks the download up again by filename
 * each time rather than holding on to it.
 */
package com.ixtanix.dm.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtanix.dm.R;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.ui.adapter.HomeGameAdapter;
import com.ixtanix.dm.ui.adapter.ServiceTabAdapter;
import com.ixtanix.dm.ui.entity.GameDetailsModel;
import com.ixtanix.dm.ui.fragment.BaseRefreshFragment;
import com.ixtanix.dm.ui.fragment.GameDetailsFragment;
import com.ixtanix.dm.ui.fragment.GameOpenServiceFragment;
import com.ixtanix.dm.ui.fragment.GiftListFragment;
import com.ixtanix.dm.util.ApkUtils;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.GlideManager;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.download.DownloadInfo;
import com.ixtanix.dm.util.download.DownloadManager;
import com.ixtanix.dm.util.download.DownloadService;
import com.github.czy1121.view.RoundButton;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情
 */

public class GameDetailsActivity2 extends BaseActivity implements HomeGameAdapter.ViewHolderRefresh {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.game_icon)
    ImageView mIcon;
    @BindView(R.id.game_name)
    TextView mName;
    @BindView(R.id.game_info)
    TextView mInfo;
    @BindView(R.id.game_version)
    TextView mGameVersion;
    @BindView(R.id.game_download)
    RoundButton mGameDownLoad;

    private int mGameId = -1;
    private DownloadManager mDownloadManager;
    /**
     * 游戏详情数据
     */
    GameDetailsModel sGameDetailsData;
    /**
     * Created when the activity object is built, so it already exists when onCreate gives it its
     * arguments.
     */
    GameDetailsFragment gameDetailsFragment=new GameDetailsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details2);
        ButterKnife.bind(this);
        setTitle(R.string.game_details);
        // These three labels match the titles array passed to ServiceTabAdapter below and must
        // stay in the same order as the fragments added to the list.
        mTabLayout.addTab(mTabLayout.newTab().setText("游戏详情"));
        mTabLayout.addTab(mTabLayout.newTab().setText("礼包领取"));
        mTabLayout.addTab(mTabLayout.newTab().setText("开服详情"));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // This can be null if the extra is missing; updateUI and the download lookup below both
        // check for null before using it.
        sGameDetailsData= (GameDetailsModel) getIntent().getSerializableExtra("GameDetailsModel");
        updateUI();
        List<BaseRefreshFragment> list=new ArrayList<>();

        // All three fragments get this same Bundle, so they all read the same model object under
        // the key "data".
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",sGameDetailsData);
        gameDetailsFragment.setArguments(bundle);
        list.add(gameDetailsFragment);
        GiftListFragment giftListFragment=new GiftListFragment();
        giftListFragment.setArguments(bundle);
        list.add(giftListFragment);
        GameOpenServiceFragment gameOpenServiceFragment=new GameOpenServiceFragment();
        gameOpenServiceFragment.setArguments(bundle);
        list.add(gameOpenServiceFragment);
        // The TabLayout is linked to the pager before the adapter is set, so the tabs follow the
        // adapter's page titles and the current page.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(new ServiceTabAdapter(getSupportFragmentManager(),this,list,new String[]{"游戏详情","礼包领取","开服详情"}));
        // The manager is fetched with the application context, so it is not tied to this
        // activity's lifetime.
        mDownloadManager = DownloadService.getDownloadManager(getApplicationContext());
        // The filename is the key the download manager uses, passed to getDownloadInfoByUrl; with
        // no filename the button keeps the text from the layout.
        if (sGameDetailsData != null && !TextUtils.isEmpty(sGameDetailsData.getFilename())) {
            DownloadInfo downloadInfo = mDownloadManager.getDownloadInfoByUrl(sGameDetailsData.getFilename());
            if (downloadInfo == null) {
                mGameDownLoad.setText(R.string.status_download);
            } else {
                // A download record already exists, so the button first shows its current state,
                // and then the running request's callback is pointed back at this screen.
                refresh(downloadInfo);

                HttpHandler<File> httpHandler = downloadInfo.getHandler();
                Log.i("handler: ", " handler " + (httpHandler == null));
                if (httpHandler != null) {
                    RequestCallBack<File> callBack = httpHandler.getRequestCallBack();
                    // A ManagerCallBack with no base callback is given a DownloadRequestCallBack,
                    // so that progress events reach a callback that can look up the user tag set
                    // just below.
                    if (callBack instanceof DownloadManager.ManagerCallBack) {
                        DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                        if (managerCallBack.getBaseCallBack() == null) {
                            managerCallBack.setBaseCallBack(new HomeGameAdapter.DownloadRequestCallBack());
                        }
                    }
                    // The tag is a weak reference to this activity, so a download that outlives
                    // the screen does not keep it in memory.
                    callBack.setUserTag(new WeakReference<HomeGameAdapter.ViewHolderRefresh>(this));
                }
            }
        }
        mGameDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downLoad();
            }
        });



    }
    /**
     * Acts on the current download record for the game's filename. With no record it starts a new
     * download. WAITING, STARTED or LOADING pauses it. CANCELLED or FAILURE resumes it with a
     * fresh callback. SUCCESS opens or installs the APK. Each branch refreshes the button
     * afterwards.
     */
    public void downLoad() {
        String taskKey = sGameDetailsData.getFilename();
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfoByUrl(taskKey);
        if (downloadInfo == null) {
            try {
                HomeGameAdapter.DownloadRequestCallBack callBack = new HomeGameAdapter.DownloadRequestCallBack();
                callBack.setUserTag(new WeakReference<HomeGameAdapter.ViewHolderRefresh>(this));
                // The file is saved to the path that Constants.getFileSdcardPath builds from the
                // game name, and the game name and icon are stored with the record. The callback
                // is tagged beforehand so its first events can already reach refresh().
                mDownloadManager.addNewDownload(sGameDetailsData.getFilename(),
                        sGameDetailsData.getGamename(),
                        Constants.getFileSdcardPath(sGameDetailsData.getGamename()), true, false, sGameDetailsData.getGamename(), sGameDetailsData.getIcon(),
                        callBack);
                refresh();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // This runs even if addNewDownload threw; in that case the lookup may find no record,
            // and refresh(null) leaves the button as it was.
            refresh(mDownloadManager.getDownloadInfoByUrl(taskKey));
        } else {
            HttpHandler.State state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                case LOADING:
                    try {
                        mDownloadManager.stopDownload(downloadInfo);
                        refresh();
                    } catch (DbException ex) {
                        LogUtils.e(ex.getMessage(), ex);
                    }
                    break;
                case CANCELLED:
                case FAILURE:
                    try {
                        // A new tagged callback is made for each resume, because resumeDownload
                        // takes the callback that will report progress for the restarted request.
                        HomeGameAdapter.DownloadRequestCallBack callBack = new HomeGameAdapter.DownloadRequestCallBack();
                        callBack.setUserTag(new WeakReference<HomeGameAdapter.ViewHolderRefresh>(this));
                        mDownloadManager.resumeDownload(downloadInfo, callBack);
                    } catch (DbException ex) {
                        LogUtils.e(ex.getMessage(), ex);
                    }
                    refresh();
                    break;
                case SUCCESS:

                    // If ApkUtils considers the saved APK already available, the app is launched
                    // by the package name read from that file; otherwise installation of the file
                    // is started.
                    if (ApkUtils.isAvailable(getApplicationContext(), new File(downloadInfo.getFileSavePath()))) {
                        ApkUtils.openApp(getApplicationContext(), ApkUtils.getPackageName(getApplicationContext(), downloadInfo.getFileSavePath()));
                    } else {
                        ApkUtils.install(getApplicationContext(), new File(downloadInfo.getFileSavePath()));
                    }
                    refresh();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Fills the header from the model. A null size falls back to the "unknown" string, and the
     * size, game type and download count are formatted into the game_info string.
     */
    private void updateUI() {
        if (sGameDetailsData != null) {
            GlideManager.getInstance().displayImage(getBaseContext(), sGameDetailsData.getIcon(), mIcon);
            mName.setText(sGameDetailsData.getGamename());
            String gameSize = getString(R.string.kf_item_unknown);
            if (sGameDetailsData.getSize() != null) {
                gameSize = sGameDetailsData.getSize().toString();
            }
            mInfo.setText(getString(R.string.game_info, gameSize, sGameDetailsData.getGametype(), sGameDetailsData.getDowncount()));
            mGameVersion.setText("版本v"+sGameDetailsData.getVersion());
        }
    }
    /**
     * Maps a download state to the button label, naming the action a click will take next. WAITING
     * and STARTED show pause, SUCCESS shows open, CANCELLED shows continue and FAILURE shows
     * retry, while LOADING shows a percentage. A null record changes nothing.
     */
    private void refresh(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            L.d(downloadInfo.getProgress() + "/" + downloadInfo.getFileLength());
            HttpHandler.State state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                    mGameDownLoad.setText(R.string.status_pause);
                    break;
                case SUCCESS:
                    mGameDownLoad.setText(R.string.status_open);
                    break;
                case CANCELLED:
                    mGameDownLoad.setText(R.string.status_continue);
                    break;
                case FAILURE:
                    mGameDownLoad.setText(R.string.status_retry);
                    break;
                case LOADING:
                    // Integer percentage truncated toward zero: for example, progress 5,242,880 of
                    // length 10,485,760 gives 524,288,000 / 10,485,760 = 50, shown as "50%", and
                    // 999 of 1,000 gives 99%.
                    long percent = downloadInfo.getProgress() * 100L / downloadInfo.getFileLength();
                    mGameDownLoad.setText(percent + "%");
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * ViewHolderRefresh callback, invoked by the download callbacks tagged with this activity; it
     * re-reads the record from the manager so the label matches the latest state.
     */
    @Override
    public void refresh() {
        if (sGameDetailsData != null) {
            DownloadInfo downloadInfo = mDownloadManager.getDownloadInfoByUrl(sGameDetailsData.getFilename());

            refresh(downloadInfo);
        }
    }
}

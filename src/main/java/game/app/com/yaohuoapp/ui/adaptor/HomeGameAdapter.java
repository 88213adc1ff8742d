/*
 * Fills a home screen list of seven rows, where each row position has its own view type and
 * holder. Row 0 holds a banner carousel, one featured game with a download button, and shortcut
 * buttons. Rows 1 to 4 and row 6 each hold a nested RecyclerView with its own child adapter, and
 * row 5 shows a single image. The banner and recommended-game lists come in through the
 * constructor, and all other data comes through setters that only swap references, so they must be
 * called before rows are bound or rebound. onBindViewHolder picks a bind method by holder class,
 * and row 0's download button drives the shared DownloadManager, whose listener redraws that
 * holder as the task changes.
 */
package game.app.com.yaohuoapp.ui.adaptor;

import game.app.com.yaohuoapp.api.Apis;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import game.app.com.yaohuoapp.R;
import game.app.com.yaohuoapp.ui.activity.GameDetailActivity;
import game.app.com.yaohuoapp.ui.activity.InfomationActivity;
import game.app.com.yaohuoapp.ui.activity.NewWebActivity;
import game.app.com.yaohuoapp.ui.activity.TablayoutActivity;
import game.app.com.yaohuoapp.ui.entity.GameInstance;
import game.app.com.yaohuoapp.ui.entity.GameModel;
import game.app.com.yaohuoapp.ui.entity.InformationInstance;
import game.app.com.yaohuoapp.ui.entity.LinkBean;
import game.app.com.yaohuoapp.ui.entity.SplashData;
import game.app.com.yaohuoapp.util.ApkUtils;
import game.app.com.yaohuoapp.util.Constants;
import game.app.com.yaohuoapp.util.GlideImageLoader;
import game.app.com.yaohuoapp.util.GlideManager;
import game.app.com.yaohuoapp.util.L;
import game.app.com.yaohuoapp.util.T;
import game.app.com.yaohuoapp.view.DownloadProgressButton;
import game.app.com.yaohuoapp.view.FullyGridLayoutManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述
 * 首页由七个模块构成，每个模块是一个 item（position 0-6）
 * 0 轮播 banner、首推游戏和各入口按钮
 * 1 推荐游戏 list
 * 2 新游资讯 list
 * 3 视频 list
 * 4 游戏 list
 * 5 热门图片
 * 6 HOT游戏 list
 */

public class HomeGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * Banner source list, held by reference from the constructor; bindType0 binds nothing at all
     * in row 0 while it is null or empty, the featured game included.
     */
    private List<SplashData> mBannerList ;
    private Activity mContext;
    public static final int TYPE_MAIN =  0xffff;
    private List<InformationInstance> mInfromationList = new ArrayList<>();
    private List<InformationInstance> mVideoList = new ArrayList<>();
    private List<GameModel> mList=new ArrayList<>();
    private List<GameModel> mHotList=new ArrayList<>();
    /**
     * Recommended games for row 1, also taken by reference from the constructor with no copy made
     * here.
     */
    private List<GameInstance> mRecomGameList;
    /**
     * Taken once from DownloadService in the constructor; row 0 and MyDownloadListener both use
     * this same manager to look up and control tasks keyed by the game's file name.
     */
    private DownloadManager mDownloadManager;
    /**
     * Featured game for row 0; bindType0 reads it without a null check once the banner list is
     * non-empty, so setGameModel must be called before that row binds.
     */
    private GameModel gameModel;
    /**
     * Up to two promotional links for row 0: entry 0 feeds img_rebate_apply and the
     * home_first_recomm button, and entry 1 feeds img_pay_must_see and the home_week_recomm
     * button.
     */
    private List<LinkBean> mlinkList = new ArrayList<>();
    private final NumberFormat mNumberFormat = NumberFormat.getInstance();
    /**
     * Only the banner list and recommended games are passed here; the other sections start with
     * empty lists (or null for gameModel and imgurl) until their setters run.
     */
    public HomeGameAdapter(Activity context , List<SplashData> bannerList, List<GameInstance> recomGameList) {
        mContext = context;
        mBannerList = bannerList;
        mRecomGameList = recomGameList;
        mDownloadManager = DownloadService.getDownloadManager();
        mNumberFormat.setMaximumFractionDigits(2);
    }

    /**
     * One constant per row position, 0 to 6, in order; getItemViewType, onCreateViewHolder and the
     * span lookup all switch on these same values, so adding a row means extending all three.
     */
    public static final int TYPE_1=0xff01;
    public static final int TYPE_2=0xff02;
    public static final int TYPE_3=0xff03;
    public static final int TYPE_4=0xff04;
    public static final int TYPE_5=0xff05;
    public static final int TYPE_6=0xff06;
    public static final int TYPE_7=0xff07;

    /**
     * Registered as View.OnClickListener but empty; every real click in this adapter uses its own
     * anonymous listener set in the bind methods.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Maps each view type to a layout and its matching holder class; TYPE_1 and TYPE_MAIN both
     * build a MyViewHolder0 over the banner layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any type not listed below, and that null is returned as is.
        RecyclerView.ViewHolder viewholder = null;
        Log.d("devlog","devlog================viewType===="+viewType);
        switch (viewType) {
            case TYPE_1:
                viewholder = new MyViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner,parent,false));
                break;
            case TYPE_2:
                viewholder  = new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_home_hot_recom,parent,false));
                break;
            case TYPE_3:
                viewholder = new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_home_infomation,parent,false));
                break;
            case TYPE_4:
                viewholder = new MyViewHolder3(LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_home_video,parent,false));
                break;
            case TYPE_5:
                viewholder = new MyViewHolder4(LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_home_game,parent,false));
                break;
            case TYPE_6:
                viewholder = new MyViewHolder5(LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_home_hot_img,parent,false));
                break;
            case TYPE_7:
                viewholder = new MyViewHolder6(LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_home_hot_game,parent,false));
                break;
            // getItemViewType only returns TYPE_MAIN for positions above 6, and getItemCount is
            // fixed at 7, so this case is not reached through this adapter's own positions.
            case TYPE_MAIN:
                viewholder = new MyViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner,parent,false));
                break;
            default:
                Log.d("error","viewholder is null");
                break;
        }
        return  viewholder;
    }

    /**
     * Position alone decides the type: 0 gives TYPE_1 and so on up to 6, which gives TYPE_7;
     * anything else falls back to TYPE_MAIN.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType = TYPE_MAIN;
        if (position == 0) {
            viewType = TYPE_1;
        } else if (position == 1) {
            viewType = TYPE_2;
        } else if (position == 2) {
            viewType = TYPE_3;
        } else if (position == 3) {
            viewType = TYPE_4;
        } else if (position == 4) {
            viewType = TYPE_5;
        }else if (position == 5) {
            viewType = TYPE_6;
        } else if (position == 6) {
            viewType = TYPE_7;
        }

        return viewType;

    }

    /**
     * Dispatches on the concrete holder class rather than the view type, so a TYPE_MAIN row, being
     * a MyViewHolder0, is bound by bindType0 just like row 0.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder0) {
            bindType0((MyViewHolder0)holder,position);
        } else  if (holder instanceof MyViewHolder1) {
            bindType1((MyViewHolder1)holder,position);
        } else  if (holder instanceof MyViewHolder2) {
            bindType2((MyViewHolder2)holder,position);
        }else  if (holder instanceof MyViewHolder3) {
            bindType3((MyViewHolder3)holder,position);
        }else  if (holder instanceof MyViewHolder4) {
            bindType4((MyViewHolder4)holder,position);
        }else if (holder instanceof MyViewHolder5) {
            bindType5((MyViewHolder5)holder,position);
        }else if (holder instanceof MyViewHolder6) {
            bindType6((MyViewHolder6)holder,position);
        }
    }

    /**
     * URL of the single image in row 5, set through setImgurl; null until set.
     */
    private String imgurl;

    /**
     * This setter and the five below only replace the field, and none calls notifyDataSetChanged,
     * so the new data appears only when the affected row is bound again.
     */
    public void setMlinkList(List<LinkBean> mlinkList) {
        this.mlinkList = mlinkList;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setGameModel(GameModel gameModel) {
        this.gameModel = gameModel;
    }

    public void setmHotList(List<GameModel> mHotList) {
        this.mHotList = mHotList;
    }

    public void setmList(List<GameModel> mList) {
        this.mList = mList;
    }

    public void setmVideoList(List<InformationInstance> mVideoList) {
        this.mVideoList = mVideoList;
    }

    public void setmInfromationList(List<InformationInstance> mInfromationList) {
        this.mInfromationList = mInfromationList;
    }

    /**
     * Always seven rows, one per section, whether or not each section's data has arrived; empty
     * sections still take their place.
     */
    @Override
    public int getItemCount() {
        return 7 ;
    }

    /**
     * Only matters when the host RecyclerView uses a GridLayoutManager; with any other layout
     * manager nothing here runs.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For positions 0 to 6 the type is always one of TYPE_1 to TYPE_7, so each
                    // real row spans the full width; for a grid of 3 spans, every row returns 3.
                    int type =  getItemViewType(position);
                    switch (type) {
                        case TYPE_1:
                        case TYPE_2:
                        case TYPE_3:
                        case TYPE_4:
                        case TYPE_5:
                        case TYPE_6:
                        case TYPE_7:
                            return gridManager.getSpanCount();
                    }
                    // Reached only for TYPE_MAIN, which the fixed seven rows never produce.
                    return 0;
                }
            });
        }
    }

    /**
     * Holder for row 0; besides its bound views it keeps the DownloadInfo last passed to
     * refresh(DownloadInfo), so the listener can redraw it later without passing the info again.
     */
    public class MyViewHolder0 extends RecyclerView.ViewHolder  {

        @BindView(R.id.banner)
        Banner banner;

        /**
         * Last download state handed to this holder; the no-argument refresh() reads it, and it
         * stays null until a task exists for the featured game.
         */
        private DownloadInfo downloadInfo;

        /**
         * Stores the info first, then redraws, so later progress callbacks calling refresh() work
         * from this same object.
         */
        void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        /**
         * With no stored info it leaves the button and bar untouched; otherwise it sets the bar
         * percentage and then the button text from the task state.
         */
        private void refresh() {
            if (downloadInfo == null) {

            } else{
                L.d(downloadInfo.getProgress() + "/" + downloadInfo.getTotalLength());
                // Turns the progress fraction into a whole percent: 0.4567 becomes 4567 after
                // multiplying by 10000 and rounding, then 45.67 after dividing by 100, then 45
                // after the int cast.
                int progress = (int)(Math.round(downloadInfo.getProgress() * 10000) * 1.0F / 100);
                item_game_progress_bar.setProgress(progress);
                // Maps each download state to a button label: not started and waiting both show
                // the download label, paused shows continue, finished shows install, and an error
                // shows retry.
                switch (downloadInfo.getState()) {
                    case DownloadManager.NONE:
                        item_game_download.setText(R.string.status_download);
                        break;
                    case DownloadManager.WAITING:
                        item_game_download.setText(R.string.status_download);
                        break;
                    // While downloading, the button shows the same whole percent the bar got, for
                    // example "45%".
                    case DownloadManager.DOWNLOADING:

                        item_game_download.setText(progress+"%");
                        break;
                    case DownloadManager.PAUSE:
                        item_game_download.setText(R.string.status_continue);
                        break;
                    case DownloadManager.FINISH:
                        item_game_download.setText(R.string.status_install);
                        break;
                    case DownloadManager.ERROR:
                        item_game_download.setText(R.string.status_retry);
                        break;
                }
            }
        }
        @BindView(R.id.rl_frist_game_recomm)
        RelativeLayout rl_frist_game_recomm;//第一个游戏
        @BindView(R.id.item_game_icon)
        ImageView item_game_icon;//游戏图标
        @BindView(R.id.item_game_name)
        TextView item_game_name;//游戏名词
        @BindView(R.id.item_game_download)
        TextView item_game_download;//下载按钮
        @BindView(R.id.item_game_value)
        TextView item_game_value;//游戏介绍
        @BindView(R.id.item_game_progress_bar)
        DownloadProgressButton item_game_progress_bar;
        @BindView(R.id.tv_game_version)
        TextView tv_game_version;
        @BindView(R.id.tv_game_size)
        TextView tv_game_size;

        @BindView(R.id.ll_open_game)
        LinearLayout ll_open_game;//开服
        @BindView(R.id.ll_full_game)
        LinearLayout ll_full_game;//全服
        @BindView(R.id.ll_pay_game)
        LinearLayout ll_pay_game;
        @BindView(R.id.ll_pop_game)
        LinearLayout ll_pop_game;

        @BindView(R.id.home_week_recomm)
        LinearLayout home_week_recomm;//活动推荐按钮
        @BindView(R.id.home_first_recomm)
        LinearLayout home_first_recomm;//vap推荐按钮
        @BindView(R.id.img_rebate_apply)
        ImageView img_rebate_apply;//活动推荐图片
        @BindView(R.id.img_pay_must_see)
        ImageView img_pay_must_see;//vap推荐图片
        @BindView(R.id.home_full_vip)
        LinearLayout home_full_vip;//群推荐按钮

        public MyViewHolder0(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Binds the whole of row 0: the featured game and its download button, the banner carousel,
     * and the shortcut and link buttons. Nothing is bound while the banner list is null or empty,
     * so the featured game also waits for banner data.
     */
    private void bindType0(final MyViewHolder0 holder, int position) {

        if (mBannerList ==null || mBannerList.size() ==0){

        }else {

            // Tags the row with the featured game, and every click handler below reads the
            // gameModel field at click time rather than a copy.
            holder.itemView.setTag(gameModel);
            holder.rl_frist_game_recomm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GameDetailActivity.class);
                    intent.putExtra("gameId",gameModel.getAppid());
                    mContext.startActivity(intent);
                }
            });

            // The game's file name, looked up in the next step, doubles as the download task key
            // and, in the click handler, as the request URL.
            GlideManager.getInstance().displayImage(mContext,gameModel.getIcon(),holder.item_game_icon);
            holder.item_game_name.setText(gameModel.getGamename().toString().trim());
            holder.tv_game_version.setText(gameModel.getGametype());
            holder.tv_game_size.setText(gameModel.getSize().toString());
            holder.item_game_value.setText(gameModel.getIntro());
            //初始要对下载状态判断下

            final DownloadInfo info= mDownloadManager.getDownloadInfo(gameModel.getFilename());
            DownloadProgressButton progressBar = holder.item_game_progress_bar;
            TextView download= holder.item_game_download;
            // A task already exists for this file, for example from an earlier bind, so the holder
            // shows its current state and gets a fresh listener tagged with itself to keep
            // receiving updates.
            if (info != null){
                holder.refresh(info);
                DownloadListener downloadListener = new MyDownloadListener();
                downloadListener.setUserTag(holder);
                // Replaces the task's listener so progress updates reach this holder.
                info.setListener(downloadListener);

            }else {

                // No task yet: reset the bar to 0 out of 100 and show the plain download label.
                holder.item_game_progress_bar.setMaxProgress(100);
                progressBar.setProgress(0);
                download.setText(R.string.status_download);
            }
            // Reads the task key again on each click, so a game set later through setGameModel is
            // handled with its own file name.
            holder.item_game_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先从map中取出对应的DownloadInfo

                    String taskKey = gameModel.getFilename();
                    // Without a file name there is no key or URL to download from, so the click
                    // stops after a toast.
                    if (taskKey == null) {
                        T.showToast(mContext, "下载信息错误！");
                        return;
                    }
                    DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(taskKey);
                    // First click for this file: create the request, tag a listener with this
                    // holder so progress reaches the right row, add the task, then redraw from the
                    // info the manager now holds.
                    if (downloadInfo == null) {

                        L.d("devlog----cc--11111111111");
                        //对于首次下载，可以使用以下方式创建 DownloadInfo,并开始下载
                        GetRequest request = OkGo.get(taskKey);
                        // Each new task gets its own listener instance; its user tag is the only
                        // link back to the row it updates.
                        DownloadListener downloadListener = new MyDownloadListener();

                        downloadListener.setUserTag(holder);//设置Tag主要用于更新进度时，刷新对应的ItemView，
                        // 不设置则对应的ItemView无法刷新进度
                        mDownloadManager.addTask(taskKey, gameModel, request, downloadListener);//开始下载
                        //重新取出任务
                        DownloadInfo downloadInfo1 = mDownloadManager.getDownloadInfo(taskKey);
                        //画面初始化
                        holder.refresh(downloadInfo1);

                    } else {
                        // A task exists, so the click acts on its state: install when finished,
                        // pause while downloading, and re-add it with its saved request and
                        // listener in every other state.
                        L.d("devlog----cc--2222"+downloadInfo.getState());
                        switch (downloadInfo.getState()) {
                            // ApkUtils.install gets the file at the task's target path once the
                            // download is done.
                            case DownloadManager.FINISH:
                                //若已经下载完成,点击了则开始安装
                                ApkUtils.install(mContext,new File(downloadInfo.getTargetPath()));
                                break;
                            // Clicking a running download pauses it; the next click then falls
                            // into the resume branch because the state is PAUSE.
                            case DownloadManager.DOWNLOADING:
                                //正在下载时,点击则暂停下载
                                mDownloadManager.pauseTask(taskKey);
                                break;
                            case DownloadManager.NONE:
                            case DownloadManager.PAUSE:
                            case DownloadManager.ERROR:
                            // Not started, paused, failed and waiting all re-add the task with its
                            // own saved request and listener, so the same listener keeps updating
                            // this holder.
                            case DownloadManager.WAITING:
                                //其余状态下重新添加任务，从断点继续下载
                                mDownloadManager.addTask(taskKey, downloadInfo.getRequest(), downloadInfo.getListener());

                                break;
                        }
                    }
                }
            });

            // Collects one cover image URL per banner entry, in list order, which sets the order
            // of the carousel pages.
            List<String> imgList = new ArrayList<>();
            for (SplashData banner : mBannerList) {
                Log.d("imgs","=="+"imgs="+banner.getCover_img());
                imgList.add(banner.getCover_img());
            }
            // The carousel is reconfigured and restarted every time row 0 binds, using the freshly
            // built image list.
            holder.banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .setImageLoader(new GlideImageLoader())
                    .setImages(imgList)
                    .setBannerAnimation(Transformer.Default)
                    .start();
            // Click handler for a carousel page; it opens the detail screen for the matching
            // banner entry's app id.
            holder.banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(mContext, GameDetailActivity.class);
                    L.d("devlog====gameid=="+position);
                    L.d("devlog====mBannerList=="+mBannerList.size());
                    // The page index is used as one-based: page 1 opens mBannerList entry 0, page
                    // 2 opens entry 1, and so on.
                    intent.putExtra("gameId",mBannerList.get(position-1).getAppid());
                    mContext.startActivity(intent);
                }
            });

            // These three shortcut buttons open the same tab screen at index 3 and differ only in
            // typeid: 1 for ll_pop_game, 2 for ll_pay_game and 3 for ll_full_game.
            holder.ll_pop_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TablayoutActivity.class);
                    intent.putExtra("index",3);
                    intent.putExtra("typeid",1);
                    mContext.startActivity(intent);
                }
            });
            holder.ll_pay_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TablayoutActivity.class);
                    intent.putExtra("index",3);
                    intent.putExtra("typeid",2);
                    mContext.startActivity(intent);
                }
            });
            holder.ll_full_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TablayoutActivity.class);
                    intent.putExtra("index",3);
                    intent.putExtra("typeid",3);
                    mContext.startActivity(intent);
                }
            });

            // Shows as many link images as there are entries, up to two; with one entry only
            // img_rebate_apply is loaded.
            if (mlinkList != null && mlinkList.size() > 0) {
                GlideManager.getInstance().displayImage(mContext,mlinkList.get(0).getCover_img(),holder.img_rebate_apply);
                if (mlinkList.size() > 1)
                GlideManager.getInstance().displayImage(mContext,mlinkList.get(1).getCover_img(),holder.img_pay_must_see);
            }

            // Uses the URL of link entry 0 when present and Apis.URL_PAY_FL otherwise, read at
            // click time, so a list set later still takes effect.
            holder.home_first_recomm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NewWebActivity.class);
                    String url = Apis.URL_PAY_FL;
                    if (mlinkList != null && mlinkList.size() > 0) {
                      url = mlinkList.get(0).getUrl();
                    }
                    intent.putExtra("url",url);
                    mContext.startActivity(intent);
                }
            });

            // Same pattern with link entry 1 and Apis.URL_PAY_TJ as the fallback; a list of one
            // entry therefore still opens the fallback here.
            holder.home_week_recomm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, NewWebActivity.class);
                    String url = Apis.URL_PAY_TJ;
                    if (mlinkList != null && mlinkList.size() >1) {
                        url = mlinkList.get(1).getUrl();
                    }
                    intent.putExtra("url",url);
                    mContext.startActivity(intent);
                }
            });
            // Opens the QQ group given by Constants.QQKEY; the boolean result of joinQQGroup is
            // not used here.
            holder.home_full_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    joinQQGroup(Constants.QQKEY);
                }
            });
            // Opens the tab screen at index 5 without a typeid extra, unlike the three shortcuts
            // above.
            holder.ll_open_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TablayoutActivity.class);
                    intent.putExtra("index",5);
                    mContext.startActivity(intent);
                }
            });
        }
    }
    /**
     * Builds an Intent whose data URI is a fixed QQ deep link with the group key appended as its
     * last query value, then tries to start it.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws, for example ActivityNotFoundException, when no installed app
        // handles this URI scheme; that case shows a toast and returns false instead of crashing.
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            T.showToast(mContext,"未安装QQ！，请先安装！");
            return false;
        }
    }

    /**
     * Holder for row 1: just the nested list of recommended games.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_hot_view)
        RecyclerView recycler_hot_view;

        public MyViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Sets up row 1's nested list only when recommended games exist; otherwise the row stays as
     * inflated, with no adapter.
     */
    private void bindType1(MyViewHolder1 holder, int position) {

        if (mRecomGameList ==null || mRecomGameList.size() ==0){

        }else {
            Log.d("devlog","devlog========MyViewHolder1============"+mRecomGameList.get(0).toString());

            // A vertical LinearLayoutManager with HomerecomGameAdaptor, and nested scrolling off
            // so the outer list alone scrolls and the inner list doesn't capture the gesture.
            holder.recycler_hot_view.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recycler_hot_view.setLayoutManager(layoutManager);
            // 设置adapter
            holder.recycler_hot_view.setAdapter(new HomerecomGameAdaptor(mContext,mRecomGameList));
            //解决嵌套recycleview的问题
            holder.recycler_hot_view.setNestedScrollingEnabled(false);

        }
    }

    /**
     * Holder for row 2: a title, the nested list and a "more" area.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_module_title)
        TextView tv_module_title;
        @BindView(R.id.recycler_hot_view)
        RecyclerView recycler_hot_view;
        @BindView(R.id.rela_more_info)
        RelativeLayout rela_more_info;
        public MyViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Row 2 lists news items; with a null or empty list no title, click handler or adapter is set.
     */
    private void bindType2(MyViewHolder2 holder, int position) {

        if (mInfromationList ==null || mInfromationList.size() ==0){

        }else {
            // The "more" area opens InfomationActivity with typeid "1", passed as a String; row 3
            // uses "2" for video.
            holder.rela_more_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, InfomationActivity.class);
                    intent.putExtra("typeid","1");
                    mContext.startActivity(intent);
                }
            });

            holder.tv_module_title.setText(R.string.yh_str_new_game_information);
            holder.recycler_hot_view.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // FullyGridLayoutManager with one vertical span shows the items as a single column,
            // and HomeInformationAdapter supplies the rows.
            holder.recycler_hot_view.setLayoutManager(new FullyGridLayoutManager(holder.recycler_hot_view.getContext(),1,OrientationHelper.VERTICAL,false));
            // 设置adapter
            holder.recycler_hot_view.setAdapter(new HomeInformationAdapter(mContext,mInfromationList));
            //解决嵌套recycleview的问题
            holder.recycler_hot_view.setNestedScrollingEnabled(false);

        }
    }

    /**
     * Holder for row 3; it binds rl_more_info as well, but only rela_more_info gets a click
     * handler.
     */
    public class MyViewHolder3 extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_module_title)
        TextView tv_module_title;
        @BindView(R.id.recycler_hot_view)
        RecyclerView recycler_hot_view;
        @BindView(R.id.rl_more_info)
        LinearLayout rl_more_info;
        @BindView(R.id.rela_more_info)
        RelativeLayout rela_more_info;
        public MyViewHolder3(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Row 3 lists videos, built like row 2 but with typeid "2" and a horizontal one-span layout,
     * so items run sideways.
     */
    private void bindType3(MyViewHolder3 holder, int position) {

        if (mVideoList ==null || mVideoList.size() ==0){

        }else {
            holder.rela_more_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, InfomationActivity.class);
                    intent.putExtra("typeid","2");
                    mContext.startActivity(intent);
                }
            });
            holder.tv_module_title.setText(R.string.yh_str_video_information);
            holder.recycler_hot_view.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The one-span grid runs HORIZONTAL here, unlike the vertical lists in rows 2, 4 and
            // 6.
            holder.recycler_hot_view.setLayoutManager(new FullyGridLayoutManager(holder.recycler_hot_view.getContext(),1,OrientationHelper.HORIZONTAL,false));
            // 设置adapter
            holder.recycler_hot_view.setAdapter(new HomeVideoAdapter(mContext,mVideoList));
            //解决嵌套recycleview的问题
           holder.recycler_hot_view.setNestedScrollingEnabled(false);

        }
    }



    /**
     * Holder for row 4: only a nested list.
     */
    public class MyViewHolder4 extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_hot_view)
        RecyclerView recycler_hot_view;
        public MyViewHolder4(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Row 4 shows mList through HomeMaxVadapter in one vertical column; it stays empty while mList
     * is null or empty.
     */
    private void bindType4(MyViewHolder4 holder, int position) {

        if (mList ==null || mList.size() ==0){

        }else {

            holder.recycler_hot_view.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recycler_hot_view.setLayoutManager(new FullyGridLayoutManager(holder.recycler_hot_view.getContext(),1,OrientationHelper.VERTICAL,false));
            // 设置adapter
            holder.recycler_hot_view.setAdapter(new HomeMaxVadapter(mContext,mList));
            //解决嵌套recycleview的问题
            holder.recycler_hot_view.setNestedScrollingEnabled(false);

        }
    }

    /**
     * Holder for row 5: a single image.
     */
    public class MyViewHolder5 extends RecyclerView.ViewHolder {

        @BindView(R.id.img_hot_game)
        ImageView img_hot_game;
        public MyViewHolder5(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Row 5 has no empty check; it passes whatever imgurl holds to GlideManager, null included
     * until setImgurl runs.
     */
    private void bindType5(MyViewHolder5 holder, int position) {

        GlideManager.getInstance().displayImage(mContext,imgurl,holder.img_hot_game);

    }

    /**
     * Holder for row 6: only a nested list.
     */
    public class MyViewHolder6 extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_hot_view)
        RecyclerView recycler_hot_view;
        public MyViewHolder6(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Row 6 shows mHotList through HomeHotGameAdapter in one vertical column, and is skipped while
     * the list is null or empty.
     */
    private void bindType6(MyViewHolder6 holder, int position) {

        if (mHotList ==null || mHotList.size() ==0){

        }else {
            holder.recycler_hot_view.setHasFixedSize(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recycler_hot_view.setLayoutManager(new FullyGridLayoutManager(holder.recycler_hot_view.getContext(),1,OrientationHelper.VERTICAL,false));
            // 设置adapter
            holder.recycler_hot_view.setAdapter(new HomeHotGameAdapter(mContext,mHotList));

            //解决嵌套recycleview的问题
            holder.recycler_hot_view.setNestedScrollingEnabled(false);

        }
    }


    //下载监听，刷新对应的 ItemView-------------------------------------------------------------
    private class MyDownloadListener extends DownloadListener {

        /**
         * Each progress event redraws the tagged row 0 holder from the DownloadInfo it stored
         * earlier; the callback argument is not passed on.
         */
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // A listener without a tag updates no view, which is why every listener is tagged
            // before use in bindType0.
            if (getUserTag() != null) {
                MyViewHolder0 holder = (MyViewHolder0) getUserTag();
                holder.refresh();
            }
        }
        /**
         * On completion only a toast with the target path is shown; the button changes to install
         * on the next redraw, which reads the FINISH state.
         */
        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            T.showToast(mContext, "下载完成：" + downloadInfo.getTargetPath());
        }

        /**
         * Logs the message, then looks at the exception's cause to tell a lost or expired resume
         * point apart from other failures.
         */
        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            L.e("下载出错：" + errorMsg);
            Throwable throwable = e.getCause();
            if (throwable != null) {
                throwable.printStackTrace();
                if (throwable instanceof OkGoException) {
                    OkGoException okGoException = (OkGoException) throwable;
                    String message = okGoException.getMessage();
                    // Only these two resume-point messages, matched ignoring case, reset the task;
                    // any other error leaves it in place, so the button shows retry.
                    if ("breakpoint file does not exist!".equalsIgnoreCase(message) || "breakpoint file has expired!".equalsIgnoreCase(message)) {
                        // Removes the task through DownloadManager.getInstance() rather than the
                        // mDownloadManager field, so the next click finds no info and starts a
                        // fresh download.
                        DownloadManager.getInstance().removeTask(downloadInfo.getTaskKey());
                        // Rebinds all rows so row 0, no longer finding a task, resets its bar to 0
                        // and shows the download label.
                        notifyDataSetChanged();
                        T.showToast(mContext, "下载断点已被重置，请重新下载");
                    }
                }
            }
        }
    }
}

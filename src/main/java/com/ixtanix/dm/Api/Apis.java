/*
 * Builds every server address the app calls by appending file names to base addresses read from
 * JVM system properties, with built-in fallbacks. Most constants use the app-server base, two
 * billing endpoints use the SDK base, and the news detail address is read whole from its own
 * property. The bases are read once, when the class loads, so changing a property afterwards has
 * no effect on these constants.
 */
package com.ixtanix.dm.Api;

/**
* @Description: API工具类
*/
public class Apis {
    /**
     * This must stay above every constant that uses it, because static fields initialize in
     * textual order and a constant declared earlier would concatenate with null. The default ends
     * in a slash, so appended names must not start with one.
     */
    private static final String URL_BASE = System.getProperty("api.base", "https://app-server.example:93/");
    /**
     * A separate base for the pay SDK; only the two billing constants below are built from it.
     */
    private static final String SDK_BASE = System.getProperty("sdk.base", "https://pay-sdk.example/sdk/");
    //更新版本
    public static final String URL_UPDATE_VERSION = URL_BASE + "appversion.php";

    /**
     * 和游戏服务器的连接接口
     */
    public static final String URL_SUPER_RECHARGE = URL_BASE + "gameproplist.php";          //特惠充值接口
    public static final String URL_MY_GIFT = URL_BASE + "mygift.php";                       //我的礼包
    public static final String URL_UPDATE_PASSWORD = URL_BASE + "replacepsw.php";           //修改密码
    public static final String URL_MESSAGE = URL_BASE + "getmessage.php";                   //游戏通知消息列表
    public static final String URL_FEEDBACK = URL_BASE + "feedback.php";                    //意见反馈
    public static final String URL_NOTICE = URL_BASE + "getnotice.php";                     //游戏通知消息列表
    public static final String URL_GENEROUS_SUBSIDIES = URL_BASE + "gamewelfarelist.php";   //元宝周末
    public static final String URL_DISCOUNT_GAME_LIST = URL_BASE + "gamerebatelist.php";    //充值返利游戏
    /**
     * This holds a bare file name with no base prefixed, unlike its neighbours; getUrl is the way
     * to turn such a name into a full address.
     */
    public static final String URL_HOME_RECOMMEND = "recommend.php";                                //游戏首页推荐游戏
    public static final String URL_SEARCH_RESULT = URL_BASE + "searchgamelist.php";         //搜索
    public static final String URL_SPLASH = URL_BASE + "getsplashimg.php";                  //闪屏动画
    public static final String URL_UPDATE_USER_INFO = URL_BASE + "upuserinfo.php";          //修改个人信息
    /**
     * Unlike the other endpoints, this is built on the SDK base.
     */
    public static final String URL_TBSDK_TTB_REST = SDK_BASE + "appGetBill.php";//tb内购交易记录
    public static final String URL_TBSDK_TTB_BILL = SDK_BASE + "appGetRecharge.php";//tb内购对账记录
    /**
     * Also a bare name with no base, and it is the same file name that URL_REGISTER appends to
     * URL_BASE.
     */
    public static final String URL_SEND_TB_LOGININFO = "register.php";          //内购dkf
    public static final String URL_ORDERLIST = URL_BASE + "getorderlist.php";               //订单列表
    public static final String URL_CUSTOMER_CONSULT = URL_BASE + "kefu.php";                //在线客服获取qq或者url
    public static final String URL_GAME_HOT = URL_BASE + "gamehot.php";                     //热门榜游戏
    public static final String URL_GAME_SENTIMENT = URL_BASE + "gamepop.php";               //热度榜游戏
    public static final String URL_GAME_GIFT = URL_BASE + "gamegift.php";                   //礼包大厅
    public static final String URL_GAME_DETAILS_SERVICE = URL_BASE + "gameserver.php";      //游戏详情界面区服接口
    public static final String URL_GAME_ALIPAY = URL_BASE + "alipay/alipay.php";            //支付中心
    public static final String URL_GAME_ALIPAY_NOTIFT = URL_BASE + "alipay/notify_url.php"; //支付宝返回通知
    public static final String URL_GAME_NOWPAY = URL_BASE + "nowpay/nowpay.php";            //现在付
    public static final String URL_GAME_NOWPAY_NOTIFT = URL_BASE + "nowpay/api/notify.php";
    public static final String URL_GAME_ECOPAY = URL_BASE + "payeco/payeco.php";            //银行卡支付Eco
    public static final String URL_GAME_ECOPAY_NOTIFT = URL_BASE + "payeco/Return_url.php";
    public static final String URL_HOME_GAME_LIST = URL_BASE + "gamelist.php";              //接口名称首页游戏列表(gamelist)
    public static final String URL_INIT = URL_BASE + "init.php";                            //接口名称:初始化接口(init)
    public static final String URL_GAME_OPEN_SERVIER_TABLE = URL_BASE + "gameopen.php";     //参数:(字符串a=gameid)接口名称:开服开测(gameopen)
    public static final String URL_QUALITY_GOODS = URL_BASE + "gamespeclist.php";           //接口名称:精品推荐(gamespeclist)
    public static final String URL_GAME_LATEST = URL_BASE + "gamenewslist.php";             //接口名称:最新游戏列表(gamenewslist)
    public static final String URL_GAME_REBATE = URL_BASE + "gamerebate.php";               //参数:(字符串a=gameid&字符串b=username)返回累计充值优惠活动
    public static final String URL_REGISTER = URL_BASE + "register.php";                    //用户注册
    public static final String URL_LOGIN = URL_BASE + "login.php";                          //用户登录
    public static final String URL_CURRENCY = URL_BASE + "getcurrency.php";                 //获取平台币
    public static final String URL_RECEIVE_CODE = URL_BASE + "getgiftcode.php";             //领取礼包
    public static final String URL_GAME_TYPE = URL_BASE + "gameclasslist.php";              //接口名称:游戏分类列表(gameclasslist)
    public static final String URL_GAME_TYPE_LIST = URL_BASE + "gameclassmore.php";//参数:(字符串a=classid)根据游戏分类显示游戏列表
    public static final String URL_GAME_DETAILS = URL_BASE + "gamedetailed.php";//参数:(字符串a=gameid&字符串b=username)返回单个游戏详细

    public static final String URL_INFORMATION = URL_BASE + "information.php";//资讯
    /**
     * This is not derived from URL_BASE: the whole address comes from the news.url property or its
     * fallback.
     */
    public static final String URL_INFORMATION_DETAILS = System.getProperty("news.url", "http://news-site.example/index.php/News/details");

    /**
     * This prefixes the app-server base to a relative name. For example, "recommend.php" gives the
     * base followed directly by recommend.php, because the base already ends in a slash.
     */
    public static String getUrl(String doUrl) {
        return URL_BASE + doUrl;
    }

}

/*
 * Endpoint URLs for the app's server calls, built once when the class loads. Most are a script
 * name appended to URL_BASE; the two HTML pages use WEB_BASE, and the news-details URL comes from
 * its own property.
 */
package game.app.com.yaohuoapp.api;

/**
 * desc: 接口列表
 */

public class Apis {

    /**
     * Read from the system property at class load, with a default when it is unset; later changes
     * to the property are ignored. The value must end with a slash because names are appended
     * directly, so base "B/" gives "B/login.php".
     */
    private static final String URL_BASE = System.getProperty("api.base", "https://api.example/newapp/");
    private static final String WEB_BASE = System.getProperty("web.base", "http://www.gamesite.example/");

    /**
     * Because the bases are not compile-time constants, these strings are not inlined into
     * callers; they are computed during class initialization.
     */
    public static final String URL_SPLASH = URL_BASE + "getsplashimg.php";

    public static final String URL_NOTICE = URL_BASE + "getnotice.php";

    public static final String URL_SEND_PHONE = URL_BASE + "sendphone.php";

    public static final String URL_LOGIN = URL_BASE + "login.php";

    public static final String URL_REGISTER = URL_BASE + "register.php";

    public static final String URL_GAME_TYPE = URL_BASE + "gameclasslist.php";

    public static final String URL_GAME_CLASS_TYPE = URL_BASE + "gametype.php";

    public static final String URL_QUALITY_GOODS = URL_BASE + "gamespeclist.php";

    public static final String URL_UPDATE_VERSION = URL_BASE + "appversion.php";

    public static final String URL_GAME_OPEN = URL_BASE + "gameopen.php";

    public static final String URL_GAME_DETAILS = URL_BASE + "gamedetailed.php";

    public static final String URL_DETAIL_OPEN = URL_BASE + "/gamedetailopen.php";

    public static final String URL_UPDATE_USER_INFO = URL_BASE + "upuserinfo.php";

    public static final String URL_UPDATE_PASSWORD = URL_BASE + "replacepsw.php";

    public static final String URL_MESSAGE = URL_BASE + "getmessage.php";

    public static final String URL_RECEIVE_CODE = URL_BASE + "getgiftcode.php";

    public static final String URL_GENEROUS_TOPGAME = URL_BASE + "gametoplist.php";

    public static final String URL_GENEROUS_SUBSIDIES = URL_BASE + "gamewelfarelist.php";

    public static final String URL_GENEROUS_FRISTGAME = URL_BASE + "gamefristlist.php";

    public static final String URL_GENEROUS_MAXVIP = URL_BASE + "gamemaxlist.php";

    public static final String URL_PAY_IMG = URL_BASE + "getpayimg.php";

    public static final String URL_MY_GIFT = URL_BASE + "mygift.php";

    public static final String URL_FEEDBACK = URL_BASE + "feedback.php";

    public static final String URL_GAME_GIFT = URL_BASE + "gamegift.php";

    /**
     * Web pages, not API scripts, so they hang off WEB_BASE instead of URL_BASE.
     */
    public static final String URL_PAY_TJ = WEB_BASE + "zhuanchong.html";

    public static final String URL_PAY_FL = WEB_BASE + "huodong.html";

    public static final String URL_PAY_FEEDBACK = URL_BASE + "payrate.php";

    public static final String URL_GAME_PAY_DETAIL = URL_BASE + "gamedetaildes.php";

    public static final String URL_SEARCH_RESULT = URL_BASE + "searchgamelist.php";

    public static final String URL_HOME_INFOMATION = URL_BASE + "newinfomation.php";

    public static final String URL_INFOMATION_MORE = URL_BASE + "morenews.php";

    /**
     * Taken whole from the news.url property, not built from either base, so overriding api.base
     * does not move it.
     */
    public static final String URL_INFORMATION_DETAILS = System.getProperty("news.url", "http://appweb.gamesite.example/index.php/News/details");

    public static final String URL_HOME_IMG = URL_BASE + "gethomeimg.php";

    public static final String URL_HOME_RECOM_GAME = URL_BASE + "hotrecomm.php";

    public static final String URL_SUPER_RECHARGE = URL_BASE + "gameproplist.php";

    public static final String URL_CUSTOMER_CONSULT = URL_BASE + "kefu.php";

    public static final String URL_PAY_PLASH = URL_BASE + "getspayplashimg.php";
}

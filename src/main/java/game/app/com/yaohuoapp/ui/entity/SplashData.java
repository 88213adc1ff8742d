package game.app.com.yaohuoapp.ui.entity;

/**
 * A banner item from getsplashimg.php / getspayplashimg.php (Gson; field names are the JSON keys).
 */
public class SplashData {
    private String cover_img;
    private int appid;

    public String getCover_img() {
        return cover_img;
    }

    public int getAppid() {
        return appid;
    }
}

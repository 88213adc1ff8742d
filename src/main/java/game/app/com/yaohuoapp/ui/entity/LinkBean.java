package game.app.com.yaohuoapp.ui.entity;

/**
 * A link (image and page) from getsplashimg.php (Gson; field names are the JSON keys).
 */
public class LinkBean {
    private String cover_img;
    private String url;

    public String getCover_img() {
        return cover_img;
    }

    public String getUrl() {
        return url;
    }
}

package game.app.com.yaohuoapp.ui.entity;

/**
 * A news or video item from newinfomation.php / morenews.php (Gson; field names are the JSON keys).
 */
public class InformationInstance {
    private int id;
    private int appid;
    private String img;
    private String title;
    private String gamename;
    private String count;
    private long starttime;

    public int getId() {
        return id;
    }

    public int getAppid() {
        return appid;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getGamename() {
        return gamename;
    }

    public String getCount() {
        return count;
    }

    public long getStarttime() {
        return starttime;
    }
}

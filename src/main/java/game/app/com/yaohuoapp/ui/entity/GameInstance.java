/*
 * Read-only record of one recommended game: there are no setters, and a key missing from the
 * response leaves its string null and appid 0.
 */
package game.app.com.yaohuoapp.ui.entity;

/**
 * A recommended game from hotrecomm.php (Gson; field names are the JSON keys).
 */
public class GameInstance {
    private int appid;
    private String filename;
    private String icon;
    private String gamename;
    private String recomm;
    private String intro;

    public int getAppid() {
        return appid;
    }

    public String getFilename() {
        return filename;
    }

    public String getIcon() {
        return icon;
    }

    public String getGamename() {
        return gamename;
    }

    public String getRecomm() {
        return recomm;
    }

    public String getIntro() {
        return intro;
    }
}

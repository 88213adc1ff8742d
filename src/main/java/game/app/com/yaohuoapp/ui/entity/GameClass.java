package game.app.com.yaohuoapp.ui.entity;

/**
 * A game category from gameclasslist.php (Gson; field names are the JSON keys).
 */
public class GameClass {
    private int id;
    private String typename;
    private String img;

    public int getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }

    public String getImg() {
        return img;
    }
}

package game.app.com.yaohuoapp.ui.entity;

/**
 * A gift of a game from gamegift.php (Gson; field names are the JSON keys).
 */
public class GameGift {
    private int id;
    private String title;
    private String content;
    private String endtime;
    private int total;
    private int remain;
    private boolean receive;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getTotal() {
        return total;
    }

    public int getRemain() {
        return remain;
    }

    public boolean isReceive() {
        return receive;
    }
}

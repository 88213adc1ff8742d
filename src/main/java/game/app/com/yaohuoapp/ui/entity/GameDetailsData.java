package game.app.com.yaohuoapp.ui.entity;

import java.util.List;

/**
 * A game as gamedetailed.php sends it (Gson; field names are the JSON keys).
 */
public class GameDetailsData extends GameModel {
    private String content;
    private List<String> photo;

    public String getContent() {
        return content;
    }

    public List<String> getPhoto() {
        return photo;
    }
}

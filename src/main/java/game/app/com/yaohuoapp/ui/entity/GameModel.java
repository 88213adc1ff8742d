/*
 * Game record extended by GameDetailsData; being Serializable it can go into an Intent or Bundle
 * extra, and only filename, gamename and icon have setters.
 */
package game.app.com.yaohuoapp.ui.entity;

import java.io.Serializable;

/**
 * A game as the game-list endpoints send it (Gson; field names are the JSON keys).
 */
public class GameModel implements Serializable {
    private int appid;
    private String filename;
    private String gamename;
    private String gametype;
    private String icon;
    /**
     * Declared as Object so any JSON type parses, and label likewise: Gson gives a Double for a
     * number, a String for text and a map for an object, so callers must check the type.
     */
    private Object size;
    private String intro;
    private int gifts;
    private Object label;

    public int getAppid() {
        return appid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getGametype() {
        return gametype;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Object getSize() {
        return size;
    }

    public String getIntro() {
        return intro;
    }

    public int getGifts() {
        return gifts;
    }

    public Object getLabel() {
        return label;
    }
}

/*
 * Carries one game from a list reply. Only the name, icon and filename have setters, so callers
 * can change those three after parsing. The class is Serializable, so instances can travel in
 * Intents or Bundles. Absent keys leave the field null, or 0 for appid.
 */
package com.ixtanix.dm.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A game as the game-list endpoints send it (Gson; field names are the JSON keys).
 */
public class GameModel implements Serializable {
    private int appid;
    private String gamename;
    private String icon;
    private String gametype;
    private String intro;
    private String version;
    private String filename;
    /**
     * These four fields are Object so that any JSON type parses. Gson turns a number into a Double
     * and a string into a String, so check the type before casting or formatting.
     */
    private Object size;
    private Object user_first_rate;
    private Object user_continue_rate;
    private Object label;
    private List<String> photo;

    public int getAppid() {
        return appid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGametype() {
        return gametype;
    }

    public String getIntro() {
        return intro;
    }

    public String getVersion() {
        return version;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Object getSize() {
        return size;
    }

    public Object getUser_first_rate() {
        return user_first_rate;
    }

    public Object getUser_continue_rate() {
        return user_continue_rate;
    }

    public Object getLabel() {
        return label;
    }

    public List<String> getPhoto() {
        return photo;
    }
}

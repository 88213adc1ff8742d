/*
 * Holds one game's detail reply: its name, icon, size, type, download count, screenshots, welfare
 * and intro text, and a list of its servers. Fields are read only through getters. The class and
 * its nested ServerBean are Serializable, so a whole instance can travel in an Intent or Bundle.
 * Any key absent from the reply leaves its field at the Java default: null, or 0 for appid.
 */
package com.ixtanix.dm.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A game's details as gamedetailed.php sends them (Gson; field names are the JSON keys).
 */
public class GameDetailsModel implements Serializable {
    private int appid;
    private String gamename;
    private String icon;
    /**
     * Declared as Object so that any JSON type parses. Gson turns a number into a Double and text
     * into a String, so check the type before casting.
     */
    private Object size;
    private String gametype;
    private String downcount; // a number in the reply; kept as its text (an Object would show 12800.0)
    private String version;
    private String filename;
    private List<String> photo;
    private String welfare;
    private String intro;
    private List<ServerBean> server;

    public int getAppid() {
        return appid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getIcon() {
        return icon;
    }

    public Object getSize() {
        return size;
    }

    public String getGametype() {
        return gametype;
    }

    public Object getDowncount() {
        return downcount;
    }

    public String getVersion() {
        return version;
    }

    public String getFilename() {
        return filename;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getIntro() {
        return intro;
    }

    public List<ServerBean> getServer() {
        return server;
    }

    /**
     * One server entry, with qufu as text and date as a number. A missing date reads as 0.
     */
    public static class ServerBean implements Serializable {
        private String qufu;
        private long date;

        public String getQufu() {
            return qufu;
        }

        public long getDate() {
            return date;
        }
    }
}

/*
 * Serializable data holder for one game server entry: app id, download filename, game name and
 * type, icon, server name, size and start time, plus an istitle flag. Each value sits behind a
 * plain getter and setter.
 */
package game.app.com.yaohuoapp.ui.entity;

import java.io.Serializable;

public class GameServiceData implements Serializable {
    private int appid;
    private String filename;
    private String gamename;
    private String gametype;
    private String icon;
    private String servicename;
    /**
     * Typed Object, so whatever value the source supplies is kept as is, and toString prints it
     * through its own toString.
     */
    private Object size;
    private long start_time;

    /**
     * Reads the flag declared further down; it starts false for every new instance until
     * setIstitle changes it.
     */
    public boolean istitle() {
        return istitle;
    }

    public void setIstitle(boolean istitle) {
        this.istitle = istitle;
    }

    /**
     * Defaults to false and is left out of toString, so two entries differing only in this flag
     * print the same.
     */
    private boolean istitle = false;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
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

    public void setSize(Object size) {
        this.size = size;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String toString() {
        // Lists every field except istitle; start_time is quoted in the output as if it were text,
        // though it is stored as a long.
        return "GameServiceData{" +
                "appid=" + appid +
                ", gamename='" + gamename + '\'' +
                ", servicename='" + servicename + '\'' +
                ", gametype='" + gametype + '\'' +
                ", start_time='" + start_time + '\'' +
                ", icon='" + icon + '\'' +
                ", size=" + size +
                ", filename='" + filename + '\'' +
                '}';
    }
}

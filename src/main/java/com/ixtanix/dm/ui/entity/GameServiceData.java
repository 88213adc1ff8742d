/*
 * A serializable holder for one game service entry: app id, game and service names, game type,
 * start time, icon, size and file name. Each is read and written through a plain getter and setter
 * pair with no checks, so nulls and any values pass through unchanged.
 */
package com.ixtanix.dm.ui.entity;

import java.io.Serializable;

public class GameServiceData implements Serializable{
    private int appid;
    private String gamename;
    private String servicename;
    private String gametype;
    private long start_time;
    private String icon;
    /**
     * Typed Object rather than a number or string, so whatever value a caller sets is kept as is;
     * toString prints it through string concatenation, which shows null as null.
     */
    private Object size;
    private String filename;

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
        // The numeric start_time is printed inside single quotes like the string fields, while
        // appid and size are not quoted.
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

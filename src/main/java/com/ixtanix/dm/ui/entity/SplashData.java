package com.ixtanix.dm.ui.entity;

/**
 * A banner item from getsplashimg.php (Gson; field names are the JSON keys).
 */
public class SplashData {
    private int id;
    private int appid;
    private String cover_img;

    public int getId() {
        return id;
    }

    public int getAppid() {
        return appid;
    }

    public String getCover_img() {
        return cover_img;
    }
}

package com.ixtanix.dm.ui.entity;

/**
 * One server of a game's open-server list (Gson; field names are the JSON keys).
 */
public class GameDetailServiceData {
    private String servicename;
    private long start_time;

    public String getServicename() {
        return servicename;
    }

    public long getStart_time() {
        return start_time;
    }
}

package com.ixtanix.dm.ui.entity;

/**
 * init.php's data (Gson; field names are the JSON keys).
 */
public class AppData {
    private String b;

    public String getB() {
        return b;
    }

    @Override
    public String toString() {
        return "AppData{b='" + b + "'}";
    }
}

package com.ixtanix.dm.ui.entity;

import java.io.Serializable;

/**
 * A user message (Gson; field names are the JSON keys).
 */
public class MessageData implements Serializable {
    private String title;
    private String content;
    private long create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }
}

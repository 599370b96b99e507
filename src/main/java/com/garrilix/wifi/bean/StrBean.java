/*
 * Read-only pair of strings filled by deserialisation and listed inside WiFiTextBean.
 */
package com.garrilix.wifi.bean;

/**
 * One tool of the tool box: its type and the address of its icon (title).
 */
public class StrBean {
    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}

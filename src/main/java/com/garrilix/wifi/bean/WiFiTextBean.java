/*
 * Read-only wrapper of the tool list; it has no default, so an absent list stays null.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * The tool box list as the server answers it.
 */
public class WiFiTextBean {
    private List<StrBean> data;

    public List<StrBean> getData() {
        return data;
    }
}

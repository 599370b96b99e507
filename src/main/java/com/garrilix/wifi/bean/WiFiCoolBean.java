/*
 * title and desc are fixed at construction, while loading is flipped as the step finishes. desc
 * has no getter, so only title and the flag are read.
 */
package com.garrilix.wifi.bean;

/**
 * One step row of the phone-cooling scan: its title and whether it is still running.
 */
public class WiFiCoolBean {
    private final String title;
    private final String desc;
    private boolean loading;

    public WiFiCoolBean(String title, String desc, boolean loading) {
        this.title = title;
        this.desc = desc;
        this.loading = loading;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}

/*
 * Read-only holder with no setters, so its values come only from deserialisation. viewTime has no
 * unit stated in this code, and task_id keeps the server's key spelling.
 */
package com.garrilix.wifi.bean;

/**
 * A banner ad: its image, title and page, how long the page is to be viewed, whether its gold was
 * got, and its task.
 */
public class BannerAdInfo {
    private String img;
    private String title;
    private String url;
    private int viewTime;
    private boolean hasGot;
    private String task_id;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getViewTime() {
        return viewTime;
    }

    public boolean isHasGot() {
        return hasGot;
    }

    public String getTask_id() {
        return task_id;
    }
}

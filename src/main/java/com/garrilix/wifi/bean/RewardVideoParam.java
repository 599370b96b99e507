/*
 * Options object filled through setters before a video opens. Any field whose setter is skipped
 * stays 0 or false, so forceShow is off unless it is set.
 */
package com.garrilix.wifi.bean;

/**
 * What a reward video is opened with: its type, how it shows and whether it must be watched.
 */
public class RewardVideoParam {
    private int type;
    private int showType;
    private boolean forceShow;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }
}

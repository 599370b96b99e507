/*
 * Wraps the server's user data, which is fixed at construction, with values the app sets
 * afterwards: battery status, the gathered and per-step recharge gold, the cap flag and the header
 * tasks. HomeActivity builds it with the user data only. Until the setters run, the battery status
 * is 0, both gold values are 0.0, full is false and the task list is null. A new instance starts
 * from these defaults again, so values set on an earlier header are not carried over.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * The home list's header: the user data, the battery status (1001: show the recharge gold), the
 * recharge gold gathered so far and the header tasks.
 */
public class HomeMainUserInfo {
    private final HomeMainUserDataBean data;
    private int batteryStatus;
    private double rechargeGoldCount;
    private double rechargeAddGold;
    private boolean full;
    private List<MainHeaderTaskBean> taskBeanList;

    public HomeMainUserInfo(HomeMainUserDataBean data) {
        this.data = data;
    }

    public HomeMainUserDataBean getData() {
        return data;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public double getRechargeGoldCount() {
        return rechargeGoldCount;
    }

    public void setRechargeGoldCount(double rechargeGoldCount) {
        this.rechargeGoldCount = rechargeGoldCount;
    }

    public void setRechargeAddGold(double rechargeAddGold) {
        this.rechargeAddGold = rechargeAddGold;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public void setTaskBeanList(List<MainHeaderTaskBean> taskBeanList) {
        this.taskBeanList = taskBeanList;
    }
}

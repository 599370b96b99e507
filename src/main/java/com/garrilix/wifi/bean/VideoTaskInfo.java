/*
 * The server nests the time under data, which stays null when absent. remain_time has a setter, so
 * the app can count it down between requests.
 */
package com.garrilix.wifi.bean;

/**
 * The home list's video task: seconds until the next video can be watched.
 */
public class VideoTaskInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int remain_time;

        public int getRemain_time() {
            return remain_time;
        }

        public void setRemain_time(int remain_time) {
            this.remain_time = remain_time;
        }
    }
}

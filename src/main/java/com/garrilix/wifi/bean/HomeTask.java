/*
 * Holds only nested types. DataBean is what the home request's data is read into, and HomeActivity
 * flattens it into the home list's items. None of its sub-objects or lists has a default, so any
 * key the server leaves out arrives as null.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * The server's home data (DataBean) and its limited-time tasks (ListBean).
 */
public class HomeTask {

    public static class DataBean {
        private HomeMainUserDataBean user;
        private HomeMainSignBean sign;
        private VideoTaskInfo video;
        private HomeLotteryTask lottery;
        /**
         * Added whole and in server order, right after the category title.
         */
        private List<ListBean> list;

        public HomeMainUserDataBean getUser() {
            return user;
        }

        /** null once today's sign-in is done. */
        public HomeMainSignBean getSign() {
            return sign;
        }

        public VideoTaskInfo getVideo() {
            return video;
        }

        public HomeLotteryTask getLottery() {
            return lottery;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A limited-time task: claimable when countdown (s) reaches 0, with the sign and nonce that
         * the reward request names it by.
         */
        public static class ListBean {
            private String title;
            private int gold;
            /**
             * Holds the seconds left; the setter lets the app count it down toward 0 without a new
             * request.
             */
            private int countdown;
            private boolean hasGotStepRed;
            /**
             * ApiClient.requestReward sends this and signNonce unchanged as form fields.
             */
            private String sign;
            private String signNonce;

            public String getTitle() {
                return title;
            }

            public int getGold() {
                return gold;
            }

            public int getCountdown() {
                return countdown;
            }

            public void setCountdown(int countdown) {
                this.countdown = countdown;
            }

            public boolean isHasGotStepRed() {
                return hasGotStepRed;
            }

            public String getSign() {
                return sign;
            }

            public String getSignNonce() {
                return signNonce;
            }
        }
    }
}

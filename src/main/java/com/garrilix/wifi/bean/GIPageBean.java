/*
 * Read-only page data filled by deserialisation. The two counts arrive as strings, so a caller
 * must parse them before comparing. The nested AdBean is static, so it can be built without a
 * page. Neither list has a default, so a list the server leaves out stays null.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * The guess-idiom page: today's number of answers, the number used, the H5 ads of the banner and
 * the banner ad info.
 */
public class GIPageBean {
    private String day_draws_num;
    private String user_draws_num;
    private List<AdBean> imgH5Ad;
    private List<BannerAdInfo> bannerAd;

    public String getDay_draws_num() {
        return day_draws_num;
    }

    public String getUser_draws_num() {
        return user_draws_num;
    }

    public List<AdBean> getImgH5Ad() {
        return imgH5Ad;
    }

    public List<BannerAdInfo> getBannerAd() {
        return bannerAd;
    }

    /** An H5 ad: its image and its link (a dispatch link or a web page). */
    public static class AdBean {
        private String img;
        private String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}

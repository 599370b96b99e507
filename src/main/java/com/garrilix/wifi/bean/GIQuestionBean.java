/*
 * Read-only question data with no setters. The two day counts are strings, as in GIPageBean, and
 * need parsing before any arithmetic. options has no default and stays null when absent.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * A guess-idiom question: the idiom with its blanks ("?" or "？"), the options, and today's
 * number of answers and the number used.
 */
public class GIQuestionBean {
    private String id;
    private String idions;
    private List<GIOptionsBean> options;
    private String day_draws_num;
    private String user_draws_num;

    public String getId() {
        return id;
    }

    public String getIdions() {
        return idions;
    }

    public List<GIOptionsBean> getOptions() {
        return options;
    }

    public String getDay_draws_num() {
        return day_draws_num;
    }

    public String getUser_draws_num() {
        return user_draws_num;
    }
}

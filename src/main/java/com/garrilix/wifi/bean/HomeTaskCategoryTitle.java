/*
 * Immutable label item; HomeActivity adds one just before the limited-time tasks.
 */
package com.garrilix.wifi.bean;

/**
 * A section title in the home list.
 */
public class HomeTaskCategoryTitle {
    private final String title;

    public HomeTaskCategoryTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

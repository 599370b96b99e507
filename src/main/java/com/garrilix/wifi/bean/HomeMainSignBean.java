/*
 * Read-only pair filled by deserialisation; HomeActivity posts day back to the server when the
 * sign-in dialog closes.
 */
package com.garrilix.wifi.bean;

/**
 * Today's sign-in offer: the day of the run it would be and its gold.
 */
public class HomeMainSignBean {
    private int day;
    private int gold;

    public int getDay() {
        return day;
    }

    public int getGold() {
        return gold;
    }
}

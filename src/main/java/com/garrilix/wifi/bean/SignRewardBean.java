/*
 * Read-only; HomeActivity hands it to the home view after the sign request.
 */
package com.garrilix.wifi.bean;

/**
 * The server's answer to a sign-in: the gold granted.
 */
public class SignRewardBean {
    private int gold;

    public int getGold() {
        return gold;
    }
}

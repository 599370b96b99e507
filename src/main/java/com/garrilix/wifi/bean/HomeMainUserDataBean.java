/*
 * Deserialised user data. gold is the only field with a setter, so it is the only one the app can
 * change after loading. recharge_gold is a double and can carry fractions, while recharge_second
 * is a whole number.
 */
package com.garrilix.wifi.bean;

/**
 * The user's home data: gold, and the recharge gold earned every recharge_second while charging.
 */
public class HomeMainUserDataBean {
    private int gold;
    private double recharge_gold;
    private int recharge_second;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public double getRecharge_gold() {
        return recharge_gold;
    }

    public int getRecharge_second() {
        return recharge_second;
    }
}

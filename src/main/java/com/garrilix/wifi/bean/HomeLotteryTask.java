/*
 * Read-only count filled by deserialisation; HomeActivity places it last in the home list.
 */
package com.garrilix.wifi.bean;

/**
 * The home list's lottery item: the draws the user has earned by finishing limited-time tasks.
 */
public class HomeLotteryTask {
    private int chance;

    public int getChance() {
        return chance;
    }
}

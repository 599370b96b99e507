/*
 * Read-only; HomeActivity passes it to the home view after a powerUp claim.
 */
package com.garrilix.wifi.bean;

/**
 * The server's answer to a recharge-gold claim: the gold granted.
 */
public class PowerUpRewardBean {
    private int gold;

    public int getGold() {
        return gold;
    }
}

/*
 * Immutable event with all values fixed in the constructor. Count and step are doubles, like
 * recharge_gold, so fractional steps are kept. The poster decides the cap check, not this class.
 */
package com.garrilix.wifi.bean;

/**
 * Posted by PollingService: the recharge gold gathered, the amount of one step and whether the
 * gathered gold is at its cap.
 */
public class PowerGoldEvent {
    private final double powerRewardGoldCount;
    private final double addGold;
    private final boolean full;

    public PowerGoldEvent(double powerRewardGoldCount, double addGold, boolean full) {
        this.powerRewardGoldCount = powerRewardGoldCount;
        this.addGold = addGold;
        this.full = full;
    }

    public double getPowerRewardGoldCount() {
        return powerRewardGoldCount;
    }

    public double getAddGold() {
        return addGold;
    }

    public boolean isFull() {
        return full;
    }
}

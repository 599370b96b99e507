/*
 * Holds constants only; each place's value must stay distinct so that a returning video matches
 * one place.
 */
package com.garrilix.wifi.bean;

/**
 * The places that open a reward video; videos report back with the place they were opened for.
 */
public class GoldEvent {
    public static final int POSITION_HOME_POWER_UP = 1;
    public static final int POSITION_HOME_POWER_UP_TASK = 2;
    public static final int POSITION_GUESS_IDIOM = 3;
}

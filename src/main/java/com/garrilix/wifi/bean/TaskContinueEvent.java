/*
 * Immutable event whose two ints are fixed at construction. Receivers tell places apart by
 * position, so it should carry one of GoldEvent's place values.
 */
package com.garrilix.wifi.bean;

/**
 * Posted when a reward video closes: the place it was opened for and its type.
 */
public class TaskContinueEvent {
    private final int position;
    private final int type;

    public TaskContinueEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}

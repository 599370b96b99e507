package com.garrilix.wifi.bean;

/**
 * Posted after the user's gold stored under KEY_USER_GOLD changes.
 */
public class GoldUpdateEvent {
}

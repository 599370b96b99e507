package com.garrilix.wifi.bean;

/**
 * Posted when a tool run (phone cooling) has finished.
 */
public class EventTipsFinish {
}

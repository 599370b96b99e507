package com.garrilix.wifi.bean;

/**
 * A divider between sections of the home list.
 */
public class HomeMeDivider {
}

package com.garrilix.wifi.bean;

/**
 * A task shown in the home header's task list.
 */
public class MainHeaderTaskBean {
}

/*
 * Filled through setters by the sender; HomeActivity reads only the message, to show it as a
 * toast.
 */
package com.garrilix.wifi.bean;

/**
 * A gold-for-data exchange request handed to the home list's host: its type and message.
 */
public class FlowExchangeBean {
    private int type;
    private String msg;

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

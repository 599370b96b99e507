/*
 * Read-only user data filled by deserialisation. HomeActivity saves sid when it differs from the
 * stored one and passes newUserGold, still a string, straight to the new-user dialog.
 */
package com.garrilix.wifi.bean;

/**
 * The server's user data: the user's sid, the new-user coin amount and the switch of the new-user
 * red packet's countdown (1 on).
 */
public class UserDataBean {
    private String sid;
    private String newUserGold;
    private int nuserRedSwitch;

    public String getSid() {
        return sid;
    }

    public String getNewUserGold() {
        return newUserGold;
    }

    public int getNuserRedSwitch() {
        return nuserRedSwitch;
    }
}

/*
 * Read-only answer filled by deserialisation; HomeActivity reads gold only when the answer is
 * right and idiom only when it is wrong.
 */
package com.garrilix.wifi.bean;

/**
 * The server's verdict on an answer: right or wrong, the gold earned and the whole idiom.
 */
public class GIAnswerBean {
    private boolean right;
    private int gold;
    private String idiom;

    public boolean isRight() {
        return right;
    }

    public int getGold() {
        return gold;
    }

    public String getIdiom() {
        return idiom;
    }
}

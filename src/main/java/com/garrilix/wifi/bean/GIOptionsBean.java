/*
 * Read-only pair of strings, id and value, filled by deserialisation and exposed only through
 * getters.
 */
package com.garrilix.wifi.bean;

/**
 * One option of a guess-idiom question: a character that fills a blank.
 */
public class GIOptionsBean {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}

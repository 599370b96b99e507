package com.meituan.android.walle;

/**
 * Stand-in for Walle's ChannelInfo (not served): the channel written into the APK.
 */
public class ChannelInfo {

    /**
     * Walle's ChannelInfo also carries the extra-info map given by getExtraInfo; this stub keeps
     * only the channel.
     */
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}

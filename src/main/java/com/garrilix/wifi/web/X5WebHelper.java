/*
 * Called to set up the web engine of X5WebViewActivity; the call has no effect.
 */
package com.garrilix.wifi.web;

/**
 * Sets up the web engine of X5WebViewActivity. The platform WebView, which serves where Tencent's
 * X5 engine was, needs no setup.
 */
public class X5WebHelper {

    public static void init() {
    }
}

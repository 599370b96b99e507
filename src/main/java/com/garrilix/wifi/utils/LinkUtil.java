/*
 * Tells a dispatch link from any other link by its prefix and pulls the target query parameter out
 * of a dispatch link.
 */
package com.garrilix.wifi.utils;

import android.net.Uri;

/**
 * Reads the ads' links: "garrilix://dispatch?target=NAME" names an in-app page for
 * DispatchActivity; any other link is a web page.
 */
public class LinkUtil {

    public static boolean isDispatchLink(String link) {
        return link != null && link.startsWith("garrilix://dispatch");
    }

    /** The page that a dispatch link names. */
    public static String parseDispatchUrl(String link) {
        // Returns null when the link has no target parameter.
        return Uri.parse(link).getQueryParameter("target");
    }
}

package unnamed;

import android.content.Context;

/**
 * Stand-in for the second ad SDK's set-up, which is not rebuilt: it does nothing.
 */
public class TTAdManager {

    public static void init(Context context) {
    }
}

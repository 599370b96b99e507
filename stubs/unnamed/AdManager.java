package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's set-up, which is not rebuilt: it only remembers that it was set up.
 */
public class AdManager {

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isEnabled(Context context) {
        return initialized;
    }

    public static void initAsync(Context context) {
    }
}

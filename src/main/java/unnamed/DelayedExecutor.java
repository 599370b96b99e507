/*
 * Both calls post to a new Handler on the main looper, so tasks run on the UI thread; post uses a
 * zero delay.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, now or after a delay.
 */
public final class DelayedExecutor {

    public static void post(DelayedTask task) {
        postDelayed(task, 0);
    }

    public static void postDelayed(DelayedTask task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}

package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A timer bound to an activity; the game sets its interval and stops it, the home list cancels
 * the ones it hands to its header.
 */
public class IdiomTimer {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int intervalSeconds;

    public IdiomTimer(Activity activity) {
        this.activity = activity;
    }

    public void setInterval(int seconds) {
        intervalSeconds = seconds;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void cancel() {
        stop();
    }
}

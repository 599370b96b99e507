package unnamed;

import android.app.Activity;

/**
 * A timer bound to an activity; the game sets its interval and stops it, the home list cancels
 * the ones it hands to its header.
 */
public class IdiomTimer {

    private int intervalSeconds;

    public IdiomTimer(Activity activity) {
    }

    public void setInterval(int seconds) {
        intervalSeconds = seconds;
    }

    public void stop() {
        intervalSeconds = 0;
    }

    public void cancel() {
        stop();
    }
}

/*
 * cancel only calls stop, so any change to stop changes both. The constructor keeps nothing of the
 * activity.
 */
package unnamed;

import android.app.Activity;

/**
 * A timer bound to an activity; the game sets its interval and stops it, the home list cancels
 * the ones it hands to its header.
 */
public class IdiomTimer {

    public IdiomTimer(Activity activity) {
    }

    public void setInterval(int seconds) {
    }

    public void stop() {
    }

    public void cancel() {
        stop();
    }
}

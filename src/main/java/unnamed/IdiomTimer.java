package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A repeating one-tick-per-interval timer bound to an activity; ticks stop with the activity.
 */
public class IdiomTimer {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int ticks;

    public IdiomTimer(Activity activity) {
        this.activity = activity;
    }

    /** Starts counting a tick every interval seconds. */
    public void setInterval(final int seconds) {
        stop();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                ticks++;
                handler.postDelayed(this, seconds * 1000L);
            }
        }, seconds * 1000L);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void cancel() {
        stop();
        ticks = 0;
    }
}

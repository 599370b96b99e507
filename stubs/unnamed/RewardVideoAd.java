package unnamed;

import android.app.Activity;

import com.garrilix.wifi.bean.TaskContinueEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the ad SDK's reward video, which is not rebuilt: it shows no video and, on show,
 * posts the TaskContinueEvent that the waiting code listens for, with the position given to load
 * and the type given to show.
 */
public class RewardVideoAd {

    public interface Listener {
        void onClose();
    }

    private int position;
    private Listener listener;

    public static RewardVideoAd create(Activity activity) {
        return new RewardVideoAd();
    }

    public void load(int position, String userId, String extra) {
        this.position = position;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(int type, Activity activity, boolean force) {
        if (listener != null) {
            listener.onClose();
        }
        EventBus.getDefault().post(new TaskContinueEvent(position, type));
    }
}

package unnamed;

import android.app.Activity;

import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the ad SDK's full-screen video, which is not rebuilt: it shows no video and posts
 * the CloseFullScreenVideoEvent for the position at once.
 */
public class FullScreenVideoAdManager {

    private static final FullScreenVideoAdManager INSTANCE = new FullScreenVideoAdManager();

    public static FullScreenVideoAdManager getInstance(Activity activity) {
        return INSTANCE;
    }

    public void loadAndShow(Activity activity, int position) {
        EventBus.getDefault().post(new CloseFullScreenVideoEvent(position));
    }
}

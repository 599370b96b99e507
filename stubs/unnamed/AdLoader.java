package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's banner and express ads, which are not rebuilt: it loads no ad and
 * leaves the container empty.
 */
public class AdLoader {

    public AdLoader(Activity activity, String slot) {
    }

    public AdLoader(Activity activity, String slot, int count) {
    }

    public void load(ViewGroup container, Activity activity) {
        container.removeAllViews();
    }

    public void loadAd(ViewGroup container, Activity activity) {
        load(container, activity);
    }
}

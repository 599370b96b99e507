/*
 * The sign-in item calls onSignInfo with the chosen bean, or onLoadError with the message text.
 */
package unnamed;

import com.garrilix.wifi.bean.HomeMainSignBean;

/**
 * Told by the sign-in item of the offer the user takes, or of what failed to load.
 */
public interface LoadCallback {
    void onSignInfo(HomeMainSignBean bean);

    void onLoadError(String errMsg);
}

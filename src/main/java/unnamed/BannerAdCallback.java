/*
 * onAdLoaded carries the list of BannerAdInfo; onAdFailed carries an error code with its message.
 */
package unnamed;

import com.garrilix.wifi.bean.BannerAdInfo;

import java.util.List;

/**
 * Gets the banner ads once loaded, or the reason none could be.
 */
public interface BannerAdCallback {
    void onAdLoaded(List<BannerAdInfo> array);

    void onAdFailed(int errCode, String msg);
}

/*
 * Adds the list callback to WifiStateListener, so one listener gets both the state codes and the
 * list.
 */
package unnamed;

import com.garrilix.wifi.v.sample.bean.AccessPoint;

import java.util.List;

/**
 * Gets the sorted access point list (null on failure) and the list's state.
 */
public interface WifiListListener extends WifiStateListener {
    void onAccessPointsLoaded(List<AccessPoint> accessPoints);
}

/*
 * The host implements these. The list calls requestData to load, and the other two hand over
 * results that the list held back.
 */
package unnamed;

import com.garrilix.wifi.bean.HomeMainSignBean;

/**
 * The home list's host: it loads the list data and takes the sign bean and messages that wait for
 * a video to close.
 */
public interface HomeCallback {
    /** type 1 is pull-to-refresh, 2 a first load or retry. */
    void requestData(int type);

    void onSignDismissed(HomeMainSignBean bean);

    void sendMessage(String msg);
}

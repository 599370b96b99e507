/*
 * Requests ad configuration for the current session id through ApiClient and receives the result
 * in its own onSuccess and onFail callbacks. A successful response flagged for the app store
 * stores 1 under KEY_TO_MAIN_ACTIVITY in Hawk, which WiFiCoolFragment reads in checkAndJump.
 * Analytics events count each request, success and reported failure.
 */
package unnamed;

import com.garrilix.AppApplication;
import com.garrilix.net.ApiClient;
import com.garrilix.wifi.bean.AdConfigBean;

public class AdConfigModel implements ApiClient.ApiCallback<AdConfigBean> {

    private ApiClient netClient;

    public AdConfigModel() {
        netClient = new ApiClient();
    }

    public void fetchAdConfig() {
        final String uid = AppApplication.getSid();
        if (netClient != null) {
            netClient.requestAdConfig(uid, this);
            com.garrilix.wifi.utils.LogUtil.i("AdConfigModel", "uid = " + uid);
            com.garrilix.wifi.utils.Analytics.getInstance().onEvent(AppApplication.getContext(), "count_ad_config");
        }
    }

    @Override
    public void onSuccess(AdConfigBean response, int code, String msg) {
        com.garrilix.wifi.utils.LogUtil.i("AdConfigModel", "onSuccess  ");
        if (response != null && response.isIsAppStore()) {
            com.orhanobut.hawk.Hawk.put("KEY_TO_MAIN_ACTIVITY", 1);
        }
        com.garrilix.wifi.utils.Analytics.getInstance().onEvent(AppApplication.getContext(), "count_ad_config_success");
    }

    @Override
    public void onFail(boolean isNetworkError, int code, String msg) {
        com.garrilix.wifi.utils.LogUtil.i("AdConfigModel", "errMsg = " + msg);
        // Failures with code -1 are only logged; every other code is sent as an analytics label of
        // the form "code msg".
        if (code != -1) {
            com.garrilix.wifi.utils.Analytics.getInstance().onEventWithLabel(AppApplication.getContext(), "count_ad_config_fail", code + " " + msg);
        }
    }
}

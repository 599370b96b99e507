/*
 * requestTools posts the sid to the tools endpoint and passes the parsed list to the DataCallback
 * tagged TYPE_TOOLS. On failure it passes the failure's message with the same tag. The network
 * flag and code of a failure are dropped.
 */
package unnamed;

import com.garrilix.net.ApiClient;
import com.garrilix.wifi.bean.WiFiTextBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Asks the server for the tool box list and answers through the DataCallback.
 */
public class ToolPresenter {

    public static final int TYPE_TOOLS = 0;

    private final DataCallback callback;

    public ToolPresenter(DataCallback callback) {
        this.callback = callback;
    }

    /** Answers a list of WiFiTextBean, or the failure's message. */
    public void requestTools(String sid) {
        // The anonymous TypeToken subclass keeps the full generic type List<WiFiTextBean> at
        // runtime, so Gson can parse each element as a WiFiTextBean.
        new ApiClient().request("tools", new TypeToken<List<WiFiTextBean>>() {
        }.getType(), new ApiClient.ApiCallback<List<WiFiTextBean>>() {
            @Override
            public void onSuccess(List<WiFiTextBean> data, int code, String msg) {
                callback.onSuccess(data, TYPE_TOOLS);
            }

            @Override
            public void onFail(boolean isNetworkError, int code, String msg) {
                callback.onError(msg, TYPE_TOOLS);
            }
        }, "sid", sid);
    }
}

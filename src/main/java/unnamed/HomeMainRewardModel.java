/*
 * Asks ApiClient for a reward and turns the reply into calls on a RewardView: a parsed gold number
 * and did string on success, or text messages on failure. requestReward passes this object as the
 * callback, so onSuccess and onFail are the only paths back to the view. cancel stops the pending
 * request.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.net.ApiClient;
import com.garrilix.wifi.utils.LogUtil;
import com.garrilix.wifi.utils.NumberUtil;

import org.json.JSONObject;

public class HomeMainRewardModel implements ApiClient.ApiCallback {
    private ApiClient apiClient;
    private RewardView rewardView;

    public HomeMainRewardModel(RewardView rewardView) {
        this.rewardView = rewardView;
        apiClient = new ApiClient();
    }

    /**
     * Nothing is sent when either argument is null or empty.
     */
    public void requestReward(String sign, String signNonce) {
        if (apiClient != null && !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(signNonce)) {
            apiClient.requestReward(sign, signNonce, HomeMainRewardModel.this);
        }
    }

    public void cancel() {
        if (apiClient != null) {
            apiClient.cancel();
        }
    }

    public void onDestroy() {

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * 回调，请求结果返回
     *
     * @param data 返回的数据
     */
    @Override
    public void onSuccess(Object data, int code, String msg) {
        // Returns quietly on a null reply or a null view, and shows no message.
        if (data == null || rewardView == null) {
            return;
        }
        try {
            //先data转String
            Gson gson = new Gson();
            // The reply is turned into JSON text by Gson, whatever its runtime type, so that
            // JSONObject can read named fields from it.
            String json = gson.toJson(data);
            LogUtil.d(HomeMainRewardModel.class.getSimpleName(), "json = " + json);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            //JSONObject解析数据
            JSONObject jsonObject = new JSONObject(json);
            // A missing or null field becomes an empty string before it reaches
            // NumberUtil.parseNumber.
            String gold = jsonObject.isNull("gold") ? "" : jsonObject.getString("gold");
            String did = jsonObject.isNull("did") ? "" : jsonObject.getString("did");
            LogUtil.d(HomeMainRewardModel.class.getSimpleName(), "gold = " + gold + " did = " + did);
            if (rewardView != null) {
                rewardView.showReward(NumberUtil.parseNumber(gold), did);
            }
        } catch (Exception e) {
            // Any failure while parsing or showing the result reaches the view as a generic retry
            // message.
            if (rewardView != null) {
                rewardView.showMessage("出现错误，稍后重试");
            }
            e.printStackTrace();
        }
    }

    /**
     * 回调，请求不成功回来的结果
     *
     * @param serverError 是否为服务端错误
     * @param code        错误码
     * @param msg         错误信息
     */
    @Override
    public void onFail(boolean serverError, int code, String msg) {
        // Codes 302 and 301 each show a fixed text first, and msg is then shown in every case, so
        // those codes produce two messages in a row.
        if (rewardView != null) {
            if (code == 302) {
                rewardView.showMessage("done");
            }
            if (code == 301) {
                rewardView.showMessage("close");
                LogUtil.d(HomeMainRewardModel.class.getSimpleName(), "限时任务时间没到  errCode = " + code + " errMsg = " + msg);
            }
            rewardView.showMessage(msg);
        }
        LogUtil.d(HomeMainRewardModel.class.getSimpleName(), "serverError = " + serverError + " errCode = " + code + " errMsg = " + msg);
    }
}

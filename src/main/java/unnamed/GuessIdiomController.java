/*
 * submitAnswer posts the question and option together with the sid and the last-chance flag. It
 * routes the reply to the view: the answer bean on success, or the code and message on failure.
 * setView must be called before any reply arrives, and start swaps in a new client so later
 * answers use it.
 */
package unnamed;

import com.garrilix.AppApplication;
import com.garrilix.net.ApiClient;
import com.garrilix.wifi.bean.GIAnswerBean;
import com.garrilix.wifi.luckly.view.GuessIdiomView;
import com.garrilix.wifi.utils.DensityUtil;

/**
 * Sends the guess-idiom answers to the server and hands the verdicts to the view.
 */
public class GuessIdiomController {

    private GuessIdiomView view;
    private boolean lastChance;
    private ApiClient client = new ApiClient();

    public void setView(GuessIdiomView view) {
        this.view = view;
    }

    /** Starts a new round: answers still under way from before are dropped. */
    public void start() {
        client.cancel();
        // Later answers go through this new client, not the one just cancelled.
        client = new ApiClient();
    }

    public void setLastChance(boolean lastChance) {
        this.lastChance = lastChance;
    }

    public void submitAnswer(String questionId, String optionId) {
        // The sid is read on every call, so a sid stored after start is still picked up.
        String sid = DensityUtil.getString("sid", AppApplication.getContext());
        // The parameters after the callback are name/value pairs. lastChance is sent as the text
        // true or false, taken from whatever setLastChance last set.
        client.request("idiom/answer", GIAnswerBean.class, new ApiClient.ApiCallback<GIAnswerBean>() {
            @Override
            public void onSuccess(GIAnswerBean data, int code, String msg) {
                // A view that was never set makes this throw, which is why setView must come
                // first.
                view.submitAnswer(data);
            }

            @Override
            public void onFail(boolean isNetworkError, int code, String msg) {
                view.onLoadFailed(code, msg);
            }
        }, "sid", sid, "questionId", questionId, "optionId", optionId, "lastChance", String.valueOf(lastChance));
    }
}

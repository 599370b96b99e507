/*
 * request chains two calls that use the same sid and type. The page call comes first, and the
 * question call runs only when the page call succeeds. On page success the view gets the page and
 * its banner ad before the question is asked. On page failure the view is told of both a load
 * failure and an ad failure, and no question is asked. A question failure reports only the load
 * failure.
 */
package unnamed;

import com.garrilix.net.ApiClient;
import com.garrilix.wifi.bean.GIPageBean;
import com.garrilix.wifi.bean.GIQuestionBean;
import com.garrilix.wifi.luckly.view.GuessIdiomView;

/**
 * Loads the guess-idiom page (counts, H5 ads, banner ad) and then the next question into the view.
 */
public class QuestionRequest {

    private final GuessIdiomView view;

    public QuestionRequest(GuessIdiomView view) {
        this.view = view;
    }

    public void request(final String sid, final String type) {
        new ApiClient().request("idiom/page", GIPageBean.class, new ApiClient.ApiCallback<GIPageBean>() {
            @Override
            public void onSuccess(GIPageBean data, int code, String msg) {
                view.onPageLoaded(data);
                view.onAdLoaded(data.getBannerAd());
                new ApiClient().request("idiom/question", GIQuestionBean.class, new ApiClient.ApiCallback<GIQuestionBean>() {
                    @Override
                    public void onSuccess(GIQuestionBean data, int code, String msg) {
                        view.showQuestion(data);
                    }

                    @Override
                    public void onFail(boolean isNetworkError, int code, String msg) {
                        view.onLoadFailed(code, msg);
                    }
                }, "sid", sid, "type", type);
            }

            @Override
            public void onFail(boolean isNetworkError, int code, String msg) {
                view.onLoadFailed(code, msg);
                // The banner ad comes with the page, so a failed page also means there is no ad.
                view.onAdFailed(code, msg);
            }
        }, "sid", sid, "type", type);
    }
}

/*
 * Subclasses supply the layout id and two hooks, and the fragment lifecycle runs them in order.
 * onAttach creates and preloads the reward video, and onCreate drops the title bar. onCreateView
 * inflates getLayoutId(). onViewCreated sets active and then calls initViews followed by
 * onViewReady. showRewardVideo plays the ad only once onAttach has created it, and before that it
 * silently does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.RewardVideoParam;

/**
 * Base of the app's dialogs: inflates getLayoutId(), then calls initViews and onViewReady; opens
 * reward videos through the ad SDK (here its stand-in).
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Activity activity;
    protected boolean active;
    protected boolean tipsShown;
    protected String logTag = "BaseDialogFragment";
    protected String showTag;
    private RewardVideoAd rewardVideoAd;

    protected abstract void initViews(View rootView);

    protected abstract void onViewReady();

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // The video is loaded ahead so it is ready when the dialog asks for it.
        rewardVideoAd = RewardVideoAd.create(activity);
        rewardVideoAd.load(0, AppApplication.getSid(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the hooks run, so initViews and onViewReady already see the dialog as active.
        active = true;
        initViews(view);
        onViewReady();
    }

    protected boolean isRewardReady() {
        // Only checks that onAttach has created the ad; it does not ask whether the video has
        // finished loading.
        return rewardVideoAd != null;
    }

    protected void showRewardVideo(RewardVideoParam param) {
        if (isRewardReady()) {
            // The param's type and force flag go straight to the ad's show call, together with the
            // host activity.
            rewardVideoAd.show(param.getType(), activity, param.isForceShow());
        }
    }
}

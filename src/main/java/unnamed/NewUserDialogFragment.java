/*
 * Shows a top-anchored reward dialog with the coin amount and a pulsing watch button. When the
 * user data's red switch equals 1, a MessageHandler ticks message 100 once a second, starting from
 * countdown 4. At zero it either calls showTips or, while the reward is not ready, restarts the
 * count under a pending label. showTips is reached by the countdown or by a button tap; it stops
 * the ticks, swaps layouts, opens a reward video after 1 s and dismisses the dialog after 60 s.
 * onDismiss stops ticks and animation and reports onResult(0, "0").
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.RewardVideoParam;
import com.garrilix.wifi.utils.Analytics;
import com.garrilix.wifi.utils.LogUtil;
import com.orhanobut.hawk.Hawk;

public class NewUserDialogFragment extends BaseDialogFragment implements View.OnClickListener, MessageHandler.MessageCallback {

    private View mainLayout;
    private View tipsLayout;
    private TextView coinView;
    private TextView tipsCoinView;
    private ImageView closeView;
    private TextView watchButton;


    /**
     * The first message is sent immediately, so the button reads 3, 2, 1 and reaches 0 on the
     * fourth tick, about 3 s in.
     */
    private int countdown = 4;
    private MessageHandler countdownHandler;

    private String coinAmount;
    private ResultCallback resultCallback;
    /**
     * Set to false at the first zero where isRewardReady() fails and never set back in this class,
     * so later ticks keep showing the pending label.
     */
    private boolean rewardReady = true;
    private AnimatorSet buttonAnimator;


    @Override
    public void handleMessage(Message message) {
        // Drops any other message code, and any tick that arrives after dismissal or after
        // showTips has cleared the handler.
        if (message == null || message.what != 100 || !active || countdownHandler == null || watchButton == null) {
            return;
        }

        countdown--;
        if (countdown == 0) {
            watchButton.setText("领取红包");
            // When the reward is not ready, the count restarts at 4 and is checked again at the
            // next zero, about 4 s later.
            if (!isRewardReady()) {
                rewardReady = false;
                countdown = 4;
                watchButton.setText("奖励发放中...");
                countdownHandler.sendEmptyMessageDelayed(100, 1000);
            } else {
                showTips();
            }
        } else {
            if (!rewardReady) {
                watchButton.setText("奖励发放中...");
            } else {
                watchButton.setText("领取红包(" + countdown + ")");
            }
            // Each tick schedules the next one, so the chain ends as soon as the handler is
            // cleared or a tick does not reschedule.
            countdownHandler.sendEmptyMessageDelayed(100, 1000);
        }
    }

    @Override
    protected void initViews(final View rootView) {
        Dialog dialog = getDialog();
        // Outside taps are ignored, while the back key still cancels because cancelable stays
        // true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0.8f);
            window.setGravity(Gravity.TOP);
        }
        logTag = "NewUserDialogFragment";

        mainLayout = rootView.findViewById(R.id.xrhl_layout);

        tipsLayout = rootView.findViewById(R.id.tips_layout);
        tipsLayout.setVisibility(View.GONE);

        coinView = rootView.findViewById(R.id.coin_tv);
        tipsCoinView = rootView.findViewById(R.id.tips_coin_tv);
        closeView = rootView.findViewById(R.id.closeIv);
        closeView.setOnClickListener(this);
        // "" + coinAmount yields "null" if showDialog did not set it, giving "+null" in the tips
        // view.
        coinView.setText("" + coinAmount);
        tipsCoinView.setText("+" + coinAmount);

        watchButton = rootView.findViewById(R.id.watch_video);
        watchButton.setOnClickListener(this);

        // The close icon is made visible only by this task, 5000 ms after the views are built.
        showCloseDelayed();

        // Stores Boolean.FALSE under KEY_SHOW_GUIDE in Hawk's persistent storage every time the
        // views are built.
        Hawk.put("KEY_SHOW_GUIDE", Boolean.FALSE);
        countdownHandler = new MessageHandler(this);
        // 延时开关
        if ((UserManager.INSTANCE.getUserData() != null) && (UserManager.INSTANCE.getUserData().getNuserRedSwitch() == 1)) {
            // If the switch is not 1, no tick is ever sent, so only a tap on the watch button
            // reaches showTips.
            countdownHandler.sendEmptyMessage(100);
        }


        //按钮缩放动画
        buttonAnimator = new AnimatorSet();
        // Pulses 1.0 → 0.9 → 1.05 and back again, 1500 ms per pass, until the dialog is dismissed.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(watchButton, "scaleX", 1.0F, 0.9F, 1.05F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(watchButton, "scaleY", 1.0F, 0.9F, 1.05F);
        // Infinite REVERSE repeats keep the pulse running until onDismiss cancels the set.
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        // The interpolator and duration set on the AnimatorSet apply to both child animators.
        buttonAnimator.setInterpolator(new LinearInterpolator());
        buttonAnimator.setDuration(1500);
        buttonAnimator.play(scaleXAnimator).with(scaleYAnimator);
        buttonAnimator.start();
    }


    @Override
    protected void onViewReady() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_user;
    }

    private void showCloseDelayed() {
        DelayedExecutor.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (closeView != null) {
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        }, 5 * 1000);
    }

    private void showTips() {
        tipsShown = true;
        if (countdownHandler != null) {
            // Removing queued messages and nulling the handler makes any tick still in flight
            // return early in handleMessage.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        mainLayout.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);

        // The video opens 1000 ms after the tips layout appears, and openRewardVideo skips it if
        // the activity is finishing or destroyed.
        DelayedExecutor.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                openRewardVideo();
            }
        }, 1000);


        // Auto-dismiss after 60 s happens only while active; a close before then clears active in
        // onDismiss, so this task does nothing.
        DelayedExecutor.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (active) {
                    try {
                        // dismissAllowingStateLoss does not throw if state was already saved, and
                        // any other exception is swallowed.
                        dismissAllowingStateLoss();
                    } catch (Exception e) {
                    }
                }
            }
        }, 60 * 1000);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.closeIv) {
            dismissAllowingStateLoss();
        } else if (id == R.id.watch_video) {
            // A tap jumps straight to the tips stage without waiting for the countdown or calling
            // isRewardReady.
            showTips();
        }
    }

    private void openRewardVideo() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Analytics.getInstance().onEvent(AppApplication.getContext(), "count_show_new_user_red_video");
        RewardVideoParam param = new RewardVideoParam();
        param.setType(11000);
        param.setShowType(111);
        param.setForceShow(true);
        showRewardVideo(param);
        LogUtil.d(logTag, "openRewardVideo  ");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // active is cleared first so that delayed tasks and queued ticks see the dialog as closed.
        active = false;
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
        }
        if (resultCallback != null) {
            // Code 0 with message "0" is reported on every dismissal, whether by the close icon,
            // the back key or the timeout.
            resultCallback.onResult(0, "0");
        }
    }

    /**
     * Sets coinAmount and the tag before show, because initViews reads coinAmount once the view is
     * created.
     */
    public void showDialog(FragmentManager manager, String tag, String coinAmount) {
        this.coinAmount = coinAmount;
        this.showTag = tag;
        LogUtil.i(showTag, "===上报模块===");
        super.show(manager, tag);
    }

    public void setCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * The arguments Bundle is empty; all data arrives through showDialog and setCallback.
     */
    public static NewUserDialogFragment newInstance() {
        NewUserDialogFragment fragment = new NewUserDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

}

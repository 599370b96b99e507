/*
 * Runs a guess-the-idiom quiz screen: it inflates a layout, fills a row of question cells from the
 * idiom string and a row of tappable option cells, and sends a pick to the controller once every
 * blank cell is filled. Question data arrives through showQuestion, page data (remaining draws,
 * carousel images) through onPageLoaded, and failures through onLoadFailed, and each of the three
 * stops the pull-to-refresh spinner. createView must run before these callbacks, because they use
 * the views that initViews looks up. The current question, the last-chance flag and the visibility
 * flag are shared across calls; visibility gates the failure toast and triggers ad loading.
 */
package com.garrilix.wifi.luckly.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrilix.AppApplication;
import com.garrilix.base.PullRefreshLayout;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.BannerAdInfo;
import com.garrilix.wifi.bean.GIAnswerBean;
import com.garrilix.wifi.bean.GIOptionsBean;
import com.garrilix.wifi.bean.GIPageBean;
import com.garrilix.wifi.bean.GIQuestionBean;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.ClickUtil;
import com.garrilix.wifi.utils.DensityUtil;
import com.garrilix.wifi.utils.LinkUtil;
import com.garrilix.wifi.utils.LogUtil;
import com.garrilix.wifi.utils.NumberUtil;
import com.garrilix.wifi.utils.ToastUtil;
import com.garrilix.wifi.view.BannerAdView;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfigManager;
import unnamed.AdLoader;
import unnamed.AnswerListener;
import unnamed.BannerAdCallback;
import unnamed.DelayedExecutor;
import unnamed.DelayedTask;
import unnamed.GuessIdiomController;
import unnamed.IdiomTimer;
import unnamed.QuestionRequest;

/**
 * Acts as the click listener for the back button and every option cell, as the carousel click
 * listener, and as the banner ad callback.
 */
public class GuessIdiomView implements View.OnClickListener, BannerAdCallback, OnBannerListener {
    private Activity activity;
    private GuessIdiomController controller;
    // 是否是最后一次答题机会
    private boolean isLastChance;
    private String TAG = "GuessIdiomView";
    private FrameLayout rootView;
    private TextView todayNumText;
    private TextView hintText;
    /**
     * Carousel entries from the latest page load; a carousel position indexes straight into this
     * list.
     */
    private List<GIPageBean.AdBean> adList;
    private Banner banner;
    private IdiomTimer idiomTimer;
    private boolean hideBack;
    private AlphaAnimation blinkAnimation;
    private ImageView dotImage;
    private BannerAdView bannerAdView;
    private BannerAdInfo bannerAdInfo;
    private PullRefreshLayout refreshLayout;
    /**
     * Set by onVisible and onInvisible; onLoadFailed only shows a toast while this is true.
     */
    private boolean visible;
    private AnswerListener resultListener;
    /**
     * Latest question passed to showQuestion; onClick reads its draw counts and id, and
     * submitAnswer passes it back to the listener.
     */
    private GIQuestionBean question;
    private LinearLayout questionLayout;
    private LinearLayout answerLayout;
    private AdLoader adLoader;

    /**
     * Only stores its arguments; no view exists until createView is called.
     */
    public GuessIdiomView(Activity activity, GuessIdiomController controller, AnswerListener listener, boolean hideBack) {
        this.activity = activity;
        this.controller = controller;
        resultListener = listener;
        this.hideBack = hideBack;
    }

    /**
     * Scans cells left to right and returns the first one with empty text, which is the first
     * blank left by showQuestion clearing a question mark; returns null once all cells hold text.
     */
    private TextView findEmptyAnswerView() {
        for (int i = 0; i < questionLayout.getChildCount(); i++) {
            TextView textView = (TextView) questionLayout.getChildAt(i);
            if (TextUtils.isEmpty(textView.getText())) {
                return textView;
            }
        }
        return null;
    }

    private void notifyControllerStart() {
        if (controller != null) controller.start();
    }

    /**
     * Pull-to-refresh handler; it repeats the same sequence that createView runs after building
     * the views.
     */
    private void refreshAll() {
        notifyControllerStart();
        notifyLastChance();
        requestQuestion();
    }

    /**
     * The left margin goes on every cell except the first, so the row starts flush with the layout
     * edge and the gaps fall only between cells.
     */
    private TextView createQuestionCell(int size, int margin, int idx) {
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        if (idx != 0) lp.leftMargin = margin;
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.mipmap.guess_idiom_question_text_bg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        textView.setTextColor(Color.parseColor("#06774B"));
        return textView;
    }

    /**
     * A zero or negative count is shown as 0, the hint is made visible and both rows are emptied,
     * so no option is left to tap; for example 5 daily draws with 7 used gives -2, which displays
     * as 0.
     */
    private void updateTodayNum(int todayNum) {
        if (todayNum <= 0) {
            hintText.setVisibility(View.VISIBLE);
            todayNum = 0;
            questionLayout.removeAllViews();
            answerLayout.removeAllViews();
        } else {
            hintText.setVisibility(View.GONE);
        }

        todayNumText.setText( activity.getString(R.string.GI_todayNum, todayNum));
    }

    /**
     * Pull-to-refresh is enabled only when the scroll view is at the very top (y == 0), so a
     * downward drag in mid-page scrolls instead of refreshing; the state is changed only when it
     * differs.
     */
    private void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
        if (y == 0) {
            if (!refreshLayout.isEnabled())
                refreshLayout.setEnabled(true);
        } else {
            if (refreshLayout.isEnabled())
                refreshLayout.setEnabled(false);
        }
    }

    private TextView createOptionView(int width, int height, int margin, int position) {
        TextView optionView = new TextView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        if (position != 0) lp.leftMargin = margin;
        optionView.setLayoutParams(lp);
        optionView.setGravity(Gravity.CENTER);
        optionView.setTextColor(Color.parseColor("#ffffff"));
        optionView.setBackground(activity.getDrawable(R.mipmap.guess_idiom_answern_text_bg));
        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        return optionView;
    }

    private void notifyLastChance() {
        if (controller != null)
            controller.setLastChance(isLastChance);
    }

    /**
     * Same scan as findEmptyAnswerView; onClick uses it after filling a cell to learn whether that
     * tap completed the idiom.
     */
    private boolean hasEmptySlot() {
        for (int i = 0; i < questionLayout.getChildCount(); i++) {
            TextView view = (TextView) questionLayout.getChildAt(i);
            if (TextUtils.isEmpty(view.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns before createView has inflated the root. When netFlowEnabled is set, the container
     * becomes INVISIBLE, which keeps its space in the layout; otherwise one AdLoader is created
     * lazily and reused for every later load.
     */
    private void loadAd(View v) {
        if (rootView == null) return;
        FrameLayout adContainer = v.findViewById(R.id.adContainer);
        if (adContainer == null) return;
        if (AppApplication.netFlowEnabled) {
            adContainer.setVisibility(View.INVISIBLE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            if (adLoader == null) {
                adLoader = new AdLoader(activity, AdConfigManager.getConfig());
            }
            adLoader.load(adContainer, activity);
        }
    }

    private void initViews() {
        todayNumText = rootView.findViewById(R.id.todayNumTv);
        hintText = rootView.findViewById(R.id.hintTv);
        questionLayout = rootView.findViewById(R.id.questionLLy);
        answerLayout = rootView.findViewById(R.id.answerLLy);
        LinearLayout backView = rootView.findViewById(R.id.back);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        ScrollView scrollView = rootView.findViewById(R.id.scrollView);

        // Forwards scroll changes so the refresh gesture follows the scroll position.
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onScrollChanged(v, x, y, oldX, oldY));

        refreshLayout.setOnRefreshListener(this::refreshAll);
        backView.setOnClickListener(this);
        if (hideBack) backView.setVisibility(View.GONE);
        else backView.setVisibility(View.VISIBLE);
        dotImage = rootView.findViewById(R.id.questionDotIv);
        bannerAdView = rootView.findViewById(R.id.bannerAdView);
        banner = rootView.findViewById(R.id.banner);
        banner.setOnBannerListener(this);
        // The timer is stopped in release.
        idiomTimer = new IdiomTimer(activity);
        idiomTimer.setInterval(1);
        // Alpha moves from 0.4 to 1.0 over 350 ms and then reverses, forever, so the dot pulses
        // once every 700 ms until release cancels it.
        blinkAnimation = new AlphaAnimation(0.4f, 1.0f);
        blinkAnimation.setDuration(350);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        dotImage.setAnimation(blinkAnimation);
        blinkAnimation.start();
    }

    @Override
    public void OnBannerClick(int position) {
        if (position >= 0 && position < adList.size()) {
            LogUtil.i("OnBannerClick", "position = " + position);
            if (activity == null) return;
            GIPageBean.AdBean adBean = adList.get(position);
            String link = adBean.getLink();
            if (LinkUtil.isDispatchLink(link)) {
                String s = LinkUtil.parseDispatchUrl(link);
                DispatchActivity.start(activity, s, "");
            } else {
                Intent intent = new Intent(activity, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", link);
                bundle.putString("Title", "");
                bundle.putString("Task", "H5");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click passes through the fast-click guard first; a rejected click only shows a
        // toast.
        if (ClickUtil.isNotFast()) {
            if (v.getId() == R.id.back) {
                if (activity != null) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                    activity.finish();
                }
            } else {
                // The tag is the option bean attached in showQuestion. Disabling the cell stops
                // one option from filling two blanks; showQuestion re-enables the cells when it
                // reuses them.
                GIOptionsBean bean = (GIOptionsBean) v.getTag();
                v.setEnabled(false);

                // 用户选项回显
                TextView view = findEmptyAnswerView();
                if (view != null) {
                    view.setText(bean.getValue());
                }

                // Nothing is submitted until the last blank is filled, and only the option tapped
                // last is sent. With two blanks, the first tap just fills a cell and the second
                // tap submits that second option's id.
                boolean empty = hasEmptySlot();
                if (!empty) {
                    // Remaining draws are daily minus used, with unparsable values taken as 0; for
                    // example 10 and 9 give 1 and submit, while 10 and 10 give 0 and show the
                    // used-up toast.
                    int surplusCount = NumberUtil.parseInt(question.getDay_draws_num(), 0) - NumberUtil.parseInt(question.getUser_draws_num(), 0);
                    boolean hasChance = surplusCount > 0;
                    if (hasChance) {
                        controller.submitAnswer(question.getId(), bean.getId());
                    } else {
                        ToastUtil.show("今天答题次数已用完，请明天再来!");
                    }
                }
            }
        } else {
            ToastUtil.show("您点击太快了，请稍后");
        }
    }

    /**
     * Inflates with no parent, so the caller must attach getView() itself. The views must exist
     * before the controller start and the question request, because their results fill those
     * views.
     */
    public void createView(Bundle bundle) {
        if (activity == null) return;
        rootView = (FrameLayout) LayoutInflater.from(activity)
                .inflate(R.layout.guess_idiom_view, null);
        initViews();
        notifyControllerStart();
        notifyLastChance();
        requestQuestion();
    }

    /**
     * The request reports back to this view; the session id is read from stored preferences on
     * each call.
     */
    public void requestQuestion() {
        final QuestionRequest request = new QuestionRequest(this);
        String sid = DensityUtil.getString("sid", activity);
        request.request(sid, "3");
    }

    /**
     * Only a zero or negative count is acted on here (last chance cleared, rows emptied); a
     * positive count is left to showQuestion. The image list is built in adList order, so a
     * carousel position maps back to the matching ad.
     */
    public void onPageLoaded(GIPageBean bean) {
        stopRefresh();
        if (bean == null) return;
        int todayNum = NumberUtil.parseInt(bean.getDay_draws_num(), 0) - NumberUtil.parseInt(bean.getUser_draws_num(), 0);
        if (todayNum <= 0) {
            isLastChance = false;
            updateTodayNum(todayNum);
        }
        adList = bean.getImgH5Ad();
        List<String> images = new ArrayList<>();
        for (GIPageBean.AdBean ad : adList) images.add(ad.getImg());
        banner.setImages(images).start();
    }

    public View getView() {
        return rootView;
    }

    /**
     * Clears and drops the blink animation and the dot; the timer is only stopped, not released.
     */
    public void release() {
        if (dotImage != null) {
            dotImage.clearAnimation();
            dotImage = null;
        }
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
            blinkAnimation = null;
        }
        if (idiomTimer != null) {
            idiomTimer.stop();
        }
    }

    public void resumeBanner() {
        if (banner != null) banner.startAutoPlay();
    }

    /**
     * Sizes are converted from dp to pixels. The layout width is taken as the shorter screen side
     * so that landscape uses the portrait width. At density 3 on a 1080-pixel side, the question
     * gap is (1080 - 450 - 4 * 123) / 5 = 27 and the option gap is (1080 - 360 - 4 * 150) / 5 =
     * 24, using integer division.
     */
    public void showQuestion(GIQuestionBean bean) {
        question = bean;
        stopRefresh();
        if (activity == null) return;
        int qSize = DensityUtil.dp2px(activity, 41);
        int oWidth = DensityUtil.dp2px(activity, 50);
        int oHeight = DensityUtil.dp2px(activity, 54);
        int realNum = NumberUtil.parseInt(bean.getDay_draws_num(), 0) - NumberUtil.parseInt(bean.getUser_draws_num(), 0);
        // True only when exactly one draw remains, so the answer that follows is flagged as the
        // last chance.
        isLastChance = realNum == 1;
        updateTodayNum(realNum);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int dWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int qMargin = (dWidth - DensityUtil.dp2px(activity, 150) - qSize * 4) / 5;
        int oMargin = (dWidth - DensityUtil.dp2px(activity, 120) - oWidth * 4) / 5;

        char[] qIdioms = bean.getIdions().toCharArray();
        int qLength = qIdioms.length;
        // When the cell count matches the idiom length, existing cells are reused; otherwise the
        // row is rebuilt. A half-width or full-width question mark becomes an empty cell, which
        // marks a blank to fill.
        if (qLength > 0 && questionLayout.getChildCount() == qLength) {
            // 更新成语
            for (int i = 0; i < qLength; i++) {
                String value = String.valueOf(qIdioms[i]);
                TextView q = (TextView) questionLayout.getChildAt(i);
                q.setText(value);
                if ("?".equals(value) || "？".equals(value)) {
                    q.setText("");
                }
            }
        } else {
            // 首次添加
            questionLayout.removeAllViews();
            for (int i = 0; i < qLength; i++) {
                String value = String.valueOf(qIdioms[i]);
                TextView q = createQuestionCell(qSize, qMargin, i);
                q.setText(value);
                if ("?".equals(value) || "？".equals(value)) {
                    q.setText("");
                }
                questionLayout.addView(q);
            }
        }

        // 更新答案
        List<GIOptionsBean> oList = bean.getOptions();
        int oSize = oList.size();
        // Reused option cells are re-enabled and re-tagged, which undoes the disabling done in
        // onClick for the previous question.
        if (oSize > 0 && answerLayout.getChildCount() == oSize) {
            for (int i = 0; i < oSize; i++) {
                GIOptionsBean optionsBean = oList.get(i);
                TextView a = (TextView) answerLayout.getChildAt(i);
                a.setText(optionsBean.getValue());
                a.setEnabled(true);
                a.setTag(optionsBean);
                a.setOnClickListener(this);
            }
        } else {
            answerLayout.removeAllViews();
            for (int i = 0; i < oSize; i++) {
                GIOptionsBean optionsBean = oList.get(i);
                TextView a = createOptionView(oWidth, oHeight, oMargin, i);
                a.setText(optionsBean.getValue());
                a.setTag(optionsBean);
                a.setOnClickListener(this);
                answerLayout.addView(a);
            }
        }
    }

    /**
     * The message is logged, and no toast is shown when it contains any of the three fixed phrases
     * below. Any other failure shows a toast, but only while the view is visible.
     */
    public void onLoadFailed(int code, String msg) {
        stopRefresh();
        LogUtil.i(TAG, msg);
        if (!TextUtils.isEmpty(msg) && (
                msg.contains("用尽") ||
                msg.contains("全部完成")||
                msg.contains("明日再来") )) {
            return;
        }

        if (visible) ToastUtil.show("获取数据失败，请再试！");
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each time the view becomes visible, a fresh ad load is started.
     */
    public void onVisible() {
        visible = true;
        LogUtil.d(TAG, "onVisible");
        loadAd(rootView);
    }

    @Override
    public void onAdLoaded(List<BannerAdInfo> array) {
        if (array != null && !array.isEmpty()) {
            bannerAdInfo = array.get(0);
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.setBannerAdInfo(bannerAdInfo);
            bannerAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = bannerAdInfo.getUrl();
                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Url", url);
                    bundle.putString("Title", bannerAdInfo.getTitle());
                    bundle.putString("Task", "H5AD");
                    bundle.putInt("ViewTime", bannerAdInfo.getViewTime());
                    bundle.putBoolean("HasGot", bannerAdInfo.isHasGot());
                    bundle.putInt("position", GoldEvent.POSITION_GUESS_IDIOM);
                    intent.putExtras(bundle);
                    if (activity != null) activity.startActivity(intent);
                    if (resultListener != null)
                        resultListener.onTaskCompleted(bannerAdInfo.getTask_id());

                    // 延迟刷新题目
                    DelayedExecutor.postDelayed(new DelayedTask() {
                        @Override
                        public void run() {
                            requestQuestion();
                        }
                    }, 1000);
                }
            });
        } else {
            bannerAdView.setVisibility(View.GONE);
        }
    }

    public void onInvisible() {
        visible = false;
        LogUtil.d(TAG, "onInvisible");
    }

    /**
     * Called with the server's result for a submission; it passes on the question shown at that
     * moment and the last-chance flag set by showQuestion.
     */
    public void submitAnswer(GIAnswerBean bean) {
        if (resultListener != null) {
            resultListener.onAnswer(question, bean, isLastChance);
        }
    }

    @Override
    public void onAdFailed(int errCode, String msg) {
        LogUtil.d(TAG, "errCode = " + errCode + " errMsg = " + msg);
        bannerAdView.setVisibility(View.GONE);
    }
}

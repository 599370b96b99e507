/*
 * Drives the idiom game inside HomeActivity against the stub server, which allows five answers a
 * day per sid. Each test stores a fixed sid, opens the activity with or without selecting the
 * idiom tab, and waits for the server's question to fill the cell row and the four-option row.
 * Clicks go through pick, which first advances the looper clock past the fast-click guard.
 * useChances spends answers straight through ApiClient before opening, so a test can start with
 * part or all of the quota used. The static SID keeps every request in one test under the same
 * quota.
 */
package com.garrilix.wifi.luckly.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.TestSupport;
import com.garrilix.net.ApiClient;
import com.garrilix.stub.StubServer;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.ClickUtil;
import com.garrilix.wifi.utils.DensityUtil;
import com.garrilix.wifi.web.X5WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The guess-idiom game in HomeActivity against the stand-in server (5 answers a day). */
@RunWith(RobolectricTestRunner.class)
public class GuessIdiomGameTest {
    /**
     * Sid stored before each test; the stub server counts answers against it, so useChances and
     * the game share one quota.
     */
    private static final String SID = "idiom-test";
    /**
     * The failure toast text that failingRequestToastsOnlyWhileVisible expects only after the tab
     * is shown.
     */
    private static final String FAILED = "获取数据失败，请再试！";
    private StubServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private LinearLayout cells;
    private LinearLayout options;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Stored under "sid", which is the same key used by the requests in useChances.
        DensityUtil.putString("sid", SID, RuntimeEnvironment.getApplication());
        ClickUtil.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With visible false the idiom tab is never clicked, so the game loads while hidden.
     */
    private void open(boolean visible) {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        if (visible) activity.findViewById(R.id.tab_idiom).performClick();
        cells = activity.findViewById(R.id.questionLLy);
        options = activity.findViewById(R.id.answerLLy);
    }

    private void openQuestion() throws Exception {
        open(true);
        // Four options means the first question has arrived and been bound.
        TestSupport.await(() -> options.getChildCount() == 4);
    }

    private static String text(ViewGroup row, int i) {
        return ((TextView) row.getChildAt(i)).getText().toString();
    }

    private String today() {
        return ((TextView) activity.findViewById(R.id.todayNumTv)).getText().toString();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every delayed post that falls due, such
        // as banner turns and guard time-outs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks option i past the fast-click guard. */
    private void pick(int i) {
        // 600 ms of looper time passes the guard; wrongOptionGetsTheServersWrongAnswer shows that
        // a click with no idle in between is refused.
        idle(600);
        options.getChildAt(i).performClick();
    }

    /**
     * Each call spends one of the day's five answers, so useChances(5) leaves none and
     * useChances(4) leaves one.
     */
    private static void useChances(int n) throws Exception {
        // An array, so the anonymous callbacks can count into it; onFail does not count, so any
        // failed answer makes the final await time out.
        final int[] done = {0};
        for (int i = 0; i < n; i++) {
            new ApiClient().request("idiom/answer", Object.class, new ApiClient.ApiCallback<Object>() {
                public void onSuccess(Object data, int code, String msg) {
                    done[0]++;
                }

                public void onFail(boolean isNetworkError, int code, String msg) {
                }
            }, "sid", SID, "questionId", "0", "optionId", "1", "lastChance", "false");
        }
        TestSupport.await(() -> done[0] == n);
    }

    @Test
    public void questionShowsCellsOptionsAndToday() throws Exception {
        openQuestion();
        // The bars group the cells as laid out: cells 0 and 1 read "画蛇", cell 2 reads "添", and
        // cell 3 is the blank.
        assertEquals("画蛇|添|", text(cells, 0) + text(cells, 1) + "|" + text(cells, 2) + text(cells, 3) + "|");
        assertEquals("蛇龙足手", text(options, 0) + text(options, 1) + text(options, 2) + text(options, 3));
        assertEquals("今日剩余答题次数：5", today());
    }

    /** Also the rule: the next question of the same length reuses the views and re-enables the options. */
    @Test
    public void rightOptionFillsBlankSubmitsAndReusesCells() throws Exception {
        openQuestion();
        View cell = cells.getChildAt(3);
        // Option 2 is "足", the right answer. Both views are kept to check, after the next
        // question, that the same instances were reused.
        View option = options.getChildAt(2);
        pick(2);
        assertEquals("足", text(cells, 3));
        assertFalse(option.isEnabled());
        // The next question arrives when cell 0 changes to "守"; only then are the toast, the reuse
        // and the count of 4 checked.
        TestSupport.await(() -> "守".equals(text(cells, 0)));
        assertTrue(ShadowToast.showedToast("回答正确，获得10金币"));
        assertSame(cell, cells.getChildAt(3));
        assertSame(option, options.getChildAt(2));
        assertEquals("", text(cells, 3));
        assertTrue(option.isEnabled());
        assertEquals("今日剩余答题次数：4", today());
    }

    /** Also the rule: a click too fast after another is refused with a toast. */
    @Test
    public void wrongOptionGetsTheServersWrongAnswer() throws Exception {
        openQuestion();
        // Option 1 ("龙") is wrong. The click on option 3 that follows at once, with no idle, falls
        // inside the guard.
        pick(1);
        options.getChildAt(3).performClick();
        assertTrue(ShadowToast.showedToast("您点击太快了，请稍后"));
        // The refused click must not disable the option it hit.
        assertTrue(options.getChildAt(3).isEnabled());
        TestSupport.await(() -> ShadowToast.showedToast("回答错误，正确答案：画蛇添足"));
    }

    @Test
    public void usedUpQuotaShowsHintAndEmptyRowsWithoutToast() throws Exception {
        useChances(5);
        open(true);
        // Waits for the view's log line about the used-up quota, because that case shows no toast
        // to wait for.
        TestSupport.await(() -> ShadowLog.getLogsForTag("GuessIdiomView").stream().anyMatch(l -> l.msg.contains("用尽")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hintTv).getVisibility());
        assertEquals(0, cells.getChildCount() + options.getChildCount());
        // Running out of answers is not treated as a failed fetch, so the failure toast must not
        // appear.
        assertFalse(ShadowToast.showedToast(FAILED));
    }

    @Test
    public void failingRequestToastsOnlyWhileVisible() throws Exception {
        // The extra path segment makes every game request fail against the stub server.
        System.setProperty("garrilix.api", server.baseUrl() + "none/");
        open(false);
        // An INFO log from the view marks the failed load; no toast is expected while the tab is
        // hidden.
        TestSupport.await(() -> ShadowLog.getLogsForTag("GuessIdiomView").stream().anyMatch(l -> l.type == Log.INFO));
        assertFalse(ShadowToast.showedToast(FAILED));
        activity.findViewById(R.id.tab_idiom).performClick();
        View layout = cells;
        while (!(layout instanceof SwipeRefreshLayout)) layout = (View) layout.getParent();
        // Reads the layout's private refresh listener so the pull can be fired without a touch
        // gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(layout, "mListener");
        pull.onRefresh();
        // The same failure now toasts, because the tab is visible.
        TestSupport.await(() -> ShadowToast.showedToast(FAILED));
    }

    /** Also the rule: a banner stopped while away turns again when the activity resumes. */
    @Test
    public void h5BannerOpensWebAndDispatchPages() throws Exception {
        openQuestion();
        View banner = activity.findViewById(R.id.banner);
        banner.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The banner's first item is an H5 link, opened in X5WebViewActivity with its URL under
        // "Url".
        assertEquals("https://www.example.com/idiom/h5", web.getStringExtra("Url"));
        // Leaving the window stops the turning, as the banner does on a device; then the user is back.
        ViewGroup parent = (ViewGroup) banner.getParent();
        int index = parent.indexOfChild(banner);
        // Detaching and re-attaching the banner stops its turning, and pause then resume must
        // start it again; the 2000 ms idle then moves it to the next item.
        parent.removeView(banner);
        parent.addView(banner, index);
        controller.pause().resume();
        idle(2000);
        banner.performClick();
        Intent dispatch = shadowOf(activity).getNextStartedActivity();
        assertEquals(DispatchActivity.class.getName(), dispatch.getComponent().getClassName());
        // The second item goes through DispatchActivity, which here forwards to HomeActivity.
        DispatchActivity page = Robolectric.buildActivity(DispatchActivity.class, dispatch).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerAdOpensItsPageAndCompletesItsTask() throws Exception {
        openQuestion();
        View ad = activity.findViewById(R.id.bannerAdView);
        ad.performClick();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.example.com/idiom/banner", first.getStringExtra("Url"));
        // The first open carries HasGot false, meaning the ad task is not yet done.
        assertFalse(first.getBooleanExtra("HasGot", true));
        // Each round lets 1000 ms of looper time pass and clicks again, until an opened page
        // reports HasGot true and the task counts as completed.
        TestSupport.await(() -> {
            idle(1000);
            ad.performClick();
            return shadowOf(activity).getNextStartedActivity().getBooleanExtra("HasGot", false);
        });
        // The page is built from the first intent and shows a title followed by a WebView loading
        // the ad URL.
        X5WebViewActivity page = Robolectric.buildActivity(X5WebViewActivity.class, first).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("看广告领金币", text(root, 0));
        assertEquals("https://www.example.com/idiom/banner", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }

    @Test
    public void lastChanceIsToldWithTheAnswerThenTheHintShows() throws Exception {
        // Four answers are spent first, so this question is the last one of the day.
        useChances(4);
        openQuestion();
        assertEquals("今日剩余答题次数：1", today());
        pick(2);
        TestSupport.await(() -> activity.findViewById(R.id.hintTv).getVisibility() == View.VISIBLE);
        // On the last chance the reward toast also says the day's answers are used up, and both
        // rows are emptied.
        assertTrue(ShadowToast.showedToast("回答正确，获得10金币，今日答题机会已用完"));
        assertEquals(0, cells.getChildCount() + options.getChildCount());
    }

    /** 360dp short side: cell gaps (360 - 150 - 4 * 41) / 5 = 9, option gaps (360 - 120 - 4 * 50) / 5 = 8. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onlyCellsAfterTheFirstGetTheSplitMargin() throws Exception {
        // Under w360dp, 150 and 120 are the rows' fixed space and 41 and 50 the cell and option
        // widths. The 4 * 41 = 164 left over from 360 - 150 = 210 is 46, and 46 / 5 rounds down to
        // 9; for options, 360 - 120 - 200 = 40 and 40 / 5 = 8.
        openQuestion();
        for (int i = 0; i < 4; i++) {
            // The first child of each row always has a left margin of 0; only the later children
            // get the split gap.
            assertEquals(i == 0 ? 0 : 9, ((LinearLayout.LayoutParams) cells.getChildAt(i).getLayoutParams()).leftMargin);
            assertEquals(i == 0 ? 0 : 8, ((LinearLayout.LayoutParams) options.getChildAt(i).getLayoutParams()).leftMargin);
        }
    }
}

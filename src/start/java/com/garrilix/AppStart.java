/*
 * Runs the real launch path under Robolectric and prints its findings instead of asserting them.
 * It drives activities through setup, advances the paused main looper by hand, and walks the view
 * tree. The order matters: the server must run before the activities make requests, and the
 * permission is granted before the looper moves on. The screen is printed and drawn only after 2 s
 * of looper time.
 */
package com.garrilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.stub.StubServer;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part under Robolectric: starts the stand-in server (and gives PollingService's bind
 * its binder), lets Robolectric create AppApplication, starts the launcher and follows it to
 * HomeActivity, allows the permission it asks for, then prints the Wi-Fi list's states and the
 * text on screen and saves target/home.png.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started first so that the activities' requests during setup find a server.
        StubServer server = TestSupport.startServer();
        // setup() takes the activity through create, start and resume, so by now the welcome
        // screen has already asked to start the next activity.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Robolectric does not launch the next activity; its intent is taken here and built by
        // hand.
        Intent home = shadowOf(welcome).getNextStartedActivity();
        // Building from that intent gives HomeActivity whatever extras the welcome screen put in
        // it.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The user taps "allow" on the permission that the activity asks for.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // null when the activity asked for no permission, in which case the grant step is skipped.
        if (asked != null) {
            System.out.println("== allowed " + String.join(", ", asked.requestedPermissions));
            // Granting on the application's shadow makes later permission checks in the app
            // succeed.
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so the result reports
            // every requested permission as granted.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        View screen = activity.getWindow().getDecorView();
        // 100 rounds of 20 ms give 2 s of main-looper time. The real sleep lets work on other
        // threads, such as network replies, post back before each round.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Only lines logged under HomeActivity's tag are printed; other tags are left out.
        ShadowLog.getLogsForTag("HomeActivity").forEach(log -> System.out.println("== " + log.msg));
        // getShortClassName drops the package part when it matches the app's package.
        System.out.println("== " + home.getComponent().getShortClassName());
        print(screen);
        // Only the most recent dialog is checked, so an earlier one that is still open is not
        // printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        // The size comes from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/home.png");
        server.stop();
    }

    /**
     * Walks the tree depth-first and prints non-empty texts in tree order. A hidden or gone view
     * is skipped together with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

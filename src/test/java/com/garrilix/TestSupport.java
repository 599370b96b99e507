/*
 * Starts the stub server for a test, points the app at it, and gives tests a way to wait for
 * asynchronous answers. Every test calls startServer in its set-up before opening any activity. It
 * calls await after triggering a request, until a UI or log condition holds.
 */
package com.garrilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garrilix.stub.StubServer;
import com.garrilix.wifi.main.service.PollingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Test helpers: the stand-in server on a free loopback port, and waiting for server answers.
 */
public final class TestSupport {

    /**
     * Starts the stand-in server and points the app's server setting at it. Also does the
     * device's part that Robolectric leaves out: binding PollingService gives its binder (other
     * binds get none).
     */
    public static StubServer startServer() throws Exception {
        // Port 0 lets the server take any free port; baseUrl then carries the port it actually
        // got.
        StubServer server = new StubServer(0).start();
        System.setProperty("garrilix.api", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent polling = new Intent(app, PollingService.class);
        // Registers a real PollingService binder for this intent, so a later bindService on
        // PollingService connects as it would on a device.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(polling, polling.getComponent(),
                Robolectric.setupService(PollingService.class).onBind(null));
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 5 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time rather than the looper clock, so background network
        // threads get real time to answer.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping lets worker threads deliver their results; idle then runs whatever they
            // posted to the main thread, and the condition is checked again.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

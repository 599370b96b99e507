package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for LitePal's application class (not served): it keeps the application context, which
 * is all the app takes from it.
 */
public class LitePalApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        // Null before onCreate in this stub, where LitePal's getContext throws instead.
        return context;
    }
}

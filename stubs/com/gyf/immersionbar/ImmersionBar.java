package com.gyf.immersionbar;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for ImmersionBar, whose served build takes no support Fragment: only the members the
 * app calls, doing their work on the fragment's window.
 */
public class ImmersionBar {

    private final Window window;
    private boolean fitsSystemWindows;
    private boolean fullScreen;
    private boolean darkFont;
    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;

    private ImmersionBar(Window window) {
        this.window = window;
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.requireActivity().getWindow());
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar statusBarColor(String color) {
        statusBarColor = Color.parseColor(color);
        return this;
    }

    public ImmersionBar navigationBarColor(String color) {
        navigationBarColor = Color.parseColor(color);
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // Here fullScreen hides the status bar with SYSTEM_UI_FLAG_FULLSCREEN; in ImmersionBar,
        // fullScreen(true) instead lets the activity reach under the navigation bar.
        flags = fullScreen ? flags | View.SYSTEM_UI_FLAG_FULLSCREEN : flags & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        decor.setSystemUiVisibility(flags);
        ViewGroup content = window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }
}

/*
 * Counts the fragment as shown on resume while not hidden, or on being unhidden while resumed, so
 * both activity resumes and show/hide transactions trigger it. Each show re-applies the status bar
 * hook, and the shown flag lets onFirstShow run at most once per instance.
 */
package com.garrilix.base;

import android.support.v4.app.Fragment;

/**
 * Sets the status bar each time the fragment shows and tells subclasses when it first shows.
 */
public class BaseFragment extends Fragment {

    private boolean shown;

    public boolean isActive() {
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }

    public void onFirstShow() {
    }

    public void initStatusBar() {
    }

    private void onShow() {
        initStatusBar();
        if (!shown) {
            shown = true;
            onFirstShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isResumed stops an unhide during pause from counting; onResume reports the show later
        // instead.
        if (!hidden && isResumed()) {
            onShow();
        }
    }
}

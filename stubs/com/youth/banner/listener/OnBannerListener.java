package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.4's click listener (com.youth.banner, not served; 2.x differs): the
 * position of the clicked image.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}

/*
 * Replacement for banner 1.4's OnBannerListener: a tap on the image at a position.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

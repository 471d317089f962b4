/*
 * Replacement for banner 1.4's Transformer: the page transformer classes that
 * Banner.setBannerAnimation takes; Default leaves the pages as the ViewPager places them.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}

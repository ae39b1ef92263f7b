/*
 * Scales a tab title between 0.75 and full size as its page scrolls in or out.
 */
package com.bratanor.weike.views;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title that grows as its page comes in and shrinks as it leaves.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear from 0.75 at 0 to 1 at 1: an enterPercent of 0.5 gives 0.875.
        setScaleX(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
        setScaleY(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The mirror of onEnter: a leavePercent of 0.4 gives 1 − 0.25 × 0.4 = 0.9.
        setScaleX(1 + (MIN_SCALE - 1) * leavePercent);
        setScaleY(1 + (MIN_SCALE - 1) * leavePercent);
    }
}

/*
 * Stand-in for CommonNavigatorAdapter of the MagicIndicator library, written from the app's
 * callers: the app says how many titles there are, makes each title view and (optionally) the
 * indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}

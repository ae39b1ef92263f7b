// Stand-in for Material Components' AppBarLayout, written from its one caller: SmartRefreshLayout's
// DesignUtil (links against it; it only acts when the refresh content is a CoordinatorLayout holding
// an AppBarLayout, which no layout of the app has). A vertical LinearLayout that does not scroll.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Told the offset at once; it never changes, as this bar does not scroll. */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.add(listener);
        listener.onOffsetChanged(this, 0);
    }

    public int getTotalScrollRange() {
        return 0;
    }
}

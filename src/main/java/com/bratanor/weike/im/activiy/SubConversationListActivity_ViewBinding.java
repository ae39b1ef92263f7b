/*
 * Binds a SubConversationListActivity with ButterKnife: the constructor finds the title text view
 * and the left_back view under a root view, and routes taps on left_back to onViewClicked through
 * a debouncing listener. unbind undoes both, and it can run only once.
 */
package com.bratanor.weike.im.activiy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class SubConversationListActivity_ViewBinding implements Unbinder {
    private SubConversationListActivity target;

    private View view7f09017a;

    public SubConversationListActivity_ViewBinding(SubConversationListActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public SubConversationListActivity_ViewBinding(final SubConversationListActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
        view7f09017a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SubConversationListActivity target = this.target;
        // The first call nulls target, so a second call to unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;

        view7f09017a.setOnClickListener(null);
        view7f09017a = null;
    }
}

/*
 * Binds the title text and the list of NewFriendApplyActivity from its view tree and sends taps on
 * the back view to onViewClicked. unbind clears the two fields and the listener and throws if it
 * is called twice.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class NewFriendApplyActivity_ViewBinding implements Unbinder {
    private NewFriendApplyActivity target;

    /**
     * Held only so unbind can detach the back view's listener.
     */
    private View view2131296634;

    @UiThread
    public NewFriendApplyActivity_ViewBinding(NewFriendApplyActivity target) {
        // The root is the decor view, so the content view must already be set for the lookups to
        // succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewFriendApplyActivity_ViewBinding(final NewFriendApplyActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
        view2131296634 = view;
        // A tap that comes before the main thread has handled the previous click is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind fails at the null check.
        NewFriendApplyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.recyclerView = null;

        view2131296634.setOnClickListener(null);
        view2131296634 = null;
    }
}

/*
 * Wires ShakeActivity's layout into the activity's fields and its click handler. The constructor
 * looks up each required view under the source view and assigns it to the matching activity field.
 * It then attaches a debounced click listener to the left_back view, and that listener calls
 * onViewClicked. unbind reverses all of this by nulling the fields and detaching the listener, so
 * the binding holds view references only until unbind runs.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class ShakeActivity_ViewBinding implements Unbinder {
  private ShakeActivity target;

  private View view7f09017a;

  @UiThread
  public ShakeActivity_ViewBinding(ShakeActivity target) {
    // The window's decor view is used as the lookup root, so the layout must already be set on the
    // window, or the required-view lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShakeActivity_ViewBinding(final ShakeActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.mTopLine = Utils.findRequiredViewAsType(source, R.id.main_shake_top_line, "field 'mTopLine'", ImageView.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.main_linear_top, "field 'mTopLayout'", LinearLayout.class);
    target.mBottomLine = Utils.findRequiredViewAsType(source, R.id.main_shake_bottom_line, "field 'mBottomLine'", ImageView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.main_linear_bottom, "field 'mBottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    // The view is kept here so that unbind can remove the listener from this same view after the
    // activity's fields are cleared.
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShakeActivity target = this.target;
    // target is nulled right after this check, so a second unbind fails fast here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.mTopLine = null;
    target.mTopLayout = null;
    target.mBottomLine = null;
    target.mBottomLayout = null;

    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
  }
}

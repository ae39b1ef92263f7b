/*
 * Connects AddStyleActivity to its layout. It finds the title text and both switches for the
 * activity's fields, and gives left_back a debouncing listener that calls onViewClicked. unbind
 * clears the fields and the listener, and throws if called a second time.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.bratanor.weike.R;

public class AddStyleActivity_ViewBinding implements Unbinder {
  private AddStyleActivity target;

  /**
   * Kept only so unbind can remove the left_back listener.
   */
  private View view7f09017a;

  public AddStyleActivity_ViewBinding(AddStyleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddStyleActivity_ViewBinding(final AddStyleActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.ghBtn = Utils.findRequiredViewAsType(source, R.id.gh_btn, "field 'ghBtn'", SwitchButton.class);
    target.sjhBtn = Utils.findRequiredViewAsType(source, R.id.sjh_btn, "field 'sjhBtn'", SwitchButton.class);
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
    AddStyleActivity target = this.target;
    // A null target marks bindings that are already cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.ghBtn = null;
    target.sjhBtn = null;

    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
  }
}

/*
 * Binds FindReleaseAddressActivity's title and list views by id and routes taps on the back button
 * to the activity's no-argument onViewClicked, which closes the screen. unbind nulls both view
 * fields and detaches the click listener, and it throws if called a second time.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class FindReleaseAddressActivity_ViewBinding implements Unbinder {
  private FindReleaseAddressActivity target;

  private View leftBackClick;

  public FindReleaseAddressActivity_ViewBinding(FindReleaseAddressActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FindReleaseAddressActivity_ViewBinding(final FindReleaseAddressActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.addressLv = Utils.findRequiredViewAsType(source, R.id.address_lv, "field 'addressLv'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    leftBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the activity's handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FindReleaseAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.addressLv = null;

    leftBackClick.setOnClickListener(null);
    leftBackClick = null;
  }
}

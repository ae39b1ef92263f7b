/*
 * Connects FindForwardActivity to its layout by assigning six display and input views to the
 * activity's fields and wiring the back, location and publish views to onViewClicked. Every lookup
 * is required, so the layout must contain all nine ids. unbind may run only once, and it sets the
 * fields to null and detaches the listeners.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;
import com.bratanor.weike.views.RoundImageView;

public class FindForwardActivity_ViewBinding implements Unbinder {
  private FindForwardActivity target;

  private View view7f09017a;

  private View view7f0900e6;

  private View view7f0900f8;

  public FindForwardActivity_ViewBinding(FindForwardActivity target) {
    // Uses the window decor view as the root, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public FindForwardActivity_ViewBinding(final FindForwardActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.nrEt = Utils.findRequiredViewAsType(source, R.id.nr_et, "field 'nrEt'", EditText.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", RoundImageView.class);
    target.ncTv = Utils.findRequiredViewAsType(source, R.id.nc_tv, "field 'ncTv'", TextView.class);
    target.nrTv = Utils.findRequiredViewAsType(source, R.id.nr_tv, "field 'nrTv'", TextView.class);
    target.dzTv = Utils.findRequiredViewAsType(source, R.id.dz_tv, "field 'dzTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    view7f09017a = view;
    // Each click view gets a debouncing listener, so taps that land before the main thread
    // processes the previous click are dropped instead of sending repeated forward requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dz_ll, "method 'onViewClicked'");
    view7f0900e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_tv, "method 'onViewClicked'");
    view7f0900f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FindForwardActivity target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.nrEt = null;
    target.headIv = null;
    target.ncTv = null;
    target.nrTv = null;
    target.dzTv = null;

    // Removing the listeners breaks their references to the activity.
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
    view7f0900e6.setOnClickListener(null);
    view7f0900e6 = null;
    view7f0900f8.setOnClickListener(null);
    view7f0900f8 = null;
  }
}

/*
 * Connects FeedBackActivity to its layout by filling the activity's three view fields and wiring
 * four clickable views to onViewClicked. The image slot is both a field and a click target. Views
 * are looked up as required, so a layout missing any of these ids fails during binding. unbind
 * clears the fields and listeners and may run only once.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View view7f09017a;

  private View view7f0903e3;

  private View view7f0900b0;

  private View view7f090353;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Without an explicit root, lookups run against the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.nrEt = Utils.findRequiredViewAsType(source, R.id.nr_et, "field 'nrEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.release_trends_add, "field 'releaseTrendsAdd' and method 'onViewClicked'");
    target.releaseTrendsAdd = Utils.castView(view, R.id.release_trends_add, "field 'releaseTrendsAdd'", ImageView.class);
    view7f090353 = view;
    // Debouncing listeners drop clicks that land before the main thread has processed the previous
    // one, which guards the submit and image actions against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tj_tv, "method 'onViewClicked'");
    view7f0903e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_rl, "method 'onViewClicked'");
    view7f0900b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws, because target is set to null below after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.nrEt = null;
    target.releaseTrendsAdd = null;

    // Removing the listeners means the views no longer reach the activity through onViewClicked.
    view7f090353.setOnClickListener(null);
    view7f090353 = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
    view7f0903e3.setOnClickListener(null);
    view7f0903e3 = null;
    view7f0900b0.setOnClickListener(null);
    view7f0900b0 = null;
  }
}

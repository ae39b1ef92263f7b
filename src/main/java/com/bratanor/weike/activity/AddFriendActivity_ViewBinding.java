/*
 * Connects AddFriendActivity to its layout. The constructor finds four views for the activity's
 * fields and gives five views a debouncing click listener that forwards to onViewClicked. Each
 * clickable view is kept in its own field so unbind can detach its listener. unbind clears the
 * target, the fields and the listeners, and a second call throws.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View view7f09048d;

  private View view7f09017a;

  private View view7f0903c0;

  private View view7f0903bf;

  private View view7f0903af;

  /**
   * Every ID is searched for under the activity window's decor view.
   */
  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // zw_tv is both a bound field and a click source, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.zw_tv, "field 'zwTv' and method 'onViewClicked'");
    target.zwTv = Utils.castView(view, R.id.zw_tv, "field 'zwTv'", TextView.class);
    view7f09048d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ghTv = Utils.findRequiredViewAsType(source, R.id.gh_tv, "field 'ghTv'", TextView.class);
    // From here on, views are found only to receive the click listener; the activity keeps no
    // field for them.
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sys_ll, "method 'onViewClicked'");
    view7f0903c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sys_gp_ll, "method 'onViewClicked'");
    view7f0903bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ss_iv, "method 'onViewClicked'");
    view7f0903af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddFriendActivity target = this.target;
    // Because target is nulled first, a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEt = null;
    target.titleTv = null;
    target.zwTv = null;
    target.ghTv = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    view7f09048d.setOnClickListener(null);
    view7f09048d = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
    view7f0903c0.setOnClickListener(null);
    view7f0903c0 = null;
    view7f0903bf.setOnClickListener(null);
    view7f0903bf = null;
    view7f0903af.setOnClickListener(null);
    view7f0903af = null;
  }
}

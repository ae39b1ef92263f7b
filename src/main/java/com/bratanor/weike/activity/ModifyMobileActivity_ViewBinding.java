/*
 * Binds ModifyMobileActivity's annotated fields to views found under a root view and routes clicks
 * on yzm_tv, left_back and sure_tv to onViewClicked; unbind undoes both. Each lookup checks that
 * the view exists and has the expected type, and the description string names the field or method
 * in the error when it does not.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class ModifyMobileActivity_ViewBinding implements Unbinder {
  private ModifyMobileActivity target;

  private View view2131297414;

  private View view2131296634;

  private View view2131297213;

  public ModifyMobileActivity_ViewBinding(ModifyMobileActivity target) {
    // The window's decor view is the root, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyMobileActivity_ViewBinding(final ModifyMobileActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.jsjhEt = Utils.findRequiredViewAsType(source, R.id.jsjh_et, "field 'jsjhEt'", EditText.class);
    target.xsjhEt = Utils.findRequiredViewAsType(source, R.id.xsjh_et, "field 'xsjhEt'", EditText.class);
    target.yzmEt = Utils.findRequiredViewAsType(source, R.id.yzm_et, "field 'yzmEt'", EditText.class);
    // yzm_tv is both a field and a click target, so it is found once and then cast, rather than
    // found by type.
    view = Utils.findRequiredView(source, R.id.yzm_tv, "field 'yzmTv' and method 'onViewClicked'");
    target.yzmTv = Utils.castView(view, R.id.yzm_tv, "field 'yzmTv'", TextView.class);
    // Each click view is kept so unbind can remove its listener later.
    view2131297414 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding them to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "method 'onViewClicked'");
    view2131297213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyMobileActivity target = this.target;
    // A second unbind call fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.jsjhEt = null;
    target.xsjhEt = null;
    target.yzmEt = null;
    target.yzmTv = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    view2131297414.setOnClickListener(null);
    view2131297414 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131297213.setOnClickListener(null);
    view2131297213 = null;
  }
}

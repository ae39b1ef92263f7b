/*
 * Binds the phone and code inputs and the code button of OpenidBindActivity from its view tree.
 * Taps on the code button and the login view are routed to onViewClicked. unbind reverses this and
 * throws on a second call.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class OpenidBindActivity_ViewBinding implements Unbinder {
  private OpenidBindActivity target;

  /**
   * Held only so unbind can detach the listeners of these two views.
   */
  private View view2131297414;
  private View view2131296657;

  @UiThread
  public OpenidBindActivity_ViewBinding(OpenidBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenidBindActivity_ViewBinding(final OpenidBindActivity target, View source) {
    this.target = target;

    View view;
    target.sjhEt = Utils.findRequiredViewAsType(source, R.id.sjh_et, "field 'sjhEt'", EditText.class);
    target.yzmEt = Utils.findRequiredViewAsType(source, R.id.yzm_et, "field 'yzmEt'", EditText.class);
    // yzm_tv is both a field and a click target, so one lookup serves both roles.
    view = Utils.findRequiredView(source, R.id.yzm_tv, "field 'yzmTv' and method 'onViewClicked'");
    target.yzmTv = Utils.castView(view, R.id.yzm_tv, "field 'yzmTv'", TextView.class);
    view2131297414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // login_tv has no field; the activity sees it only as the clicked view.
    view = Utils.findRequiredView(source, R.id.login_tv, "method 'onViewClicked'");
    view2131296657 = view;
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
    // target is cleared before the fields, so a repeated unbind fails at the null check.
    OpenidBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sjhEt = null;
    target.yzmEt = null;
    target.yzmTv = null;

    view2131297414.setOnClickListener(null);
    view2131297414 = null;
    view2131296657.setOnClickListener(null);
    view2131296657 = null;
  }
}

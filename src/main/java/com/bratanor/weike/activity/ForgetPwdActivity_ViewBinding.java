/*
 * Binds ForgetPwdActivity's title, four input fields and code button by id. Taps on the code, back
 * and confirm buttons go to the activity's onViewClicked(View), which switches on the view id.
 * Each lookup fails with the quoted description if the layout lacks that id. unbind clears the six
 * view fields and the three listeners, and a second call throws.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View yzmTvClick;
  private View leftBackClick;
  private View qdTvClick;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // With no root view given, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.sjhEt = Utils.findRequiredViewAsType(source, R.id.sjh_et, "field 'sjhEt'", EditText.class);
    target.yzmEt = Utils.findRequiredViewAsType(source, R.id.yzm_et, "field 'yzmEt'", EditText.class);
    View view;
    // The code button is looked up once and serves both as the yzmTv field and as a click source.
    view = Utils.findRequiredView(source, R.id.yzm_tv, "field 'yzmTv' and method 'onViewClicked'");
    target.yzmTv = Utils.castView(view, R.id.yzm_tv, "field 'yzmTv'", TextView.class);
    yzmTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mmEt = Utils.findRequiredViewAsType(source, R.id.mm_et, "field 'mmEt'", EditText.class);
    target.qrMmEt = Utils.findRequiredViewAsType(source, R.id.qr_mm_et, "field 'qrMmEt'", EditText.class);
    // left_back and qd_tv have no fields in the activity; only the click views kept here refer to
    // them.
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    leftBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qd_tv, "method 'onViewClicked'");
    qdTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.sjhEt = null;
    target.yzmEt = null;
    target.yzmTv = null;
    target.mmEt = null;
    target.qrMmEt = null;

    yzmTvClick.setOnClickListener(null);
    yzmTvClick = null;
    leftBackClick.setOnClickListener(null);
    leftBackClick = null;
    qdTvClick.setOnClickListener(null);
    qdTvClick = null;
  }
}

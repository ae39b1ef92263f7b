/*
 * Binds ModifyPwdActivity's seven annotated fields to views under a root view and sends clicks on
 * sure_tv, yzm_tv and left_back to onViewClicked; unbind reverses both. A lookup fails with an
 * error naming the field or method when a view is absent or of the wrong type.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  private View view2131297213;

  private View view2131296634;

  private View view2131297414;

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // The decor view serves as the root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // sure_tv is both a field and a click target: it is found once, cast to TextView and then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sureTv' and method 'onViewClicked'");
    target.sureTv = Utils.castView(view, R.id.sure_tv, "field 'sureTv'", TextView.class);
    // Kept only so unbind can detach its listener.
    view2131297213 = view;
    // Debounced, so rapid repeat taps on submit are filtered out before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jmmEt = Utils.findRequiredViewAsType(source, R.id.jmm_et, "field 'jmmEt'", EditText.class);
    target.xmmEt = Utils.findRequiredViewAsType(source, R.id.xmm_et, "field 'xmmEt'", EditText.class);
    target.xmmEt2 = Utils.findRequiredViewAsType(source, R.id.xmm_et2, "field 'xmmEt2'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.yzm_tv, "field 'yzmTv' and method 'onViewClicked'");
    target.yzmTv = Utils.castView(view, R.id.yzm_tv, "field 'yzmTv'", TextView.class);
    view2131297414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // left_back has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // Calling unbind twice fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.sureTv = null;
    target.jmmEt = null;
    target.xmmEt = null;
    target.xmmEt2 = null;
    target.codeEt = null;
    target.yzmTv = null;

    // Clearing the listeners releases the anonymous classes that capture target, so the views stop
    // referencing the activity.
    view2131297213.setOnClickListener(null);
    view2131297213 = null;
    view2131297414.setOnClickListener(null);
    view2131297414 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
  }
}

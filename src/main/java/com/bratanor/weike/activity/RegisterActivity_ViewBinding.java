/*
 * Wires RegisterActivity's views and clicks. The constructor looks up each required view under the
 * given root and stores typed references in the activity's fields. It gives every clickable view a
 * debounced listener that forwards to onViewClicked. Each clickable view is also kept in a field
 * here so unbind can detach its listener. The one-argument constructor uses the window's decor
 * view as root. unbind may be called only once; it clears both the activity fields and the
 * listeners.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

/**
 * Binds RegisterActivity's inputs, its agreement tick and code button, and the clicks of its
 * @OnClick list (the numeric ids there are pinned to these names in values/public.xml).
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as released.
   */
  private RegisterActivity target;
  /**
   * This field and the eight below hold the clickable views only so unbind can remove their
   * listeners. Each is set once in the constructor.
   */
  private View view2131296425;
  private View view2131296657;
  private View view2131296767;
  private View view2131296777;
  private View view2131297379;
  private View view2131297390;
  private View view2131297402;
  private View view2131297408;
  private View view2131297414;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Using the decor view as root means the ids are searched across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.sjhEt = Utils.findRequiredViewAsType(source, R.id.sjh_et, "field 'sjhEt'", EditText.class);
    target.mmEt = Utils.findRequiredViewAsType(source, R.id.mm_et, "field 'mmEt'", EditText.class);
    // check_iv is both a field and a click target, so it is found once, then cast, stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.check_iv, "field 'checkIv' and method 'onViewClicked'");
    target.checkIv = Utils.castView(view, R.id.check_iv, "field 'checkIv'", ImageView.class);
    view2131296425 = view;
    // DebouncingOnClickListener ignores a second click that arrives in the same frame, so rapid
    // taps call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes on the clicked view, so onViewClicked tells them apart by its id.
        target.onViewClicked(p0);
      }
    });
    // The yzm_et input is also registered as a click target with the same handler.
    view = Utils.findRequiredView(source, R.id.yzm_et, "field 'yzmEt' and method 'onViewClicked'");
    target.yzmEt = Utils.castView(view, R.id.yzm_et, "field 'yzmEt'", EditText.class);
    view2131297408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yzm_tv, "field 'yzmTv' and method 'onViewClicked'");
    target.yzmTv = Utils.castView(view, R.id.yzm_tv, "field 'yzmTv'", TextView.class);
    view2131297414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are only click targets, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.login_tv, "method 'onViewClicked'");
    view2131296657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qdl_tv, "method 'onViewClicked'");
    view2131296767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_iv, "method 'onViewClicked'");
    view2131296777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_iv, "method 'onViewClicked'");
    view2131297379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xy_tv, "method 'onViewClicked'");
    view2131297390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yszc_tv, "method 'onViewClicked'");
    view2131297402 = view;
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
    RegisterActivity target = this.target;
    // A second unbind fails at once instead of clearing state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.sjhEt = null;
    target.mmEt = null;
    target.checkIv = null;
    target.yzmEt = null;
    target.yzmTv = null;

    // Each listener is removed, so the views no longer hold handlers that reach back to the
    // activity.
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296657.setOnClickListener(null);
    view2131296657 = null;
    view2131296767.setOnClickListener(null);
    view2131296767 = null;
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131297379.setOnClickListener(null);
    view2131297379 = null;
    view2131297390.setOnClickListener(null);
    view2131297390 = null;
    view2131297402.setOnClickListener(null);
    view2131297402 = null;
    view2131297408.setOnClickListener(null);
    view2131297408 = null;
    view2131297414.setOnClickListener(null);
    view2131297414 = null;
  }
}

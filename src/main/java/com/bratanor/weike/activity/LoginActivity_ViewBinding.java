/*
 * Wires LoginActivity to its layout. Each annotated field is looked up by id and cast to its
 * declared type. Each of the eleven clickable ids gets a listener that forwards the tapped view to
 * onViewClicked, whose switch tells them apart by id. The clickable views are also kept in their
 * own fields, because only three of them double as activity fields. unbind uses these fields to
 * detach every listener and then nulls each reference, so the views are no longer held through
 * this object.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as already cleared; unbind sets it.
   */
  private LoginActivity target;

  private View yzmTvView;
  private View dlTypeTvView;
  private View checkIvView;
  private View loginTvView;
  private View wjmmTvView;
  private View ljzcTvView;
  private View qqIvView;
  private View wxIvView;
  private View xlIvView;
  private View xyTvView;
  private View yszcTvView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing or the view
    // has another type, so the layout and these fields must stay in step.
    target.zhEt = Utils.findRequiredViewAsType(source, R.id.zh_et, "field 'zhEt'", EditText.class);
    target.mmEt = Utils.findRequiredViewAsType(source, R.id.mm_et, "field 'mmEt'", EditText.class);
    target.zhLl = Utils.findRequiredViewAsType(source, R.id.zh_ll, "field 'zhLl'", LinearLayout.class);
    target.sjhEt = Utils.findRequiredViewAsType(source, R.id.sjh_et, "field 'sjhEt'", EditText.class);
    target.yzmEt = Utils.findRequiredViewAsType(source, R.id.yzm_et, "field 'yzmEt'", EditText.class);
    // For an id bound both as a field and as a click target, the view is looked up once, cast into
    // the activity field, kept in the matching View field here, and given the listener.
    view = Utils.findRequiredView(source, R.id.yzm_tv, "field 'yzmTv' and method 'onViewClicked'");
    target.yzmTv = Utils.castView(view, R.id.yzm_tv, "field 'yzmTv'", TextView.class);
    yzmTvView = view;
    // DebouncingOnClickListener suppresses a click that follows another too quickly, which keeps a
    // fast double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dxLl = Utils.findRequiredViewAsType(source, R.id.dx_ll, "field 'dxLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dl_type_tv, "field 'dlTypeTv' and method 'onViewClicked'");
    target.dlTypeTv = Utils.castView(view, R.id.dl_type_tv, "field 'dlTypeTv'", TextView.class);
    dlTypeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_iv, "field 'checkIv' and method 'onViewClicked'");
    target.checkIv = Utils.castView(view, R.id.check_iv, "field 'checkIv'", ImageView.class);
    checkIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only ids get no activity field. The view is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.login_tv, "method 'onViewClicked'");
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wjmm_tv, "method 'onViewClicked'");
    wjmmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ljzc_tv, "method 'onViewClicked'");
    ljzcTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_iv, "method 'onViewClicked'");
    qqIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_iv, "method 'onViewClicked'");
    wxIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xl_iv, "method 'onViewClicked'");
    xlIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xy_tv, "method 'onViewClicked'");
    xyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yszc_tv, "method 'onViewClicked'");
    yszcTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails here instead of running on already-cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zhEt = null;
    target.mmEt = null;
    target.zhLl = null;
    target.sjhEt = null;
    target.yzmEt = null;
    target.yzmTv = null;
    target.dxLl = null;
    target.dlTypeTv = null;
    target.checkIv = null;

    // Each listener is removed before its reference is dropped, so taps after unbind no longer
    // reach the activity.
    yzmTvView.setOnClickListener(null);
    yzmTvView = null;
    dlTypeTvView.setOnClickListener(null);
    dlTypeTvView = null;
    checkIvView.setOnClickListener(null);
    checkIvView = null;
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    wjmmTvView.setOnClickListener(null);
    wjmmTvView = null;
    ljzcTvView.setOnClickListener(null);
    ljzcTvView = null;
    qqIvView.setOnClickListener(null);
    qqIvView = null;
    wxIvView.setOnClickListener(null);
    wxIvView = null;
    xlIvView.setOnClickListener(null);
    xlIvView = null;
    xyTvView.setOnClickListener(null);
    xyTvView = null;
    yszcTvView.setOnClickListener(null);
    yszcTvView = null;
  }
}

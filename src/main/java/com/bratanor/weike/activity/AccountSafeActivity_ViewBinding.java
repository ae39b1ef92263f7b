/*
 * Wires AccountSafeActivity's views by id: it fills the five annotated view fields and attaches
 * one click listener to each of seven views, all forwarding to onViewClicked. References to those
 * seven views are kept so that unbind can detach the listeners and null the fields, releasing the
 * activity.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private AccountSafeActivity target;

  /**
   * Each clickable view is held only so unbind can remove its listener later.
   */
  private View viewLeftBack;

  private View viewModifyPwd;

  private View viewModifyPhone;

  private View viewQq;

  private View viewWx;

  private View viewXl;

  private View viewQhzh;

  /**
   * Uses the window's decor view as the root, so every id is looked up anywhere in the activity's
   * layout.
   */
  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has a different type, so
    // a layout change surfaces at bind time rather than as a later null.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.qqTv = Utils.findRequiredViewAsType(source, R.id.qq_tv, "field 'qqTv'", TextView.class);
    target.wxTv = Utils.findRequiredViewAsType(source, R.id.wx_tv, "field 'wxTv'", TextView.class);
    target.xlTv = Utils.findRequiredViewAsType(source, R.id.xl_tv, "field 'xlTv'", TextView.class);
    target.xszIv = Utils.findRequiredViewAsType(source, R.id.xsz_iv, "field 'xszIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    viewLeftBack = view;
    // The debouncing listener drops repeated clicks that arrive before its reset runs, so a quick
    // double tap cannot, for example, open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pwd_ll, "method 'onViewClicked'");
    viewModifyPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone_ll, "method 'onViewClicked'");
    viewModifyPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_ll, "method 'onViewClicked'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_ll, "method 'onViewClicked'");
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xl_ll, "method 'onViewClicked'");
    viewXl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qhzh_tv, "method 'onViewClicked'");
    viewQhzh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSafeActivity target = this.target;
    // Calling unbind a second time fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.qqTv = null;
    target.wxTv = null;
    target.xlTv = null;
    target.xszIv = null;

    // Clearing each listener removes the anonymous class that captures the activity, so the views
    // no longer keep it reachable.
    viewLeftBack.setOnClickListener(null);
    viewLeftBack = null;
    viewModifyPwd.setOnClickListener(null);
    viewModifyPwd = null;
    viewModifyPhone.setOnClickListener(null);
    viewModifyPhone = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewXl.setOnClickListener(null);
    viewXl = null;
    viewQhzh.setOnClickListener(null);
    viewQhzh = null;
  }
}

/*
 * Looks up the views FriendListSearchActivity needs and stores lx_tv, ss_et, recyclerView and
 * refreshLayout in its fields. Each lookup fails if the id is missing or, where a type is given,
 * if the view is of another type. unbind clears the fields and both click listeners, and throws if
 * it is called a second time.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bratanor.weike.R;

/**
 * Fills the type label, search field, list and refresh-layout fields of FriendListSearchActivity
 * and sends lx_tv and left_back clicks to onViewClicked(View).
 */
public class FriendListSearchActivity_ViewBinding implements Unbinder {
  private FriendListSearchActivity target;

  /**
   * Holds the left_back view only so unbind can remove its listener; the activity has no field for
   * left_back.
   */
  private View view7f09017a;

  private View viewLxTv;

  public FriendListSearchActivity_ViewBinding(FriendListSearchActivity target) {
    // When only the activity is given, views are looked up in its window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FriendListSearchActivity_ViewBinding(final FriendListSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lx_tv, "field 'lxTv' and method 'onViewClicked'");
    target.lxTv = Utils.castView(view, R.id.lx_tv, "field 'lxTv'", TextView.class);
    viewLxTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that need no click handling are looked up and cast in a single step.
    target.ssEt = Utils.findRequiredViewAsType(source, R.id.ss_et, "field 'ssEt'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    view7f09017a = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap on left_back calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FriendListSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lxTv = null;
    target.ssEt = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    viewLxTv.setOnClickListener(null);
    viewLxTv = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
  }
}

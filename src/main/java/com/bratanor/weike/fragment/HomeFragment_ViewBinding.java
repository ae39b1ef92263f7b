/*
 * Connects HomeFragment's fields and clicks to its layout when constructed, and disconnects them
 * in unbind, which may run only once.
 */
package com.bratanor.weike.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bratanor.weike.R;

/**
 * Binder for HomeFragment, written by hand in the generated form: four view fields, and clicks on
 * gd_iv, fjr_ll and login_iv sent to onViewClicked.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Held so unbind can detach the click listeners. gd_iv and login_iv are also fragment fields;
   * fjr_ll is not.
   */
  private View gdIvView;
  private View fjrLlView;
  private View loginIvView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and castView then checks that the
    // view is an ImageView before storing it.
    view = Utils.findRequiredView(source, R.id.gd_iv, "field 'gdIv' and method 'onViewClicked'");
    target.gdIv = Utils.castView(view, R.id.gd_iv, "field 'gdIv'", ImageView.class);
    gdIvView = view;
    // The debouncing listener lets a quick double tap through only once. All three views call the
    // same onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.login_iv, "field 'loginIv' and method 'onViewClicked'");
    target.loginIv = Utils.castView(view, R.id.login_iv, "field 'loginIv'", ImageView.class);
    loginIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fjr_ll, "method 'onViewClicked'");
    fjrLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a second unbind hits the check above and throws.
    this.target = null;

    target.gdIv = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.loginIv = null;

    // Removing the listeners drops their hold on target, since each one captures it.
    gdIvView.setOnClickListener(null);
    gdIvView = null;
    fjrLlView.setOnClickListener(null);
    fjrLlView = null;
    loginIvView.setOnClickListener(null);
    loginIvView = null;
  }
}

/*
 * Finds nine profile-screen views in the root view and stores them in the fragment's fields. It
 * also puts one debounced click listener on each of the nine tappable views, and every listener
 * forwards to onViewClicked. Each tappable view is also kept in a field of its own, so unbind can
 * detach exactly those listeners after clearing the fragment's fields. unbind may run only once.
 */
package com.bratanor.weike.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bratanor.weike.R;
import com.bratanor.weike.views.RoundImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind; a null value means the bindings are already cleared.
   */
  private MineFragment target;

  /**
   * One field per tappable view, kept only so unbind can remove its listener; none of them is
   * written into the fragment.
   */
  private View sysLlView;
  private View yyyLlView;
  private View wddtLlView;
  private View skgwLlView;
  private View wkgsLlView;
  private View scLlView;
  private View szLlView;
  private View grzlLlView;
  private View mpIvView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", RoundImageView.class);
    target.ncTv = Utils.findRequiredViewAsType(source, R.id.nc_tv, "field 'ncTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bhTv = Utils.findRequiredViewAsType(source, R.id.bh_tv, "field 'bhTv'", TextView.class);
    target.bmTv = Utils.findRequiredViewAsType(source, R.id.bm_tv, "field 'bmTv'", TextView.class);
    target.zwTv = Utils.findRequiredViewAsType(source, R.id.zw_tv, "field 'zwTv'", TextView.class);
    target.headLl = Utils.findRequiredViewAsType(source, R.id.head_ll, "field 'headLl'", LinearLayout.class);
    // view1 and view2 are bound as plain View with no cast, since the fragment only toggles their
    // visibility.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    // This row is bound only for clicks, so nothing is stored on the fragment, but the lookup
    // still throws if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.sys_ll, "method 'onViewClicked'");
    sysLlView = view;
    // Every listener passes the tapped view itself, and onViewClicked switches on its id. The
    // order of these registrations therefore does not change which screen opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yyy_ll, "method 'onViewClicked'");
    yyyLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wddt_ll, "method 'onViewClicked'");
    wddtLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skgw_ll, "method 'onViewClicked'");
    skgwLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wkgs_ll, "method 'onViewClicked'");
    wkgsLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_ll, "method 'onViewClicked'");
    scLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sz_ll, "method 'onViewClicked'");
    szLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grzl_ll, "method 'onViewClicked'");
    grzlLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_iv, "method 'onViewClicked'");
    mpIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before the listeners, so the fragment holds no view references once
    // unbind returns.
    target.headIv = null;
    target.ncTv = null;
    target.refreshLayout = null;
    target.bhTv = null;
    target.bmTv = null;
    target.zwTv = null;
    target.headLl = null;
    target.view1 = null;
    target.view2 = null;

    // Setting each listener to null removes the last link from these views back to the fragment,
    // and the kept view field is then dropped too.
    sysLlView.setOnClickListener(null);
    sysLlView = null;
    yyyLlView.setOnClickListener(null);
    yyyLlView = null;
    wddtLlView.setOnClickListener(null);
    wddtLlView = null;
    skgwLlView.setOnClickListener(null);
    skgwLlView = null;
    wkgsLlView.setOnClickListener(null);
    wkgsLlView = null;
    scLlView.setOnClickListener(null);
    scLlView = null;
    szLlView.setOnClickListener(null);
    szLlView = null;
    grzlLlView.setOnClickListener(null);
    grzlLlView = null;
    mpIvView.setOnClickListener(null);
    mpIvView = null;
  }
}

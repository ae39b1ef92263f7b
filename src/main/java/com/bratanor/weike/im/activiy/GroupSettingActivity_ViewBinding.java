/*
 * Binds GroupSettingActivity's views into its fields and sends clicks on seven views to its
 * onViewClicked. The constructor finds each required view in the source view and casts the typed
 * ones. It wraps each click handler in a DebouncingOnClickListener, and the one-argument form uses
 * the window's decor view as the source. unbind undoes this by clearing the activity's view fields
 * and removing each listener. That is why the clickable views are kept in fields.
 */
package com.bratanor.weike.im.activiy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.bratanor.weike.R;

public class GroupSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private GroupSettingActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View leftBackView;
  private View qmcLlView;
  private View qewmLlView;
  private View ckLlView;
  private View qkLlView;
  private View jbLlView;
  private View tjTvView;

  /**
   * Uses the whole window, so the layout must already be set before binding.
   */
  public GroupSettingActivity_ViewBinding(GroupSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.qmcTv = Utils.findRequiredViewAsType(source, R.id.qmc_tv, "field 'qmcTv'", TextView.class);
    // tj_tv is both a field and a click target, so it is looked up once, then cast and given its
    // listener.
    view = Utils.findRequiredView(source, R.id.tj_tv, "field 'tjTv' and method 'onViewClicked'");
    target.tjTv = Utils.castView(view, R.id.tj_tv, "field 'tjTv'", TextView.class);
    tjTvView = view;
    // The debouncing wrapper suppresses quick repeat clicks, so one press reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qewmIv = Utils.findRequiredViewAsType(source, R.id.qewm_iv, "field 'qewmIv'", ImageView.class);
    target.zdBtn = Utils.findRequiredViewAsType(source, R.id.zd_btn, "field 'zdBtn'", SwitchButton.class);
    target.bcBtn = Utils.findRequiredViewAsType(source, R.id.bc_btn, "field 'bcBtn'", SwitchButton.class);
    target.mdrBtn = Utils.findRequiredViewAsType(source, R.id.mdr_btn, "field 'mdrBtn'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    leftBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qmc_ll, "method 'onViewClicked'");
    qmcLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qewm_ll, "method 'onViewClicked'");
    qewmLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_ll, "method 'onViewClicked'");
    ckLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qk_ll, "method 'onViewClicked'");
    qkLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jb_ll, "method 'onViewClicked'");
    jbLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupSettingActivity target = this.target;
    // Calling unbind twice throws instead of failing on the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer refer to the layout.
    target.titleTv = null;
    target.recyclerView = null;
    target.qmcTv = null;
    target.tjTv = null;
    target.qewmIv = null;
    target.zdBtn = null;
    target.bcBtn = null;
    target.mdrBtn = null;

    // Removing the listeners drops each view's reference back to the activity.
    tjTvView.setOnClickListener(null);
    tjTvView = null;
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    qmcLlView.setOnClickListener(null);
    qmcLlView = null;
    qewmLlView.setOnClickListener(null);
    qewmLlView = null;
    ckLlView.setOnClickListener(null);
    ckLlView = null;
    qkLlView.setOnClickListener(null);
    qkLlView = null;
    jbLlView.setOnClickListener(null);
    jbLlView = null;
  }
}

/*
 * Connects FriendListActivity's annotated fields and click handler to its layout. The constructor
 * finds each required view, stores it in the activity's field, and keeps its own references to the
 * three clickable views. Each click goes through a DebouncingOnClickListener to onViewClicked.
 * unbind reverses all of this, and it may succeed only once.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FriendListActivity_ViewBinding implements Unbinder {
  private FriendListActivity target;

  private View rightIcon;

  private View rightIcon1;

  private View leftBack;

  /**
   * Uses the window's decor view as the lookup root, so it can find the views only after the
   * activity's content view has been set.
   */
  public FriendListActivity_ViewBinding(FriendListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendListActivity_ViewBinding(final FriendListActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Throws when the id is missing; the description names both the field and the click method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    rightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_icon1, "field 'rightIcon1' and method 'onViewClicked'");
    target.rightIcon1 = Utils.castView(view, R.id.right_icon1, "field 'rightIcon1'", ImageView.class);
    rightIcon1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is bound only for clicks and has no activity field, so it is kept only in this
    // binding's leftBack.
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    leftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FriendListActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.rightIcon = null;
    target.rightIcon1 = null;

    // Removing the listeners drops their references to the activity, and nulling the stored views
    // releases the views themselves.
    rightIcon.setOnClickListener(null);
    rightIcon = null;
    rightIcon1.setOnClickListener(null);
    rightIcon1 = null;
    leftBack.setOnClickListener(null);
    leftBack = null;
  }
}

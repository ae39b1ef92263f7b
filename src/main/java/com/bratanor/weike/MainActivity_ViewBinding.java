/*
 * Connects MainActivity's four tab labels to its fields and routes their clicks to onViewClicked;
 * unbind undoes this. The constructor looks up each view by id in source and fails if the view is
 * missing or is not a TextView. It keeps each view so unbind can remove its listener, then
 * attaches a click listener. unbind may run only once: it clears the target's fields and the
 * listeners, and a second call throws.
 */
package com.bratanor.weike;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check in unbind relies on this to detect a second call.
   */
  private MainActivity target;

  private View viewHome;

  private View viewFind;

  private View viewMessage;

  private View viewMine;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // When only the activity is given, views are searched for in its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when home_tv is absent from source or
    // cannot be cast.
    view = Utils.findRequiredView(source, R.id.home_tv, "field 'homeTv' and method 'onViewClicked'");
    target.homeTv = Utils.castView(view, R.id.home_tv, "field 'homeTv'", TextView.class);
    viewHome = view;
    // DebouncingOnClickListener ignores clicks that arrive before a runnable it posts to the main
    // thread has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_tv, "field 'findTv' and method 'onViewClicked'");
    target.findTv = Utils.castView(view, R.id.find_tv, "field 'findTv'", TextView.class);
    viewFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_tv, "field 'messageTv' and method 'onViewClicked'");
    target.messageTv = Utils.castView(view, R.id.message_tv, "field 'messageTv'", TextView.class);
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv, "field 'mineTv' and method 'onViewClicked'");
    target.mineTv = Utils.castView(view, R.id.mine_tv, "field 'mineTv'", TextView.class);
    viewMine = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTv = null;
    target.findTv = null;
    target.messageTv = null;
    target.mineTv = null;

    // Removing the listener drops the view's reference to the listener, and with it the listener's
    // reference to target.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewFind.setOnClickListener(null);
    viewFind = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewMine.setOnClickListener(null);
    viewMine = null;
  }
}

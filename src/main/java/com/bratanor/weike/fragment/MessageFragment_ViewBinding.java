/*
 * Finds the message screen's back icon, title, two right-hand icons and refresh layout in the
 * given root view and stores them in the fragment's fields. It also sends taps on both right icons
 * to the fragment's onViewClicked. The constructor must run before the fragment uses those fields,
 * and unbind undoes it exactly once.
 */
package com.bratanor.weike.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bratanor.weike.R;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; unbind also reads it to tell whether the bindings are still
   * active.
   */
  private MessageFragment target;

  private View rightIconView;
  private View rightIcon1View;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.leftBackIv = Utils.findRequiredViewAsType(source, R.id.left_back_iv, "field 'leftBackIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // The lookup throws if the layout lacks this id, so a missing icon fails at bind time instead
    // of showing up later as a null field.
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    rightIconView = view;
    // The debounced listener drops a tap that arrives before the previous one has been handled.
    // The tapped view is passed on so the shared handler can tell the two icons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_icon1, "field 'rightIcon1' and method 'onViewClicked'");
    target.rightIcon1 = Utils.castView(view, R.id.right_icon1, "field 'rightIcon1'", ImageView.class);
    rightIcon1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second call throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBackIv = null;
    target.titleTv = null;
    target.rightIcon = null;
    target.rightIcon1 = null;
    target.refreshLayout = null;

    // Detaching the listeners removes the anonymous classes' reference to the fragment.
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    rightIcon1View.setOnClickListener(null);
    rightIcon1View = null;
  }
}

/*
 * Butter Knife binding for FindNewMessageActivity. It stores title_tv, right_tv, recyclerView and
 * refreshLayout in the activity's fields, and forwards clicks on left_back and right_icon_ll to
 * onViewClicked, matching the ids in its @OnClick annotation. unbind() clears the four fields,
 * detaches both listeners, and throws if called twice.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bratanor.weike.R;

public class FindNewMessageActivity_ViewBinding implements Unbinder {
  private FindNewMessageActivity target;

  /**
   * left_back and right_icon_ll have no fields on the activity, so these references are the only
   * way unbind() can remove their listeners.
   */
  private View boundLeftBack;
  private View boundRightIconLl;

  public FindNewMessageActivity_ViewBinding(FindNewMessageActivity target) {
    // Searches from the decor view, so it must run after the activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public FindNewMessageActivity_ViewBinding(final FindNewMessageActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The activity calls finishRefresh and finishLoadMore on this field from its network
    // callbacks, so it must be bound before any request is made.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    boundLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The activity's handler for right_icon_ll clears mList and refreshes the adapter, so a click
    // here empties the shown list.
    view = Utils.findRequiredView(source, R.id.right_icon_ll, "method 'onViewClicked'");
    boundRightIconLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FindNewMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.rightTv = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // After this, neither view can call back into the unbound activity.
    boundLeftBack.setOnClickListener(null);
    boundLeftBack = null;
    boundRightIconLl.setOnClickListener(null);
    boundRightIconLl = null;
  }
}

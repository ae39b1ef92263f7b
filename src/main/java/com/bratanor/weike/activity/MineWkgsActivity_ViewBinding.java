/*
 * Binds MineWkgsActivity's title, list and refresh layout from the given root and closes the
 * activity through onViewClicked when left_back is clicked. unbind drops these fields and that
 * listener, and throws if the bindings were already cleared.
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

public class MineWkgsActivity_ViewBinding implements Unbinder {
  private MineWkgsActivity target;

  private View view7f09017a;

  public MineWkgsActivity_ViewBinding(MineWkgsActivity target) {
    // The decor view is the lookup root, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MineWkgsActivity_ViewBinding(final MineWkgsActivity target, View source) {
    // Each required lookup throws, naming the field or method, if the layout lacks that id or the
    // type does not match.
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument onViewClicked is called, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MineWkgsActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Clearing the listener stops left_back from keeping the activity reachable.
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
  }
}

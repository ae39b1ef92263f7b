/*
 * Attaches FindFragment to its layout. The constructor fills the recyclerView and refreshLayout
 * fields and sends clicks on find_msg_tv and find_release_tv to onViewClicked, each passing the
 * clicked view. unbind then undoes all of this and may run only once.
 */
package com.bratanor.weike.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Kept only so unbind can remove the click listeners, because these two views are not fields of
   * the fragment.
   */
  private View findMsgTvView;
  private View findReleaseTvView;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.find_msg_tv, "method 'onViewClicked'");
    findMsgTvView = view;
    // The debouncing listener lets a quick double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_release_tv, "method 'onViewClicked'");
    findReleaseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before anything else makes a second unbind hit the check above and
    // throw.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;

    // Each listener captures target, so removing the listeners stops these views from keeping the
    // fragment reachable.
    findMsgTvView.setOnClickListener(null);
    findMsgTvView = null;
    findReleaseTvView.setOnClickListener(null);
    findReleaseTvView = null;
  }
}

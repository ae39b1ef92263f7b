package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bratanor.weike.R;

/**
 * Looks up the title, list and refresh views of OrtherDtActivity by id and assigns them to its
 * fields, and sends back-button clicks to onViewClicked; unbind clears those fields and the click
 * listener.
 */
public class OrtherDtActivity_ViewBinding implements Unbinder {
  private OrtherDtActivity target;

  private View view7f09017a;

  public OrtherDtActivity_ViewBinding(OrtherDtActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public OrtherDtActivity_ViewBinding(final OrtherDtActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    // Kept so unbind can detach the click listener from this exact view.
    view7f09017a = view;
    // The debouncing listener lets one tap through instead of a burst of rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrtherDtActivity target = this.target;
    // A second unbind throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
  }
}

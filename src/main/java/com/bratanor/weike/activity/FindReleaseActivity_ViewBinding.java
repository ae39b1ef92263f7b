/*
 * Wires a FindReleaseActivity to its layout. The constructor looks up eight views by id and stores
 * them in the activity's fields. It also hooks four clickable views so that each click is
 * forwarded to the activity's single onViewClicked(View), which gets the clicked view and can tell
 * the four apart by id. The click views are kept here so unbind can detach their listeners.
 * Binding needs the activity's content to be in place, and unbind may run only once; after it, the
 * activity's view fields are null.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class FindReleaseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private FindReleaseActivity target;

  private View releaseTrendsAddClick;
  private View leftBackClick;
  private View dzLlClick;
  private View fbTvClick;

  public FindReleaseActivity_ViewBinding(FindReleaseActivity target) {
    // With no explicit root, views are searched in the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public FindReleaseActivity_ViewBinding(final FindReleaseActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.wzTv = Utils.findRequiredViewAsType(source, R.id.wz_tv, "field 'wzTv'", TextView.class);
    View view;
    // One lookup serves both the field and the click hook: the same view is cast for
    // releaseTrendsAdd and kept in releaseTrendsAddClick.
    view = Utils.findRequiredView(source, R.id.release_trends_add, "field 'releaseTrendsAdd' and method 'onViewClicked'");
    target.releaseTrendsAdd = Utils.castView(view, R.id.release_trends_add, "field 'releaseTrendsAdd'", ImageView.class);
    releaseTrendsAddClick = view;
    // The debouncing listener swallows rapid repeat taps, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.releaseTrendsRv = Utils.findRequiredViewAsType(source, R.id.release_trends_rv, "field 'releaseTrendsRv'", RecyclerView.class);
    target.releaseTrendsTv = Utils.findRequiredViewAsType(source, R.id.release_trends_tv, "field 'releaseTrendsTv'", TextView.class);
    target.nrEt = Utils.findRequiredViewAsType(source, R.id.nr_et, "field 'nrEt'", EditText.class);
    target.releaseTrendsVideo = Utils.findRequiredViewAsType(source, R.id.release_trends_video, "field 'releaseTrendsVideo'", ImageView.class);
    target.releaseTrendsVideoShow = Utils.findRequiredViewAsType(source, R.id.release_trends_video_show, "field 'releaseTrendsVideoShow'", RelativeLayout.class);
    // left_back, dz_ll and fb_tv get click handlers but no field in the activity; only the
    // references kept here point to them.
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    leftBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dz_ll, "method 'onViewClicked'");
    dzLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_tv, "method 'onViewClicked'");
    fbTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindReleaseActivity target = this.target;
    // A second unbind finds target null and fails here rather than touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.wzTv = null;
    target.releaseTrendsAdd = null;
    target.releaseTrendsRv = null;
    target.releaseTrendsTv = null;
    target.nrEt = null;
    target.releaseTrendsVideo = null;
    target.releaseTrendsVideoShow = null;

    // Removing each listener drops the anonymous handler, which captures the activity, so the view
    // no longer refers to it.
    releaseTrendsAddClick.setOnClickListener(null);
    releaseTrendsAddClick = null;
    leftBackClick.setOnClickListener(null);
    leftBackClick = null;
    dzLlClick.setOnClickListener(null);
    dzLlClick = null;
    fbTvClick.setOnClickListener(null);
    fbTvClick = null;
  }
}

/*
 * Butter Knife view binding for FindListDetailsActivity. The constructor fills the activity's
 * fields, including a JzvdStd video player and a SmartRefreshLayout, from views found under a root
 * view. It wires eight views to forward clicks to target.onViewClicked(View). unbind() clears
 * those fields, then detaches the listeners through this object's own bound* references, and
 * rejects a second call.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bratanor.weike.R;
import com.bratanor.weike.views.RoundImageView;

public class FindListDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); the null check in unbind() relies on this.
   */
  private FindListDetailsActivity target;

  /**
   * Only views with a listener are kept here. boundLeftBack is needed because left_back is never
   * stored on the activity.
   */
  private View boundHeadIv;
  private View boundNcTv;
  private View boundDzIv;
  private View boundPlIv;
  private View boundShareIv;
  private View boundScIv;
  private View boundDelIv;
  private View boundLeftBack;

  /**
   * The decor view is the root for every id lookup, so this form works only once the activity's
   * content view has been set.
   */
  public FindListDetailsActivity_ViewBinding(FindListDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindListDetailsActivity_ViewBinding(final FindListDetailsActivity target, View source) {
    this.target = target;

    View view;
    // title_tv is bound first and has no listener. The order of these lookups affects only which
    // missing id is reported first.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_iv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = Utils.castView(view, R.id.head_iv, "field 'headIv'", RoundImageView.class);
    boundHeadIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // nc_tv receives both a field and a listener. Its clicks reach the same onViewClicked as
    // head_iv, and the handler must distinguish them by id.
    view = Utils.findRequiredView(source, R.id.nc_tv, "field 'ncTv' and method 'onViewClicked'");
    target.ncTv = Utils.castView(view, R.id.nc_tv, "field 'ncTv'", TextView.class);
    boundNcTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.xbIv = Utils.findRequiredViewAsType(source, R.id.xb_iv, "field 'xbIv'", ImageView.class);
    target.nlTv = Utils.findRequiredViewAsType(source, R.id.nl_tv, "field 'nlTv'", TextView.class);
    target.xbLl = Utils.findRequiredViewAsType(source, R.id.xb_ll, "field 'xbLl'", LinearLayout.class);
    target.headLl = Utils.findRequiredViewAsType(source, R.id.head_ll, "field 'headLl'", LinearLayout.class);
    target.nrTv = Utils.findRequiredViewAsType(source, R.id.nr_tv, "field 'nrTv'", TextView.class);
    target.contentIv = Utils.findRequiredViewAsType(source, R.id.content_iv, "field 'contentIv'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sjTv = Utils.findRequiredViewAsType(source, R.id.sj_tv, "field 'sjTv'", TextView.class);
    target.ddTv = Utils.findRequiredViewAsType(source, R.id.dd_tv, "field 'ddTv'", TextView.class);
    target.ddIv = Utils.findRequiredViewAsType(source, R.id.dd_iv, "field 'ddIv'", ImageView.class);
    // dz_iv and pl_iv below are clickable, while their neighbours dz_tv and pl_tv are bound as
    // fields only.
    view = Utils.findRequiredView(source, R.id.dz_iv, "field 'dzIv' and method 'onViewClicked'");
    target.dzIv = Utils.castView(view, R.id.dz_iv, "field 'dzIv'", ImageView.class);
    boundDzIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dzTv = Utils.findRequiredViewAsType(source, R.id.dz_tv, "field 'dzTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pl_iv, "field 'plIv' and method 'onViewClicked'");
    target.plIv = Utils.castView(view, R.id.pl_iv, "field 'plIv'", ImageView.class);
    boundPlIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.plTv = Utils.findRequiredViewAsType(source, R.id.pl_tv, "field 'plTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_iv, "field 'shareIv' and method 'onViewClicked'");
    target.shareIv = Utils.castView(view, R.id.share_iv, "field 'shareIv'", ImageView.class);
    boundShareIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_iv, "field 'scIv' and method 'onViewClicked'");
    target.scIv = Utils.castView(view, R.id.sc_iv, "field 'scIv'", ImageView.class);
    boundScIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.plRecycler = Utils.findRequiredViewAsType(source, R.id.pl_recycler, "field 'plRecycler'", RecyclerView.class);
    // jz_video must be a JzvdStd, or castView inside findRequiredViewAsType throws.
    target.jzvdStd = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'jzvdStd'", JzvdStd.class);
    // The SmartRefreshLayout is only stored here; its refresh and load-more listeners, if any, are
    // attached outside this binding.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.del_iv, "field 'delIv' and method 'onViewClicked'");
    target.delIv = Utils.castView(view, R.id.del_iv, "field 'delIv'", ImageView.class);
    boundDelIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // left_back has no activity field, so the description mentions only the method.
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    boundLeftBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Drops the activity's references to its views and removes the eight listeners, which also
   * releases their hold on the activity.
   */
  @Override
  public void unbind() {
    FindListDetailsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to the constructor
    // needs a matching line here, or the activity keeps that view after unbind.
    target.titleTv = null;
    target.headIv = null;
    target.ncTv = null;
    target.xbIv = null;
    target.nlTv = null;
    target.xbLl = null;
    target.headLl = null;
    target.nrTv = null;
    target.contentIv = null;
    target.recyclerView = null;
    target.sjTv = null;
    target.ddTv = null;
    target.ddIv = null;
    target.dzIv = null;
    target.dzTv = null;
    target.plIv = null;
    target.plTv = null;
    target.shareIv = null;
    target.scIv = null;
    target.plRecycler = null;
    target.jzvdStd = null;
    target.refreshLayout = null;
    target.delIv = null;

    // Each listener goes through its bound* field and then that field is cleared, so this object
    // holds no views afterwards.
    boundHeadIv.setOnClickListener(null);
    boundHeadIv = null;
    boundNcTv.setOnClickListener(null);
    boundNcTv = null;
    boundDzIv.setOnClickListener(null);
    boundDzIv = null;
    boundPlIv.setOnClickListener(null);
    boundPlIv = null;
    boundShareIv.setOnClickListener(null);
    boundShareIv = null;
    boundScIv.setOnClickListener(null);
    boundScIv = null;
    boundDelIv.setOnClickListener(null);
    boundDelIv = null;
    boundLeftBack.setOnClickListener(null);
    boundLeftBack = null;
  }
}

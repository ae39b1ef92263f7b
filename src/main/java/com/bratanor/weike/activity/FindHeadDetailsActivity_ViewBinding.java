/*
 * Butter Knife view binding for FindHeadDetailsActivity. The constructor looks up each view by id
 * under a root view and stores it in the activity's package-visible fields. It attaches a click
 * listener to nine views, and every listener forwards to the single target.onViewClicked(View),
 * which tells them apart by the view passed in. The clickable views are also kept in this object's
 * own fields, so unbind() can detach their listeners after it has cleared the activity's fields.
 * Construction needs the activity's layout already in place, and unbind() may run only once.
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

import com.bratanor.weike.R;
import com.bratanor.weike.views.RoundImageView;

public class FindHeadDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind(), which treats a null here as a second
   * unbind call.
   */
  private FindHeadDetailsActivity target;

  /**
   * Each bound* field holds a view that received a listener. left_back has no matching activity
   * field, so boundLeftBack is the only reference through which its listener can be removed.
   */
  private View boundRightIconLl;
  private View boundHeadIv;
  private View boundGzLl;
  private View boundDtLl;
  private View boundGzIv;
  private View boundFxxIv;
  private View boundJhyIv;
  private View boundDzhIv;
  private View boundLeftBack;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The content view must already be set or the lookups fail.
   */
  public FindHeadDetailsActivity_ViewBinding(FindHeadDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it to forward clicks.
   */
  public FindHeadDetailsActivity_ViewBinding(final FindHeadDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when no view
    // with this id exists under source. A layout lacking any listed id therefore fails here rather
    // than later on a null field.
    view = Utils.findRequiredView(source, R.id.right_icon_ll, "field 'rightIconLl' and method 'onViewClicked'");
    // castView throws when the found view is not a LinearLayout. The uncast reference is what goes
    // into boundRightIconLl.
    target.rightIconLl = Utils.castView(view, R.id.right_icon_ll, "field 'rightIconLl'", LinearLayout.class);
    boundRightIconLl = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its instances
    // and re-enables it by posting to the main thread. A second click on any debounced view that
    // arrives before that post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, for views that need a field
    // but no listener.
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.head_iv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = Utils.castView(view, R.id.head_iv, "field 'headIv'", RoundImageView.class);
    boundHeadIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ncTv = Utils.findRequiredViewAsType(source, R.id.nc_tv, "field 'ncTv'", TextView.class);
    target.xbIv = Utils.findRequiredViewAsType(source, R.id.xb_iv, "field 'xbIv'", ImageView.class);
    target.nlTv = Utils.findRequiredViewAsType(source, R.id.nl_tv, "field 'nlTv'", TextView.class);
    target.xbLl = Utils.findRequiredViewAsType(source, R.id.xb_ll, "field 'xbLl'", LinearLayout.class);
    target.ghTv = Utils.findRequiredViewAsType(source, R.id.gh_tv, "field 'ghTv'", TextView.class);
    target.zwTv = Utils.findRequiredViewAsType(source, R.id.zw_tv, "field 'zwTv'", TextView.class);
    target.bmTv = Utils.findRequiredViewAsType(source, R.id.bm_tv, "field 'bmTv'", TextView.class);
    target.dqV = Utils.findRequiredViewAsType(source, R.id.dq_v, "field 'dqV'", TextView.class);
    target.jlTv = Utils.findRequiredViewAsType(source, R.id.jl_tv, "field 'jlTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gz_ll, "field 'gzLl' and method 'onViewClicked'");
    target.gzLl = Utils.castView(view, R.id.gz_ll, "field 'gzLl'", LinearLayout.class);
    boundGzLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dt_ll, "field 'dtLl' and method 'onViewClicked'");
    target.dtLl = Utils.castView(view, R.id.dt_ll, "field 'dtLl'", LinearLayout.class);
    boundDtLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.qmTv = Utils.findRequiredViewAsType(source, R.id.qm_tv, "field 'qmTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The id gz_tv is cast to TextView and stored in the field gzIv. The fxx, jhy and dzh bindings
    // below pair ids and fields the same way, so renaming one side means editing the id, the
    // strings and the field together.
    view = Utils.findRequiredView(source, R.id.gz_tv, "field 'gzIv' and method 'onViewClicked'");
    target.gzIv = Utils.castView(view, R.id.gz_tv, "field 'gzIv'", TextView.class);
    boundGzIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fxx_tv, "field 'fxxIv' and method 'onViewClicked'");
    target.fxxIv = Utils.castView(view, R.id.fxx_tv, "field 'fxxIv'", TextView.class);
    boundFxxIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jhy_tv, "field 'jhyIv' and method 'onViewClicked'");
    target.jhyIv = Utils.castView(view, R.id.jhy_tv, "field 'jhyIv'", TextView.class);
    boundJhyIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dzh_tv, "field 'dzhIv' and method 'onViewClicked'");
    target.dzhIv = Utils.castView(view, R.id.dzh_tv, "field 'dzhIv'", TextView.class);
    boundDzhIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.headLl = Utils.findRequiredViewAsType(source, R.id.head_ll, "field 'headLl'", LinearLayout.class);
    target.carMsgLl = Utils.findRequiredViewAsType(source, R.id.car_msg_ll, "field 'carMsgLl'", LinearLayout.class);
    // view1 and view2 are bound as plain View with no cast, so any view type under these ids is
    // accepted.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    // left_back gets only a listener; no activity field receives it.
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
   * Releases the activity's view references and listeners. A second call throws
   * IllegalStateException instead of working on a null target.
   */
  @Override
  public void unbind() {
    FindHeadDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightIconLl = null;
    target.rightIcon = null;
    target.headIv = null;
    target.ncTv = null;
    target.xbIv = null;
    target.nlTv = null;
    target.xbLl = null;
    target.ghTv = null;
    target.zwTv = null;
    target.bmTv = null;
    target.dqV = null;
    target.jlTv = null;
    target.gzLl = null;
    target.dtLl = null;
    target.qmTv = null;
    target.recyclerView = null;
    target.gzIv = null;
    target.fxxIv = null;
    target.jhyIv = null;
    target.dzhIv = null;
    target.headLl = null;
    target.carMsgLl = null;
    target.view1 = null;
    target.view2 = null;

    // Listeners are removed through the bound* copies, because the activity fields were just
    // nulled and left_back never had one. Clearing a listener also drops its captured reference to
    // the activity.
    boundRightIconLl.setOnClickListener(null);
    boundRightIconLl = null;
    boundHeadIv.setOnClickListener(null);
    boundHeadIv = null;
    boundGzLl.setOnClickListener(null);
    boundGzLl = null;
    boundDtLl.setOnClickListener(null);
    boundDtLl = null;
    boundGzIv.setOnClickListener(null);
    boundGzIv = null;
    boundFxxIv.setOnClickListener(null);
    boundFxxIv = null;
    boundJhyIv.setOnClickListener(null);
    boundJhyIv = null;
    boundDzhIv.setOnClickListener(null);
    boundDzhIv = null;
    boundLeftBack.setOnClickListener(null);
    boundLeftBack = null;
  }
}

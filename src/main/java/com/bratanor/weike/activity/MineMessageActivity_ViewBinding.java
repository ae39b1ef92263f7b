/*
 * Binds MineMessageActivity's views to its fields and sends clicks on its rows, icons and confirm
 * button to the activity's onViewClicked(View) handler. The constructor looks up each view under
 * the given root, assigns the typed fields and attaches a debouncing click listener to the
 * clickable views. It keeps a reference to each of those views so unbind can detach the listener
 * later. After unbind the activity's view fields are null and no listener points at it any more; a
 * second unbind call throws.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;
import com.bratanor.weike.views.RoundImageView;

public class MineMessageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; unbind reads null here as the sign
   * that it already ran.
   */
  private MineMessageActivity target;

  /**
   * Each View field below holds one view that got a click listener, so unbind can remove that
   * listener and drop the reference.
   */
  private View view7f09011a;

  private View view7f0900c7;

  private View view7f0903bd;

  private View view7f09017a;

  private View view7f090362;

  private View view7f09012e;

  private View view7f09011b;

  private View view7f0901b9;

  private View view7f090469;

  private View view7f0903a4;

  private View view7f0901bc;

  public MineMessageActivity_ViewBinding(MineMessageActivity target) {
    // Binds against the window's decor view, so the content view must already be set; otherwise
    // the lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public MineMessageActivity_ViewBinding(final MineMessageActivity target, View source) {
    // Utils.findRequiredView and findRequiredViewAsType throw if an id is missing or the view has
    // another type, and the quoted text names the field or method in the message. A layout that
    // drops one of these ids fails here rather than later with a null field.
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", RoundImageView.class);
    // gh_iv is both a field and a click target: it is found once as a plain View, cast to
    // ImageView for the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.gh_iv, "field 'ghIv' and method 'onViewClicked'");
    target.ghIv = Utils.castView(view, R.id.gh_iv, "field 'ghIv'", ImageView.class);
    view7f09011a = view;
    // The debouncing listener ignores a click that comes before it has re-enabled itself on the
    // main thread. Every listener here passes the clicked view, so onViewClicked can tell the
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bmTv = Utils.findRequiredViewAsType(source, R.id.bm_tv, "field 'bmTv'", TextView.class);
    target.gwTv = Utils.findRequiredViewAsType(source, R.id.gw_tv, "field 'gwTv'", TextView.class);
    target.ncTv = Utils.findRequiredViewAsType(source, R.id.nc_tv, "field 'ncTv'", TextView.class);
    target.xbTv = Utils.findRequiredViewAsType(source, R.id.xb_tv, "field 'xbTv'", TextView.class);
    target.srTv = Utils.findRequiredViewAsType(source, R.id.sr_tv, "field 'srTv'", TextView.class);
    target.nlTv = Utils.findRequiredViewAsType(source, R.id.nl_tv, "field 'nlTv'", TextView.class);
    target.csTv = Utils.findRequiredViewAsType(source, R.id.cs_tv, "field 'csTv'", TextView.class);
    // cs_ll is handled like gh_iv: it is typed as LinearLayout for the field and also wired to the
    // handler.
    view = Utils.findRequiredView(source, R.id.cs_ll, "field 'csLl' and method 'onViewClicked'");
    target.csLl = Utils.castView(view, R.id.cs_ll, "field 'csLl'", LinearLayout.class);
    view7f0900c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qmEt = Utils.findRequiredViewAsType(source, R.id.qm_et, "field 'qmEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sureTv' and method 'onViewClicked'");
    target.sureTv = Utils.castView(view, R.id.sure_tv, "field 'sureTv'", TextView.class);
    view7f0903bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.ghTv = Utils.findRequiredViewAsType(source, R.id.gh_tv, "field 'ghTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    // From here on the views are only click targets: no activity field is set, only the reference
    // that unbind uses.
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_icon_ll, "method 'onViewClicked'");
    view7f090362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_ll, "method 'onViewClicked'");
    view7f09012e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gh_ll, "method 'onViewClicked'");
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nc_ll, "method 'onViewClicked'");
    view7f0901b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xb_ll, "method 'onViewClicked'");
    view7f090469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sr_ll, "method 'onViewClicked'");
    view7f0903a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nl_ll, "method 'onViewClicked'");
    view7f0901bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled before any other work, so a
    // repeated call fails fast with IllegalStateException instead of clearing twice.
    MineMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound view field so the activity stops holding views once unbound.
    target.titleTv = null;
    target.headIv = null;
    target.ghIv = null;
    target.bmTv = null;
    target.gwTv = null;
    target.ncTv = null;
    target.xbTv = null;
    target.srTv = null;
    target.nlTv = null;
    target.csTv = null;
    target.csLl = null;
    target.qmEt = null;
    target.sureTv = null;
    target.rightTv = null;
    target.ghTv = null;
    target.statusTv = null;

    // Listeners are removed before each reference is dropped because the anonymous listeners
    // capture target; a view that outlives the activity would otherwise keep it reachable.
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
    view7f0903bd.setOnClickListener(null);
    view7f0903bd = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
    view7f090362.setOnClickListener(null);
    view7f090362 = null;
    view7f09012e.setOnClickListener(null);
    view7f09012e = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f0901b9.setOnClickListener(null);
    view7f0901b9 = null;
    view7f090469.setOnClickListener(null);
    view7f090469 = null;
    view7f0903a4.setOnClickListener(null);
    view7f0903a4 = null;
    view7f0901bc.setOnClickListener(null);
    view7f0901bc = null;
  }
}

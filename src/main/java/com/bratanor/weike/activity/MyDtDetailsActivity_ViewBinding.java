/*
 * Wires the views of a MyDtDetailsActivity layout into the activity's fields and routes clicks
 * from five views to its single onViewClicked method, then undoes both in unbind. The constructor
 * looks up each view by resource id under the given root view. Lookups throw if a view is missing
 * or of the wrong class. The five clickable views are also kept in private fields so that unbind
 * can detach their listeners. unbind clears the target first, so a second call fails.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bratanor.weike.R;
import com.bratanor.weike.views.RoundImageView;

public class MyDtDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private MyDtDetailsActivity target;

    /**
     * Clickable views, each set once in the constructor and held only so unbind can remove their
     * listeners.
     */
    private View view2131296485;
    private View view2131296470;
    private View view2131296634;
    private View view2131296741;
    private View view2131297170;

    @UiThread
    public MyDtDetailsActivity_ViewBinding(MyDtDetailsActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyDtDetailsActivity_ViewBinding(final MyDtDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent under source or the view is not of the given
        // class; the quoted string only names the field in that error.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", RoundImageView.class);
        target.ncTv = Utils.findRequiredViewAsType(source, R.id.nc_tv, "field 'ncTv'", TextView.class);
        target.xbIv = Utils.findRequiredViewAsType(source, R.id.xb_iv, "field 'xbIv'", ImageView.class);
        target.nlTv = Utils.findRequiredViewAsType(source, R.id.nl_tv, "field 'nlTv'", TextView.class);
        target.xbLl = Utils.findRequiredViewAsType(source, R.id.xb_ll, "field 'xbLl'", LinearLayout.class);
        target.nrTv = Utils.findRequiredViewAsType(source, R.id.nr_tv, "field 'nrTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.sjTv = Utils.findRequiredViewAsType(source, R.id.sj_tv, "field 'sjTv'", TextView.class);
        target.ddTv = Utils.findRequiredViewAsType(source, R.id.dd_tv, "field 'ddTv'", TextView.class);
        // A view that is both a field and a click target is found once, cast, and stored, so one
        // instance fills both roles.
        view = Utils.findRequiredView(source, R.id.dz_iv, "field 'dzIv' and method 'onViewClicked'");
        target.dzIv = Utils.castView(view, R.id.dz_iv, "field 'dzIv'", ImageView.class);
        view2131296485 = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the main thread
        // has handled the previous one, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five listeners call the same onViewClicked, which has to tell the sources
                // apart by the view it is passed.
                target.onViewClicked(p0);
            }
        });
        target.dzTv = Utils.findRequiredViewAsType(source, R.id.dz_tv, "field 'dzTv'", TextView.class);
        target.plTv = Utils.findRequiredViewAsType(source, R.id.pl_tv, "field 'plTv'", TextView.class);
        target.btTv = Utils.findRequiredViewAsType(source, R.id.bt_tv, "field 'btTv'", TextView.class);
        target.plRecycler = Utils.findRequiredViewAsType(source, R.id.pl_recycler, "field 'plRecycler'", RecyclerView.class);
        target.jzVideo = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'jzVideo'", JzvdStd.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ddIv = Utils.findRequiredViewAsType(source, R.id.dd_iv, "field 'ddIv'", ImageView.class);
        target.scIv = Utils.findRequiredViewAsType(source, R.id.sc_iv, "field 'scIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.del_iv, "field 'delIv' and method 'onViewClicked'");
        target.delIv = Utils.castView(view, R.id.del_iv, "field 'delIv'", ImageView.class);
        view2131296470 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // left_back, pl_iv and share_iv get a listener but no field, so the activity sees them
        // only as the clicked view.
        view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
        view2131296634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pl_iv, "method 'onViewClicked'");
        view2131296741 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_iv, "method 'onViewClicked'");
        view2131297170 = view;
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
        // Copies the target to a local before clearing it, so the fields below can still be nulled
        // after this.target is gone.
        MyDtDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released while the activity object lives on; any
        // code that touches them after unbind sees null.
        target.titleTv = null;
        target.headIv = null;
        target.ncTv = null;
        target.xbIv = null;
        target.nlTv = null;
        target.xbLl = null;
        target.nrTv = null;
        target.recyclerView = null;
        target.sjTv = null;
        target.ddTv = null;
        target.dzIv = null;
        target.dzTv = null;
        target.plTv = null;
        target.btTv = null;
        target.plRecycler = null;
        target.jzVideo = null;
        target.refreshLayout = null;
        target.ddIv = null;
        target.scIv = null;
        target.delIv = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        view2131296485.setOnClickListener(null);
        view2131296485 = null;
        view2131296470.setOnClickListener(null);
        view2131296470 = null;
        view2131296634.setOnClickListener(null);
        view2131296634 = null;
        view2131296741.setOnClickListener(null);
        view2131296741 = null;
        view2131297170.setOnClickListener(null);
        view2131297170 = null;
    }
}

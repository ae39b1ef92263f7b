/*
 * Looks up the title and image views of ReferralCodeActivity by id and assigns them to its fields,
 * and sends back-button clicks to onViewClicked; unbind clears those fields and the listener.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class ReferralCodeActivity_ViewBinding implements Unbinder {
  private ReferralCodeActivity target;

  private View view7f09017a;

  public ReferralCodeActivity_ViewBinding(ReferralCodeActivity target) {
    // Searches from the window's decor view, so it only works after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public ReferralCodeActivity_ViewBinding(final ReferralCodeActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.codeIv = Utils.findRequiredViewAsType(source, R.id.code_iv, "field 'codeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    // Held so unbind can remove the listener from this view.
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReferralCodeActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.codeIv = null;

    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
  }
}

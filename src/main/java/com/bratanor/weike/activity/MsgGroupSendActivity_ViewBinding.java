/*
 * Binds MsgGroupSendActivity's three annotated fields and wires left_back and release_tv to
 * onViewClicked; unbind clears the fields and the listeners. A missing or mistyped view fails with
 * an error naming the field or method.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

public class MsgGroupSendActivity_ViewBinding implements Unbinder {
  private MsgGroupSendActivity target;

  private View view2131297112;

  private View view2131296634;

  public MsgGroupSendActivity_ViewBinding(MsgGroupSendActivity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MsgGroupSendActivity_ViewBinding(final MsgGroupSendActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    // left_back and release_tv have no fields; they are found only to get click listeners, and
    // kept so unbind can remove them.
    view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_tv, "method 'onViewClicked'");
    view2131297112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MsgGroupSendActivity target = this.target;
    // A repeated unbind fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTv = null;
    target.contentEt = null;

    // Removing the listeners releases the anonymous classes that capture target.
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131297112.setOnClickListener(null);
    view2131297112 = null;
  }
}

/*
 * Fills ExtensionFragment's rcExtension with the rc_extension view under the given root through
 * ButterKnife, and fails if that view is missing or is not a RongExtension. unbind clears the
 * field and throws if called twice.
 */
package com.bratanor.weike.im.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratanor.weike.R;

import io.rong.imkit.RongExtension;

public class ExtensionFragment_ViewBinding implements Unbinder {
    private ExtensionFragment target;

    public ExtensionFragment_ViewBinding(ExtensionFragment target, View source) {
        this.target = target;

        target.rcExtension = Utils.findRequiredViewAsType(source, R.id.rc_extension, "field 'rcExtension'", RongExtension.class);
    }

    @Override
    public void unbind() {
        ExtensionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcExtension = null;
    }
}

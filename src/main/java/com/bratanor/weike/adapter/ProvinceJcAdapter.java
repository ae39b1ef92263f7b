/*
 * Shows each string of the list as the text of one row's content_tv; each new row view goes
 * through AutoUtils.auto once before its holder is made.
 */
package com.bratanor.weike.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class ProvinceJcAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ProvinceJcAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.content_tv, item);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

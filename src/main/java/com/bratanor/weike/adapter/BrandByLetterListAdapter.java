/*
 * Inner list for one letter group: each row shows a brand's name in nr_tv. Row views pass through
 * AutoUtils.auto when they are first created. Taps are handled by the listener that the outer
 * adapter sets.
 */
package com.bratanor.weike.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.DepartmentBean;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class BrandByLetterListAdapter extends BaseQuickAdapter<DepartmentBean.DataBean.ItemBean,
        BaseViewHolder> {
    public BrandByLetterListAdapter(int layoutResId, @Nullable List<DepartmentBean.DataBean.ItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentBean.DataBean.ItemBean item) {
        helper.setText(R.id.nr_tv, item.getName());
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // This runs once for each created row view, not on each bind.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

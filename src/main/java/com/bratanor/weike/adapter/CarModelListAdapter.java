/*
 * Shows each car model's name in the row's nr_tv view. AutoUtils.auto is applied once to each row
 * view when its holder is created, before the base adapter wraps it.
 */
package com.bratanor.weike.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.CarModelListBean;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class CarModelListAdapter extends BaseQuickAdapter<CarModelListBean.DataBean,
        BaseViewHolder> {
    public CarModelListAdapter(int layoutResId, @Nullable List<CarModelListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarModelListBean.DataBean item) {
        helper.setText(R.id.nr_tv, item.getName());
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // This is not repeated when a reused holder is bound again.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

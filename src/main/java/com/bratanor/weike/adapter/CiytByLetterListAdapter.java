/*
 * Inner list for one letter group of cities: each row shows a city name in nr_tv. Each newly
 * created row view passes through AutoUtils.auto before the base adapter wraps it. Clicks are
 * handled by the listener that the outer adapter attaches.
 */
package com.bratanor.weike.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.CityByLettersBean;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class CiytByLetterListAdapter extends BaseQuickAdapter<CityByLettersBean.DataBean.ItemBean,
        BaseViewHolder> {
    public CiytByLetterListAdapter(int layoutResId, @Nullable List<CityByLettersBean.DataBean.ItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityByLettersBean.DataBean.ItemBean item) {
        helper.setText(R.id.nr_tv, item.getName());
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

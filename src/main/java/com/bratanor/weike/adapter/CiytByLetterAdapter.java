/*
 * Two-level city picker. Each row shows a letter group's title above a nested vertical list of
 * that group's cities, drawn by CiytByLetterListAdapter. Tapping a city puts it in the "city"
 * extra, sets result code 100 on the given activity and finishes it. Every bind makes a new inner
 * adapter and layout manager for the reused row.
 */
package com.bratanor.weike.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.CityByLettersBean;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class CiytByLetterAdapter extends BaseQuickAdapter<CityByLettersBean.DataBean,
        BaseViewHolder> {
    private Activity mActivity;

    public CiytByLetterAdapter(int layoutResId, @Nullable List<CityByLettersBean.DataBean> data,
                               Activity activity) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CityByLettersBean.DataBean item) {
        helper.setText(R.id.nr_tv, item.getTitle());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CiytByLetterListAdapter ciytByLetterListAdapter = new CiytByLetterListAdapter(R.layout
                .layout_city_list_adapter, item.getItem());
        recyclerView.setAdapter(ciytByLetterListAdapter);
        ciytByLetterListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position indexes the same item list handed to the inner adapter, so it picks the
                // tapped city.
                intent.putExtra("city", item.getItem().get(position));
                // The result code is 100 rather than RESULT_OK, so the caller must check for 100
                // before it reads the city.
                mActivity.setResult(100, intent);
                mActivity.finish();
            }
        });
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

/*
 * Two-level brand picker. Each row shows a letter group's title above a nested vertical list of
 * that group's brands, drawn by BrandByLetterListAdapter. Tapping a brand returns it in the
 * "brand" extra with RESULT_OK and finishes the given activity, so the caller only receives it
 * when the activity was started for a result. Every bind makes a new inner adapter and layout
 * manager for the reused RecyclerView.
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
import com.bratanor.weike.bean.DepartmentBean;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class BrandByLetterAdapter extends BaseQuickAdapter<DepartmentBean.DataBean,
        BaseViewHolder> {
    /**
     * The activity that receives setResult and finish when a brand is tapped.
     */
    private Activity mActivity;

    public BrandByLetterAdapter(int layoutResId, @Nullable List<DepartmentBean.DataBean> data,
                                Activity activity) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentBean.DataBean item) {
        helper.setText(R.id.nr_tv, item.getTitle());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BrandByLetterListAdapter brandByLetterListAdapter = new BrandByLetterListAdapter(R.layout
                .layout_city_list_adapter, item.getItem());
        recyclerView.setAdapter(brandByLetterListAdapter);
        brandByLetterListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position indexes item.getItem(), the same list handed to the inner adapter, so
                // it selects the tapped brand. The putExtra call compiles only because the item
                // type is Serializable or Parcelable.
                intent.putExtra("brand", item.getItem().get(position));
                mActivity.setResult(Activity.RESULT_OK, intent);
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

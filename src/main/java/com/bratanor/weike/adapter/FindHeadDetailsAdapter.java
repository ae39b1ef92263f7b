package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class FindHeadDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The list passed to the base adapter. The count cap below reads the base adapter's own list,
     * which is never null and follows a replaced list.
     */
    private List<String> mList;

    public FindHeadDetailsAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Image paths are relative, so Constants.IP2 is prefixed.
        Glide.with(mContext).load(Constants.IP2 + item).into((ImageView) helper.getView
                (R.id.head_iv));
    }

    // shows at most three items
    @Override
    public int getItemCount() {
        // For example, 5 images give 3 rows, 2 give 2, and an empty list gives 0.
        if (super.getItemCount() < 3) {
            return super.getItemCount();
        } else {
            return 3;
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Applied once per inflated row, not on each bind.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }


}

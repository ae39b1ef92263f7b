/*
 * Shows search results as rows with a name and an avatar loaded from Constants.IP2 plus the item's
 * avatar path. Each new row view goes through AutoUtils.auto once, when its holder is created.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.SearchBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SearchBean.DataBean, BaseViewHolder> {
    private int pos = -1;

    public void setPos(int pos) {
        this.pos = pos;
    }

    public SearchResultAdapter(int layoutResId, List<SearchBean.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.DataBean item) {
        helper.setText(R.id.nc_tv, item.getName());
        // The mark is hidden on every bind, for every item, so recycled rows show it no more than
        // new ones.
        helper.getView(R.id.xz_iv).setVisibility(View.GONE);

        Glide.with(mContext).load(Constants.IP2 + item.getAvatar()).into((ImageView) helper.getView(R.id.head_iv));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

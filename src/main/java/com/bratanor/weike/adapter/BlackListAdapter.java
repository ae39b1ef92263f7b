/*
 * Fills each blacklist row from its item: it hides the xz_iv view, shows the other user's name and
 * loads that user's avatar from the server base plus the stored path. Each row view passes through
 * AutoUtils.auto before its holder is built.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.BlackListBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListBean.DataBean.ListBean,
        BaseViewHolder> {
    public BlackListAdapter(int layoutResId, @Nullable List<BlackListBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListBean.DataBean.ListBean item) {
        helper.getView(R.id.xz_iv).setVisibility(View.GONE);
        helper.setText(R.id.nc_tv, item.getTo_user().getName());
        Glide.with(mContext).load(Constants.IP2 + item.getTo_user().getAvatar()).into(((ImageView) helper.getView(R.id.head_iv)));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // This runs once for each newly created row view, before the base adapter wraps it, and
        // does not run again on each rebind.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

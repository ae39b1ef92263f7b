/*
 * Binds each IsCanWatchBean.DataBean row to a list item: the name goes into nc_tv, the xz_iv image
 * is hidden on every row, and the avatar is loaded with Glide from Constants.IP2 followed by the
 * item's avatar path. New row views pass through AutoUtils.auto before the base class builds their
 * holder.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.IsCanWatchBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class IsCanWatchAdapter extends BaseQuickAdapter<IsCanWatchBean.DataBean, BaseViewHolder> {

    public IsCanWatchAdapter(int layoutResId, List<IsCanWatchBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IsCanWatchBean.DataBean item) {
        helper.setText(R.id.nc_tv, item.getName())
        ;
        helper.getView(R.id.xz_iv).setVisibility(View.GONE);

        Glide.with(mContext).load(Constants.IP2 + item.getAvatar())
                        .into((ImageView) helper.getView(R.id.head_iv));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

/*
 * Binds candidate group members into rows. Each row shows the target user's name and an avatar
 * that Glide loads from Constants.IP2 joined with the user's avatar path. A checked or unchecked
 * mark comes from the item's own check flag, so any number of rows can be marked at once. Each
 * holder's view passes through AutoUtils.auto before the base class wraps it.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.FoundGroupBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

//发现群成员
public class FoundGroupAdapter extends BaseQuickAdapter<FoundGroupBean.DataBean, BaseViewHolder> {

    public FoundGroupAdapter(int layoutId, List<FoundGroupBean.DataBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FoundGroupBean.DataBean item) {
        helper.setText(R.id.nc_tv, item.getTo_user().getName());
        // The mark follows item.isCheck() alone, so a caller that flips the flag must refresh the
        // row before the new mark shows.
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.xz_iv, R.mipmap.ic_checked_icon);
        } else {
            helper.setBackgroundRes(R.id.xz_iv, R.mipmap.ic_uncheck_icon);
        }

        Glide.with(mContext).load(Constants.IP2 + item.getTo_user().getAvatar()).into((ImageView) helper.getView(R.id.head_iv));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);//自适应
        return super.createBaseViewHolder(view);
    }
}

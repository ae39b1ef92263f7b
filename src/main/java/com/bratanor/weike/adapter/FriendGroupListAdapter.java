/*
 * Binds group chat entries as a name plus a cover image that Glide fetches from Constants.IP2
 * followed by the item's cover path. GroupByLetterAdapter uses it as its inner list and handles
 * the taps.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.GroupListBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

//群聊列表
public class FriendGroupListAdapter extends BaseQuickAdapter<GroupListBean.DataBean.ItemBean, BaseViewHolder> {

    public FriendGroupListAdapter(int layoutId, List<GroupListBean.DataBean.ItemBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupListBean.DataBean.ItemBean item) {
        helper.setText(R.id.nc_tv, item.getName());

        // The URL is a plain concatenation of Constants.IP2 and the cover path, and no separator
        // is inserted here.
        Glide.with(mContext).load(Constants.IP2 + item.getCover()).into((ImageView) helper.getView(R.id.head_iv));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);//自适应
        return super.createBaseViewHolder(view);
    }
}

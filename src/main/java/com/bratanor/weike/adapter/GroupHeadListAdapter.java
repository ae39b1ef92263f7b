/*
 * Binds the member strip on a group detail screen. Every position except the last shows a member's
 * name and avatar. The last position is drawn as an add button with the name hidden, so the data
 * list needs one trailing entry after the real members, and that entry's content is ignored.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.GroupInfoBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

//查看详情群成员列表
public class GroupHeadListAdapter extends BaseQuickAdapter<GroupInfoBean.DataBean.GroupUserBean, BaseViewHolder> {
    /**
     * Keeps the list the constructor received, so convert can compare a row's position with its
     * size.
     */
    private List<GroupInfoBean.DataBean.GroupUserBean> mList;

    public GroupHeadListAdapter(int layoutId, List<GroupInfoBean.DataBean.GroupUserBean> data) {
        super(layoutId, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfoBean.DataBean.GroupUserBean item) {
//        如果position<size -1,说明为正常数据，显示内容
        if (helper.getLayoutPosition() < mList.size() -1) {
            // The name is set back to VISIBLE because a recycled holder may last have been the add
            // button, which made it INVISIBLE.
            helper.getView(R.id.nc_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.nc_tv, item.getUser_info().getName());

            Glide.with(mContext).load(Constants.IP2 + item.getUser_info().getAvatar()).into((ImageView) helper.getView(R.id.head_iv));
        } else {
            //最后一个位置为添加按钮 隐藏name 显示添加按钮
            helper.getView(R.id.nc_tv).setVisibility(View.INVISIBLE);

            // The add icon replaces the avatar image. For example, with 4 entries, positions 0 to
            // 2 show members and position 3 is the add button. INVISIBLE keeps the name's layout
            // space, so the add tile lines up with the members.
            helper.setImageResource(R.id.head_iv, R.mipmap.ic_group_add_icon);
        }

    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);//自适应
        return super.createBaseViewHolder(view);
    }
}

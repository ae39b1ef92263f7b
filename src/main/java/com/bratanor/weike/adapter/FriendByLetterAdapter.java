/*
 * Renders a two-level friend list. Each outer row carries a section title and a nested
 * RecyclerView that lists that section's users through FriendUserListAdapter. Tapping a user in
 * the nested list opens FindHeadDetailsActivity for that user.
 */
package com.bratanor.weike.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.bean.UserListBean;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

//按字母排列的好友列表
public class FriendByLetterAdapter extends BaseQuickAdapter<UserListBean.DataBean, BaseViewHolder> {

    public FriendByLetterAdapter(int layoutId, List<UserListBean.DataBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserListBean.DataBean item) {
        helper.setText(R.id.nr_tv, item.getTitle());

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A fresh layout manager and inner adapter are built on every bind, so a recycled outer
        // row never keeps the previous section's users.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        FriendUserListAdapter userListAdapter = new FriendUserListAdapter(R.layout.layout_friend_list_adapter, item.getItem());
        recyclerView.setAdapter(userListAdapter);

        userListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the inner adapter, whose data is this same
                // item.getItem() list, so it indexes the tapped user. The id is sent as a string
                // extra "to_uid", and "flag" is set to "friend".
                mContext.startActivity(new Intent(mContext, FindHeadDetailsActivity.class).putExtra("to_uid", "" + item.getItem().get(position).getId()).putExtra("flag", "friend"));
            }
        });

    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);//自适应
        return super.createBaseViewHolder(view);
    }
}

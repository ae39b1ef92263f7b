/*
 * Renders group chats in titled sections. Each outer row shows a section title and a nested
 * RecyclerView that FriendGroupListAdapter fills with that section's groups. Tapping a group opens
 * a group conversation through RongIM.
 */
package com.bratanor.weike.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.GroupListBean;
import com.bratanor.weike.utils.AutoUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

//按字母排序的群聊列表
public class GroupByLetterAdapter extends BaseQuickAdapter<GroupListBean.DataBean, BaseViewHolder> {

    public GroupByLetterAdapter(int layoutId, List<GroupListBean.DataBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupListBean.DataBean item) {
        helper.setText(R.id.nr_tv, item.getTitle());

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // The layout manager and inner adapter are recreated on each bind, so a recycled row shows
        // only the groups of the section it is now bound to.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        FriendGroupListAdapter groupListAdapter = new FriendGroupListAdapter(R.layout.layout_group_list_adapter, item.getItem());
        recyclerView.setAdapter(groupListAdapter);

        groupListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                // The position comes from the inner adapter, which holds this same item.getItem()
                // list, so it picks the tapped group. The numeric id is turned into the String
                // target id that startConversation takes.
                String id = item.getItem().get(position).getId() + "";
                String name = item.getItem().get(position).getName();

                // The group's name is passed as the conversation title, and the final argument is
                // left null.
                RongIM.getInstance().startConversation(mContext, conversationType, id, name, null);
            }
        });


    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);//自适应
        return super.createBaseViewHolder(view);
    }

}

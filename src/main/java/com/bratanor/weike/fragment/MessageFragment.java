/*
 * Fills the shared title bar, turns off the refresh layout's gestures and mounts the IM
 * conversation list as a child fragment in conversation_fl.
 */
package com.bratanor.weike.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratanor.weike.R;
import com.bratanor.weike.activity.FriendListActivity;
import com.bratanor.weike.activity.MsgGroupSendListActivity;
import com.bratanor.weike.base.BaseFragment;
import com.bratanor.weike.im.fragment.MyConversationListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 消息: the conversation list; the title icons open the friends list and the mass messages.
 */
public class MessageFragment extends BaseFragment {

    @BindView(R.id.left_back_iv)
    ImageView leftBackIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.right_icon1)
    ImageView rightIcon1;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    public int getLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // These calls need the @BindView fields to be set already, so binding must happen before
        // onBaseCreate.
        leftBackIv.setVisibility(View.GONE);
        titleTv.setText("消息");
        rightIcon.setImageResource(R.mipmap.ic_msg_friend);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon1.setImageResource(R.mipmap.ic_msg_mass);
        rightIcon1.setVisibility(View.VISIBLE);
        // the list follows the IM's events itself
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        MyConversationListFragment fragment = new MyConversationListFragment();
        // The list fragment reads its setup from this URI; the query sets how private and group
        // conversations are listed.
        fragment.setUri(Uri.parse("rong://" + mActivity.getPackageName() + "/conversationlist?private=false&group=true"));
        // The child manager ties the list to this fragment's lifecycle, and replace keeps a single
        // list in the container if this runs again.
        getChildFragmentManager().beginTransaction().replace(R.id.conversation_fl, fragment).commit();
    }

    @OnClick({R.id.right_icon, R.id.right_icon1})
    public void onViewClicked(View view) {
        // Only the two title icons are routed here; any other id does nothing.
        switch (view.getId()) {
            case R.id.right_icon:
                startActivity(new Intent(mActivity, FriendListActivity.class));
                break;
            case R.id.right_icon1:
                startActivity(new Intent(mActivity, MsgGroupSendListActivity.class));
                break;
        }
    }
}

package com.bratanor.weike.activity;

import com.bratanor.weike.base.BaseActivity;

// placeholder until its issue lands
public class InviteFriendActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
    }
}

package com.bratanor.weike.im.activiy;

import android.widget.TextView;

import com.bratanor.weike.base.BaseActivity;

// placeholder until its issue lands
public class SubConversationListActivity extends BaseActivity {

    TextView titleTv;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
    }

    public void onViewClicked() {
        finish();
    }
}

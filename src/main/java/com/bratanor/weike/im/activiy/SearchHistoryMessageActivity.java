package com.bratanor.weike.im.activiy;

import com.bratanor.weike.base.BaseActivity;

// placeholder until its issue lands
public class SearchHistoryMessageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
    }
}

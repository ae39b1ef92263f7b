package com.bratanor.weike.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.weike.base.BaseActivity;

// placeholder until its issue lands
public class ShakeActivity extends BaseActivity {

    TextView titleTv;
    ImageView mTopLine;
    LinearLayout mTopLayout;
    ImageView mBottomLine;
    LinearLayout mBottomLayout;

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

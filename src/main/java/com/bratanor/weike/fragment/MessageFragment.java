package com.bratanor.weike.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.weike.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

// placeholder until its issue lands
public class MessageFragment extends BaseFragment {

    ImageView leftBackIv;
    TextView titleTv;
    ImageView rightIcon;
    ImageView rightIcon1;
    SmartRefreshLayout refreshLayout;

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
    }

    public void onViewClicked(View view) {
    }
}

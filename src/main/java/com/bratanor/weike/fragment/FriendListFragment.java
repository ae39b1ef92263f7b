package com.bratanor.weike.fragment;

import android.os.Bundle;

import com.bratanor.weike.base.BaseFragment;

// placeholder until its issue lands
public class FriendListFragment extends BaseFragment {

    public FriendListFragment newInstance(String scene) {
        return new FriendListFragment();
    }

    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
    }
}

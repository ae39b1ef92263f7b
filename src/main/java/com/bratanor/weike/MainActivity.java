/*
 * Hosts four tab fragments in main_fl and switches between them when one of the four tab labels is
 * clicked. initData creates all four fragments and shows tab 0. onViewClicked maps each label id
 * to an index for showTab, which hides the fragment on screen, shows or adds the chosen one and
 * selects only its label. The field current ties these calls together.
 */
package com.bratanor.weike;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.fragment.FindFragment;
import com.bratanor.weike.fragment.HomeFragment;
import com.bratanor.weike.fragment.MessageFragment;
import com.bratanor.weike.fragment.MineFragment;
import com.luck.picture.lib.config.PictureConfig;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The app's four tabs: nearby people, posts, messages and my page.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.home_tv)
    TextView homeTv;
    @BindView(R.id.find_tv)
    TextView findTv;
    @BindView(R.id.message_tv)
    TextView messageTv;
    @BindView(R.id.mine_tv)
    TextView mineTv;

    /**
     * Kept in the same order as the tab labels in showTab. It is filled only in initData, before
     * the first showTab call.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * Stays -1 until the first showTab, so that first call hides nothing.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        fragments[0] = new HomeFragment();
        fragments[1] = new FindFragment();
        fragments[2] = new MessageFragment();
        fragments[3] = new MineFragment();
        showTab(0);
    }

    @OnClick({R.id.home_tv, R.id.find_tv, R.id.message_tv, R.id.mine_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_tv:
                showTab(0);
                break;
            case R.id.find_tv:
                showTab(1);
                break;
            case R.id.message_tv:
                showTab(2);
                break;
            case R.id.mine_tv:
                showTab(3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // HomeFragment's plate photo (PictureSelector.create(mActivity)) comes back here as 909: hand it on
        if (requestCode == PictureConfig.REQUEST_CAMERA) {
            fragments[0].onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showTab(int index) {
        // A tap on the tab already on screen changes nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Each fragment is added on its first visit and is only shown or hidden after that, so it
        // keeps its state. Example: the first move from 0 to 1 hides HomeFragment and adds
        // FindFragment; going back to 0 hides FindFragment and shows HomeFragment.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_fl, fragments[index]);
        }
        // commitNow runs the transaction synchronously, so isAdded is already true when the next
        // showTab checks it.
        transaction.commitNow();
        current = index;
        TextView[] tabs = {homeTv, findTv, messageTv, mineTv};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}

/*
 * Builds the settings menu. initData makes this activity the click listener for the back button,
 * six menu rows and the log-out text, and onClick opens the screen that matches the view id. Log
 * out asks for confirmation first. It then clears the stored token, logs out of the RongIM client,
 * finishes every activity that AppManager tracks, and opens the login screen.
 */
package com.bratanor.weike.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.utils.AppManager;
import com.bratanor.weike.utils.SPUtils;

import io.rong.imlib.RongIMClient;

/**
 * Settings: account security, the ways others may add me, the blacklist, who can see my posts,
 * the chat background, help and feedback, and log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.mine_setting));
        // Each id here needs a case in onClick to do anything. If an id is not in the layout,
        // findViewById returns null and the next call throws.
        int[] ids = {R.id.left_back, R.id.zhaq_ll, R.id.tjfs_ll, R.id.hmd_ll, R.id.skyk_ll, R.id.ltbj_ll, R.id.bzfk_ll, R.id.tc_tv};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.zhaq_ll:
                goToActivity(AccountSafeActivity.class);
                break;
            case R.id.tjfs_ll:
                goToActivity(AddStyleActivity.class);
                break;
            case R.id.hmd_ll:
                goToActivity(BlackListActivity.class);
                break;
            case R.id.skyk_ll:
                goToActivity(IsCanWatchActivity.class);
                break;
            case R.id.ltbj_ll:
                goToActivity(ChatBgActivity.class);
                break;
            case R.id.bzfk_ll:
                goToActivity(FeedBackActivity.class);
                break;
            case R.id.tc_tv:
                new AlertDialog.Builder(mInstance).setMessage("确定退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The token is overwritten with an empty string rather than
                                // removed from the preferences.
                                SPUtils.setString(mInstance, "token", "");
                                RongIMClient.getInstance().logout();
                                // Each BaseActivity adds itself to AppManager on create, so this
                                // closes the open screens. Pressing back on the login screen then
                                // does not lead back into them.
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(mInstance, LoginActivity.class));
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
        }
    }
}

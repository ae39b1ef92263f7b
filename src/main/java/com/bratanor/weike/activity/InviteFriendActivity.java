/*
 * Lets the user pick one friend who is not yet in a group and invite them. initData wires the list
 * and buttons, then initFriend fills mList from friend_index for the group_id extra. Tapping a row
 * stores its position in pos and passes it to the adapter for highlighting. The 完成 button runs
 * initInvite, which sends the chosen friend's to_user id with group_invite. The screen closes only
 * when the server answers code 1.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.InviteFriendAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.FoundGroupBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请好友 ("flag"="group_add", "group_id"): pick one friend not yet in the group and bring him in.
 */
public class InviteFriendActivity extends BaseActivity {

    /**
     * Shared by the adapter and both callbacks. Entries are only ever appended, never removed, so
     * pos stays a valid index into it.
     */
    private List<FoundGroupBean.DataBean> mList = new ArrayList<>();
    private InviteFriendAdapter inviteFriendAdapter;
    private String group_id;
    /**
     * Selected row, -1 until a row is tapped. Only one row is selected at a time: a new tap
     * replaces the old value.
     */
    private int pos = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_found_group;
    }

    @Override
    public void initData() {
        group_id = getIntent().getStringExtra("group_id");
        ((TextView) findViewById(R.id.title_tv)).setText("邀请好友");
        TextView rightTv = findViewById(R.id.right_tv);
        rightTv.setText("完成");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initInvite();
            }
        });
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        inviteFriendAdapter = new InviteFriendAdapter(R.layout.layout_found_group_adapter, mList);
        recyclerView.setAdapter(inviteFriendAdapter);
        inviteFriendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                pos = position;
                inviteFriendAdapter.setPos(position);
                // A full refresh, so the previously selected row is redrawn as well as the newly
                // selected one.
                inviteFriendAdapter.notifyDataSetChanged();
            }
        });
        // Runs after the adapter is attached, so notifyDataSetChanged in the callback refreshes a
        // list that is already on screen.
        initFriend();
    }

    //不在群里的好友
    private void initFriend() {
        ApiManager.getInstence().getDailyService().friend_index(group_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    FoundGroupBean bean = new Gson().fromJson(s, FoundGroupBean.class);
                    // Code 1 means success. Any other code shows the server's message and leaves
                    // the list empty. A null body or malformed JSON throws inside the try, and
                    // only its stack trace is printed.
                    if (bean.getCode() == 1) {
                        mList.addAll(bean.getData());
                        inviteFriendAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    //邀请进群
    private void initInvite() {
        // Guards the mList.get(pos) below: if no row has been tapped, no request is made.
        if (pos == -1) {
            ToastUtil.makeToast(mInstance, "请选择好友");
            return;
        }
        ViewUtils.createLoadingDialog(mInstance, "");
        // Sends the id of the row's to_user, turned into a string by concatenation with "", so id
        // 15 is sent as "15".
        ApiManager.getInstence().getDailyService().group_invite(group_id, "" + mList.get(pos).getTo_user().getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is closed first in both callbacks, so it goes away even if reading or
                // parsing the body then fails.
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    // The server's message is shown whatever the code; only code 1 also closes the
                    // screen.
                    ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}

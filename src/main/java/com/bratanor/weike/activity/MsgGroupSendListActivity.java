/*
 * Shows the mass messages already sent and starts new ones. initData only attaches the adapter;
 * onResume refetches msgMassIndex each time the screen comes to the front. The 新建群发 button runs
 * initFriends. It fetches the friend list, flattens its letter groups and shows a multi-choice
 * dialog. It then passes the checked friends' ids and names, each as a comma-joined string, to
 * MsgGroupSendActivity.
 */
package com.bratanor.weike.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.MessageGroupSendAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.MsgGroupSendBean;
import com.bratanor.weike.bean.UserListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群发消息: the mass messages sent; "新建群发" picks friends and opens MsgGroupSendActivity.
 */
public class MsgGroupSendListActivity extends BaseActivity {

    /**
     * Replaced on each successful load rather than appended to.
     */
    private List<MsgGroupSendBean.DataBean.ListBean> mList = new ArrayList<>();
    private MessageGroupSendAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_group_send_list;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText("群发消息");
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        TextView rightTv = findViewById(R.id.right_tv);
        rightTv.setText("新建群发");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(v -> initFriends());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        adapter = new MessageGroupSendAdapter(R.layout.layout_msg_group_send_adapter, mList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData loads the list each time the screen returns to the
        // front, including after MsgGroupSendActivity closes.
        initContent();
    }

    private void initContent() {
        ApiManager.getInstence().getDailyService().msgMassIndex().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    MsgGroupSendBean bean = new Gson().fromJson(result, MsgGroupSendBean.class);
                    if (bean.getCode() == 1) {
                        // Cleared before adding because this runs on every resume. Without the
                        // clear, each return would duplicate every row.
                        mList.clear();
                        mList.addAll(bean.getData().getList());
                        adapter.notifyDataSetChanged();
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

    /** The friends to choose from (userList scene 1), then MsgGroupSendActivity with their ids and names. */
    private void initFriends() {
        Map<String, Object> map = new HashMap<>();
        // Fixed request: scene 1, first page only, no keyword filter. Only friends on that first
        // page can be chosen.
        map.put("scene", "1");
        map.put("page", "1");
        map.put("keywords", "");
        ApiManager.getInstence().getDailyService().userList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    UserListBean bean = new Gson().fromJson(result, UserListBean.class);
                    if (bean.getCode() != 1) {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                        return;
                    }
                    List<UserListBean.DataBean.ItemBean> friends = new ArrayList<>();
                    // The response groups friends by letter. The groups are joined in order, so
                    // index i in friends, names and checked always refers to the same person.
                    for (UserListBean.DataBean letter : bean.getData()) {
                        friends.addAll(letter.getItem());
                    }
                    String[] names = new String[friends.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = friends.get(i).getName();
                    }
                    // Every entry starts unchecked. The dialog's listener writes each toggle into
                    // this array, and the OK handler reads it back. With no friends, all three
                    // arrays are empty and the dialog lists nothing.
                    boolean[] checked = new boolean[names.length];
                    new AlertDialog.Builder(mInstance).setTitle("选择收件人")
                            .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                            .setPositiveButton("确定", (dialog, which) -> {
                                List<String> ids = new ArrayList<>();
                                List<String> chosen = new ArrayList<>();
                                for (int i = 0; i < names.length; i++) {
                                    if (checked[i]) {
                                        ids.add(friends.get(i).getId() + "");
                                        chosen.add(names[i]);
                                    }
                                }
                                // With nothing checked, pressing 确定 shows a toast only and starts
                                // nothing.
                                if (ids.isEmpty()) {
                                    ToastUtil.makeToast(mInstance, "请选择收件人");
                                    return;
                                }
                                // Example: names [A, B, C] with B and C checked and ids 7 and 9
                                // send ids "7,9" and content "B,C".
                                startActivity(new Intent(mInstance, MsgGroupSendActivity.class)
                                        .putExtra("ids", TextUtils.join(",", ids))
                                        .putExtra("content", TextUtils.join(",", chosen)));
                            })
                            .setNegativeButton("取消", null).show();
                } catch (Exception e) {
                    // A parse failure ends here, so no dialog is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}

/*
 * Creates a group chat from friends the user picks. initData sets up the list and the right-hand
 * 完成 button, then initFriend loads the friend list into mList; each tap on a row flips that
 * entry's check flag. Pressing 完成 calls initFound, which collects the checked friends' ids and
 * sends them as a JSON array to group_add. On success it opens the new group conversation in
 * RongIM and closes this screen. The check flags live on the DataBean objects in mList, which both
 * the adapter and initFound read.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.FoundGroupAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.FoundGroupBean;
import com.bratanor.weike.bean.GroupInfoBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发起群聊 ("flag"="found"): pick friends, create the group with them, open its chat.
 */
public class FoundGroupActivity extends BaseActivity {

    /**
     * Holds the friends and their check flags. Only initFriend adds to it, so a failed load leaves
     * nothing to pick.
     */
    private List<FoundGroupBean.DataBean> mList = new ArrayList<>();
    private FoundGroupAdapter foundGroupAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_found_group;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText("发起群聊");
        TextView rightTv = findViewById(R.id.right_tv);
        rightTv.setText("完成");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing 完成 before the friend list arrives finds nothing checked and only shows
                // the prompt.
                initFound();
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
        foundGroupAdapter = new FoundGroupAdapter(R.layout.layout_found_group_adapter, mList);
        recyclerView.setAdapter(foundGroupAdapter);
        foundGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the same row twice returns it to unchecked.
                mList.get(position).setCheck(!mList.get(position).isCheck());
                foundGroupAdapter.notifyDataSetChanged();
            }
        });
        initFriend();
    }

    //好友列表
    private void initFriend() {
        // This request shows no loading dialog, so the list simply appears when the reply arrives.
        // Any code other than 1 shows the server msg.
        ApiManager.getInstence().getDailyService().friend_index("").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    FoundGroupBean bean = new Gson().fromJson(s, FoundGroupBean.class);
                    if (bean.getCode() == 1) {
                        mList.addAll(bean.getData());
                        foundGroupAdapter.notifyDataSetChanged();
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

    //建群
    private void initFound() {
        // Ids are gathered in list order, one per checked entry; for example, checked friends with
        // ids 5 and 9 give [5, 9].
        List<Integer> ids = new ArrayList<>();
        for (FoundGroupBean.DataBean dataBean : mList) {
            if (dataBean.isCheck()) {
                ids.add(dataBean.getTo_user().getId());
            }
        }
        // With nothing checked, no request is sent.
        if (ids.isEmpty()) {
            ToastUtil.makeToast(mInstance, "请选择好友");
            return;
        }
        ViewUtils.createLoadingDialog(mInstance, "");
        // Gson turns the id list into a JSON array string, so the example above is sent as
        // "[5,9]".
        ApiManager.getInstence().getDailyService().group_add(new Gson().toJson(ids)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    GroupInfoBean bean = new Gson().fromJson(s, GroupInfoBean.class);
                    if (bean.getCode() == 1) {
                        // The group id becomes the RongIM target id as a string, and the group
                        // name from the reply becomes the conversation title. finish runs after
                        // this call, so the chat takes the place of this screen.
                        RongIM.getInstance().startConversation(mInstance, Conversation.ConversationType.GROUP,
                                "" + bean.getData().getId(), bean.getData().getName(), null);
                        finish();
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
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

/*
 * Shows the available chat backgrounds in a three-column grid and saves the chosen one's image
 * path in SharedPreferences under "chat_bg". initData sets up the grid and its tap handler, then
 * requests chatBgList. The reply fills mList and marks the entry whose image matches the saved
 * path. The adapter's position set through setPos is the shared marker that both the tap and the
 * load update.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.ChatBgListAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.ChatBgListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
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
 * The chat backgrounds; a tap checks one and keeps its path in SP "chat_bg" for the chat screen.
 */
public class ChatBgActivity extends BaseActivity {

    /**
     * Shared with the adapter; only the load callback adds to it.
     */
    private List<ChatBgListBean.DataBean> mList = new ArrayList<>();
    private ChatBgListAdapter chatBgListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.mine_ltbj));
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Three columns per row: seven backgrounds fill two full rows and one cell of a third.
        recyclerView.setLayoutManager(new GridLayoutManager(mInstance, 3));
        chatBgListAdapter = new ChatBgListAdapter(R.layout.layout_chat_bg_adapter, mList);
        recyclerView.setAdapter(chatBgListAdapter);
        chatBgListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The path is saved at once, before the redraw, so the choice holds even if the
                // screen closes right after.
                SPUtils.setString(mInstance, "chat_bg", mList.get(position).getImage());
                chatBgListAdapter.setPos(position);
                // A full redraw is needed because the previously checked cell must lose its mark
                // as well as the new cell gaining one.
                chatBgListAdapter.notifyDataSetChanged();
                ToastUtil.makeToast(mInstance, "设置成功");
            }
        });
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().chatBgList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    ChatBgListBean bean = new Gson().fromJson(json, ChatBgListBean.class);
                    if (bean.getCode() == 1) {
                        mList.addAll(bean.getData());
                        // the background in use is shown checked
                        String current = SPUtils.getString(mInstance, "chat_bg", "");
                        // Each image path is compared by string equality with the saved one, and
                        // if none matches, setPos is not called. The loop does not stop at a
                        // match, so if two entries share the path, the later index is the one
                        // marked.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getImage().equals(current)) {
                                chatBgListAdapter.setPos(i);
                            }
                        }
                        chatBgListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                    }
                } catch (Exception e) {
                    // A null image path or bad JSON ends here and is only printed.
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

/*
 * Loads the user's blacklist from the server into a list and removes a user from it when their row
 * is tapped. initData builds the list screen and calls initContent. A tap calls initRemove with
 * that row's user id, and a successful removal calls initContent again so the list matches the
 * server. mList is shared by the adapter and both callbacks, and only initContent's response
 * changes it.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.BlackListAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.BlackListBean;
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
 * The blacklist; a tap on a row takes that user off it.
 */
public class BlackListActivity extends BaseActivity {

    /**
     * The backing list handed to the adapter. It is changed in place so the adapter keeps seeing
     * the same list.
     */
    private List<BlackListBean.DataBean.ListBean> mList = new ArrayList<>();
    private BlackListAdapter blackListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.mine_hmd));
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        blackListAdapter = new BlackListAdapter(R.layout.layout_mine_user_adapter, mList);
        recyclerView.setAdapter(blackListAdapter);
        blackListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's to_user id becomes a string for the request; for example, id 42 is
                // sent as "42".
                initRemove(mList.get(position).getTo_user().getId() + "");
            }
        });
        initContent();
    }

    private void initContent() {
        // The dialog is closed in both callbacks before any parsing, so a parse error does not
        // leave it open.
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().blackList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    BlackListBean bean = new Gson().fromJson(json, BlackListBean.class);
                    // Code 1 means success; any other code shows the server's msg instead.
                    if (bean.getCode() == 1) {
                        // Clearing first matters because initContent runs again after every
                        // removal; without it, the remaining rows would appear twice.
                        mList.clear();
                        mList.addAll(bean.getData().getList());
                        blackListAdapter.notifyDataSetChanged();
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

    /**
     * This request shows no loading dialog. The message is shown whatever the code, and only code
     * 1 triggers the reload.
     */
    private void initRemove(String to_uid) {
        ApiManager.getInstence().getDailyService().blackRemove(to_uid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    BaseJson bean = new Gson().fromJson(json, BaseJson.class);
                    ToastUtil.makeToast(mInstance, bean.getMsg());
                    if (bean.getCode() == 1) {
                        initContent();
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
}

/*
 * Lists the users who can see the current user's posts and opens a profile on tap. The list and
 * adapter are set up first. Then canWatchList is fetched once behind a loading dialog. On code 1
 * the rows are appended and the adapter refreshed; otherwise the server message is shown.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.IsCanWatchAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.IsCanWatchBean;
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
 * Who can see my posts (my friends); a tap opens that user's profile.
 */
public class IsCanWatchActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter, so click positions index straight into it.
     */
    private List<IsCanWatchBean.DataBean> mList = new ArrayList<>();
    private IsCanWatchAdapter isCanWatchAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.mine_skyk));
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        isCanWatchAdapter = new IsCanWatchAdapter(R.layout.layout_mine_user_adapter, mList);
        recyclerView.setAdapter(isCanWatchAdapter);
        isCanWatchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's numeric id is made a string by concatenation, so 42 becomes "42". It
                // is passed along with the fixed flag "kg".
                startActivity(new Intent(mInstance, FindHeadDetailsActivity.class)
                        .putExtra("to_uid", mList.get(position).getId() + "").putExtra("flag", "kg"));
            }
        });
        // Shown before the request. Each callback cancels it as its first step, so it closes on
        // success, on a server error code and on a network failure.
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().canWatchList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    IsCanWatchBean bean = new Gson().fromJson(json, IsCanWatchBean.class);
                    if (bean.getCode() == 1) {
                        // Appends without clearing. The fetch runs only once, from initData, so
                        // rows are not duplicated.
                        mList.addAll(bean.getData());
                        isCanWatchAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                    }
                } catch (Exception e) {
                    // A null body or unparseable JSON ends up here. Only the stack trace is
                    // printed, and the list stays empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                // Network-level failures show the generic onFailure string, not a server message.
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}

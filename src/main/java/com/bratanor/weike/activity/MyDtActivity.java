/*
 * Shows the current user's own posts, paged, with pull-to-refresh and load-more. Each request
 * calls topic_index with scene 7 and the stored user id as to_uid. page and mList are shared by
 * the listeners, onResume and the callback. onResume resets to page 1 and reloads, so the list is
 * refetched each time the screen returns to the front.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.MyDtListAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.FindListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.Jzvd;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My posts (我的动态), paged; a row opens its details.
 */
public class MyDtActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private List<FindListBean.DataBean.ListBean> mList = new ArrayList<>();
    private MyDtListAdapter myDtListAdapter;
    /**
     * Page number for the next request, starting at 1. Load-more increments it before fetching.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_orther_dt;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText("我的动态");
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        myDtListAdapter = new MyDtListAdapter(R.layout.layout_brddt_list_adapter, mList, mInstance);
        recyclerView.setAdapter(myDtListAdapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh resets page and clears the list before fetching, so the results replace the
            // list rather than extend it.
            page = 1;
            mList.clear();
            initContent();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initContent();
        });
        myDtListAdapter.setOnItemClickListener((adapter, view, position) ->
                startActivity(new Intent(mInstance, MyDtDetailsActivity.class)
                        .putExtra("topic_id", mList.get(position).getId() + "")
                        .putExtra("flag", "dt")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same reset as pull-to-refresh. Reloading here refetches page 1 each time the screen
        // returns to the front, for example after a details screen closes.
        page = 1;
        mList.clear();
        initContent();
    }

    private void initContent() {
        Map<String, Object> map = new HashMap<>();
        // page goes in as an Integer while the other values are strings. The map is built new for
        // every request.
        map.put("page", page);
        map.put("scene", "7");
        // The user's own id, read through SPUtils; an empty string is sent when none is stored.
        map.put("to_uid", SPUtils.getString(mInstance, "user_id", ""));
        ApiManager.getInstence().getDailyService().topic_index(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Both indicators stop before parsing, so they end even if reading the body
                    // throws.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    FindListBean findListBean = new Gson().fromJson(s, FindListBean.class);
                    // Only code 1 appends rows. On another code the adapter is refreshed with the
                    // list unchanged, and no message is shown.
                    if (findListBean.getCode() == 1) {
                        mList.addAll(findListBean.getData().getList());
                    }
                    myDtListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Lets a full-screen video consume the back key before the screen closes.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd video whenever the screen is paused.
        Jzvd.releaseAllVideos();
    }
}

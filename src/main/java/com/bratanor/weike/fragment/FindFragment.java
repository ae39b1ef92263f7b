/*
 * Shows the paged post feed in a RecyclerView under a SmartRefreshLayout, and requires login
 * before opening a post, the new-message screen or the publish screen. mList is shared by the
 * adapter and the network callback: pull-to-refresh and onResume reset page to 1 and clear the
 * list, load-more raises page, and initContent fetches topic_index for the current page and
 * appends its posts. notifyDataSetChanged runs after each parsed reply so the adapter shows what
 * was appended. Videos are released whenever the fragment pauses.
 */
package com.bratanor.weike.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.activity.FindListDetailsActivity;
import com.bratanor.weike.activity.FindNewMessageActivity;
import com.bratanor.weike.activity.FindReleaseActivity;
import com.bratanor.weike.activity.LoginActivity;
import com.bratanor.weike.adapter.FindListAdapter;
import com.bratanor.weike.base.BaseFragment;
import com.bratanor.weike.bean.FindListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import cn.jzvd.Jzvd;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The 动态 tab: the posts of everyone, paged, with the entries to new messages and to publishing.
 */
public class FindFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list object, so the list must only be cleared and
     * appended, never replaced, or the adapter would keep showing the old one.
     */
    private List<FindListBean.DataBean.ListBean> mList = new ArrayList<>();
    private FindListAdapter findListAdapter;
    /**
     * The page number sent to topic_index starts at 1 and is reset to 1 only together with
     * clearing mList.
     */
    private int page = 1;

    @Override
    public int getLayout() {
        return R.layout.fragment_find;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        findListAdapter = new FindListAdapter(R.layout.layout_brddt_list_adapter, mList, mActivity);
        recyclerView.setAdapter(findListAdapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mList.clear();
            initContent();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // page rises before the request and is never lowered on failure, so if page 2 fails,
            // the next load-more asks for page 3.
            page++;
            initContent();
        });
        findListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isLoggedIn()) {
                    // position indexes mList directly, which matches the rows because the adapter
                    // was built on the same list.
                    startActivity(new Intent(mActivity, FindListDetailsActivity.class).putExtra("topic_id", mList.get(position).getId() + ""));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first, so the feed restarts at page 1 each time
        // the fragment comes back into view.
        page = 1;
        mList.clear();
        initContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player started through Jzvd, so no video keeps playing while the fragment is
        // paused.
        Jzvd.releaseAllVideos();
    }

    private void initContent() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        ApiManager.getInstence().getDailyService().topic_index(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Both spinners are stopped whichever gesture started the request, before the
                    // body is read, so a parse exception cannot leave either one running.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    FindListBean findListBean = new Gson().fromJson(s, FindListBean.class);
                    // Posts are appended only when code is 1, so a page-1 reply of 10 posts fills
                    // rows 0 to 9 and page 2 adds rows from 10; any other code leaves mList
                    // unchanged.
                    if (findListBean.getCode() == 1) {
                        mList.addAll(findListBean.getData().getList());
                    }
                    findListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.makeToast(mActivity, getString(R.string.onFailure));
            }
        });
    }

    private boolean isLoggedIn() {
        // An empty or missing "token" preference counts as logged out; the method then shows a
        // toast and opens LoginActivity, and each caller must stop when it returns false.
        if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
            ToastUtil.makeToast(mActivity, getString(R.string.tip_tdl));
            startActivity(new Intent(mActivity, LoginActivity.class));
            return false;
        }
        return true;
    }

    @OnClick({R.id.find_msg_tv, R.id.find_release_tv})
    public void onViewClicked(View view) {
        // Both buttons need login, so the check runs once before the switch instead of in each
        // case.
        if (!isLoggedIn()) {
            return;
        }
        switch (view.getId()) {
            case R.id.find_msg_tv:
                startActivity(new Intent(mActivity, FindNewMessageActivity.class));
                break;
            case R.id.find_release_tv:
                startActivity(new Intent(mActivity, FindReleaseActivity.class));
                break;
        }
    }
}

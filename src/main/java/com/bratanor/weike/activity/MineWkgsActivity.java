/*
 * Lists the user's history entries loaded with scene "1" from the userHistory endpoint, titled
 * with R.string.wkgs. initData sets up the adapter over mList and requests page 1. Refresh sets
 * page back to 1 and empties mList, and load-more increments page; each then runs initContent. The
 * callback in initContent adds the returned rows when code is 1 and moves page back otherwise. A
 * tapped row opens FindHeadDetailsActivity with the id of the row's user, or of to_user when user
 * is absent.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.MineKgListAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.NearbyPersonBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineWkgsActivity extends BaseActivity {

    /**
     * Shared with the adapter: requests add rows here, refresh clears it, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<NearbyPersonBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Page number for the next or current request, starting at 1.
     */
    private int page = 1;
    private MineKgListAdapter mineKgListAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_wkgs;
    }

    @Override
    public void initData() {
        titleTv.setText(getString(R.string.wkgs));
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        mineKgListAdapter = new MineKgListAdapter(R.layout.layout_mine_kg_list_adapter, mList);
        recyclerView.setAdapter(mineKgListAdapter);
        // Shown only before the first load; later loads rely on the refresh layout's own
        // indicators.
        ViewUtils.createLoadingDialog(mInstance, "");
        initContent();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //在这里执行联网请求操作，操作成功后结束刷新
                page = 1;
                // The list is emptied and redrawn before page 1 is fetched, so the reload does not
                // add to the old rows.
                mList.clear();
                mineKgListAdapter.notifyDataSetChanged();
                initContent();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page; page steps back when that page doesn't come.
                page = page + 1;
                initContent();
            }
        });

        mineKgListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // user takes priority over to_user; if both are null the tap is ignored. The
                // numeric id is turned into a string before it is put in the extra.
                if (mList.get(i).getUser() != null) {
                    startActivity(new Intent(mInstance, FindHeadDetailsActivity.class)
                            .putExtra("flag", "kg")
                            .putExtra("to_uid", "" + mList.get(i).getUser().getId()));
                } else if (mList.get(i).getTo_user() != null) {
                    startActivity(new Intent(mInstance, FindHeadDetailsActivity.class)
                            .putExtra("flag", "kg")
                            .putExtra("to_uid", "" + mList.get(i).getTo_user().getId()));
                }
            }
        });
    }

    private void initContent() {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", "1");// 1 往开过 2 收开过
        // The current page is captured in params now, not when the reply arrives.
        params.put("page", page);
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().userHistory(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // These run before the body is read, so the spinners stop even when reading or
                    // parsing throws.
                    ViewUtils.cancelLoadingDialog();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // An HTTP error status leaves body() null, so such replies also land in the
                    // catch below.
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    NearbyPersonBean nearbyPersonBean = new Gson().fromJson(s, NearbyPersonBean.class);
                    // A code other than 1 adds nothing. If page had moved to 4 it returns to 3,
                    // keeping the next load-more on page 4.
                    if (nearbyPersonBean.getCode() == 1) {
                        mList.addAll(nearbyPersonBean.getData().getList());
                    } else if (page > 1) {
                        page--;
                    }
                    mineKgListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A failure to read or parse the body shows the failure toast. The list is left
                    // as it was.
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Same step-back on network failure; page 1 is never lowered below 1.
                if (page > 1) {
                    page--;
                }
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }
}

/*
 * Shows a paged list of one user's posts, chosen by the to_uid and name intent extras. onResume,
 * the refresh gesture and load-more all call initContent, which asks the server for the page held
 * in the page field and appends the reply to mList, the list the adapter displays. A fresh load
 * resets page to 1 and empties mList first; load-more steps page forward and any failed reply
 * steps it back. Tapping a post opens its detail screen, and coming back reloads from page 1.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.MyDtListAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.FindListBean;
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

public class OrtherDtActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private String to_uid, name;
    /**
     * Every change to this list is followed by notifyDataSetChanged, and item clicks index into it
     * by adapter position.
     */
    private List<FindListBean.DataBean.ListBean> mList = new ArrayList<>();
    private MyDtListAdapter myDtListAdapter;
    /**
     * Page numbers start at 1. The page is reset to 1 whenever mList is cleared, and incremented
     * before each load-more request (and decremented again when it fails).
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_orther_dt;
    }

    @Override
    public void initData() {
        name = getIntent().getStringExtra("name");
        to_uid = getIntent().getStringExtra("to_uid");
        titleTv.setText(name + "的动态");
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        myDtListAdapter = new MyDtListAdapter(R.layout.layout_brddt_list_adapter, mList, mInstance);
        recyclerView.setAdapter(myDtListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page and list are reset before the request so the new first page does not land
                // after old items.
                page = 1;
                mList.clear();
                myDtListAdapter.notifyDataSetChanged();
                initContent();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before initContent() reads it, so the request asks for the
                // next page; it steps back when that page doesn't come.
                page++;
                initContent();
            }
        });
        myDtListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used as an index into mList, and the id is sent as a
                // string along with the flag "dt".
                startActivity(new Intent(mInstance, MyDtDetailsActivity.class)
                        .putExtra("topic_id", mList.get(position).getId() + "")
                        .putExtra("flag", "dt"));
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes to the front, including returns from the detail screen,
        // so the list is rebuilt from page 1 each time with the loading dialog shown.
        super.onResume();
        ViewUtils.createLoadingDialog(mInstance, "");
        page = 1;
        mList.clear();
        myDtListAdapter.notifyDataSetChanged();
        initContent();
    }

    private void initContent() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // scene is always 7 here; only page and to_uid vary between requests.
        map.put("scene", "7");
        map.put("to_uid", to_uid);
        ApiManager.getInstence().getDailyService().topic_index(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    // Both indicators are stopped because one callback serves refresh, load-more
                    // and onResume loads alike.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    FindListBean findListBean = new Gson().fromJson(s, FindListBean.class);
                    // A reply other than code 1 adds nothing. Example: after page 2 loaded,
                    // load-more asks for 3; if that fails, page returns to 2 so the next load-more
                    // asks for 3 again. Page never drops below 1.
                    if (findListBean.getCode() == 1) {
                        mList.addAll(findListBean.getData().getList());
                    } else if (page > 1) {
                        page--;
                    }
                    myDtListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A null body or unparsable JSON ends here: the list is redrawn, a failure
                    // toast is shown and a load-more page is rolled back.
                    e.printStackTrace();
                    myDtListAdapter.notifyDataSetChanged();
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
                // Same rollback as a rejected reply, keeping page on the last page that loaded.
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

    @Override
    public void onBackPressed() {
        // When the video player handles back itself, for example to leave full screen, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}

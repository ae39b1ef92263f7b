/*
 * Shows the user's collections in one RecyclerView that switches between two adapters: collected
 * posts and collected chat messages. showMsg picks which endpoint initContent calls and which list
 * it fills. page counts up on load-more; reload resets it to 1 and clears both lists. The tab
 * views, pull-to-refresh, load-more and onRestart all lead into show, reload or initContent. Jzvd
 * video playback gets the back key first and is released on pause.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.MyCollectAdapter;
import com.bratanor.weike.adapter.MyCollectMsgAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.FindListBean;
import com.bratanor.weike.bean.MyCollectMsgBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My collections (我的收藏): the posts I collected, or the chat messages I collected, paged.
 * A post opens its details.
 */
public class MyCollectActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView dtTv, msgTv;
    private List<FindListBean.DataBean.ListBean> mList = new ArrayList<>();
    private List<MyCollectMsgBean.DataBean.ListBean> mMsgList = new ArrayList<>();
    private MyCollectAdapter myCollectAdapter;
    private MyCollectMsgAdapter myCollectMsgAdapter;
    /**
     * Active tab: false for posts, true for messages. initContent reads it when it makes the
     * request.
     */
    private boolean showMsg;
    /**
     * Page number for the next request, starting at 1. Each load-more adds one; reload sets it
     * back to 1.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText("我的收藏");
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        dtTv = findViewById(R.id.collect_dt_tv);
        msgTv = findViewById(R.id.collect_msg_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        myCollectAdapter = new MyCollectAdapter(R.layout.layout_brddt_list_adapter, mList, mInstance);
        myCollectMsgAdapter = new MyCollectMsgAdapter(R.layout.layout_my_collect_msg_adapter, mMsgList);
        // Only the posts adapter opens details; message rows get no click handler here.
        myCollectAdapter.setOnItemClickListener((adapter, view, position) ->
                startActivity(new Intent(mInstance, MyDtDetailsActivity.class)
                        .putExtra("topic_id", mList.get(position).getId() + "")
                        .putExtra("flag", "collect")));
        refreshLayout.setOnRefreshListener(refreshLayout -> reload());
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initContent();
        });
        dtTv.setOnClickListener(v -> show(false));
        msgTv.setOnClickListener(v -> show(true));
        // Starts on the posts tab, which also triggers the first load.
        show(false);
    }

    private void show(boolean msg) {
        showMsg = msg;
        dtTv.setSelected(!msg);
        msgTv.setSelected(msg);
        // The adapter is swapped before reload, so the cleared list shows at once. The callback
        // then refreshes whichever adapter matches the tab the request was made for.
        recyclerView.setAdapter(msg ? myCollectMsgAdapter : myCollectAdapter);
        reload();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, such as the details page, reloads from page 1.
        reload();
    }

    private void reload() {
        page = 1;
        // Both lists are cleared, so the next response for either tab starts from empty.
        mList.clear();
        mMsgList.clear();
        initContent();
    }

    private void initContent() {
        // The tab is captured when the request is made. A response is therefore parsed and stored
        // according to the endpoint it came from, even if the user switches tabs before it
        // arrives.
        final boolean msg = showMsg;
        Call<ResponseBody> call = msg ? ApiManager.getInstence().getDailyService().collect_msgIndex(page + "")
                : ApiManager.getInstence().getDailyService().collect_index(page + "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Both indicators are stopped before the body is read, so they end even if
                    // reading or parsing throws. On a code other than 1 nothing is added, but the
                    // adapter is still refreshed.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    if (msg) {
                        MyCollectMsgBean bean = new Gson().fromJson(s, MyCollectMsgBean.class);
                        if (bean.getCode() == 1) {
                            // Pages accumulate: page 2's rows are appended after page 1's.
                            mMsgList.addAll(bean.getData().getList());
                        }
                        myCollectMsgAdapter.notifyDataSetChanged();
                    } else {
                        FindListBean bean = new Gson().fromJson(s, FindListBean.class);
                        if (bean.getCode() == 1) {
                            mList.addAll(bean.getData().getList());
                        }
                        myCollectAdapter.notifyDataSetChanged();
                    }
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
        // A full-screen video gets the back press first; the screen closes only when Jzvd does not
        // consume it.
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

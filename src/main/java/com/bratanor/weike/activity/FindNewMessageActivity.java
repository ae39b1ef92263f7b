/*
 * Shows a paged list of unread-message entries from the message_index request. initData sets up
 * the RecyclerView and adapter over mList, loads page 1 under a loading dialog, and wires
 * pull-to-refresh (back to page 1 and reload) and load-more (next page). initContent is the only
 * request path. Both of its callbacks close the dialog and the refresh indicators, and when a page
 * other than the first is not delivered, page steps back so the next load-more asks for it again.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.FindNewMessageListAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.UnReadMessageListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindNewMessageActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created once in initData over mList. Later changes to mList are followed by
     * notifyDataSetChanged.
     */
    private FindNewMessageListAdapter findNewMessageListAdapter;
    /**
     * Rows accumulate across pages; only refresh and the right_icon_ll click empty the list.
     */
    private List<UnReadMessageListBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * The page last requested, starting at 1. The guard page > 1 in every step-back keeps it from
     * going below 1.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_new_message;

    }

    @Override
    public void initData() {
        titleTv.setText("消息");
        // mInstance comes from BaseActivity and serves as the context for the layout manager,
        // dialog and toasts.
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        findNewMessageListAdapter = new FindNewMessageListAdapter(R.layout.layout_find_new_message_adapter, mList);
        recyclerView.setAdapter(findNewMessageListAdapter);
        // Shown before the first request; the callbacks of initContent close it on success, parse
        // error and failure.
        ViewUtils.createLoadingDialog(mInstance, "");
        initContent();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // page is reset and rows are cleared before the request, so the refreshed page 1
                // replaces the old rows instead of being appended after them.
                page = 1;
                mList.clear();
                // Notifies right after clearing, so the RecyclerView does not keep the old item
                // count while the request is pending.
                findNewMessageListAdapter.notifyDataSetChanged();
                initContent();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the next page and appends it. page is incremented before the
                // request and stepped back when that page doesn't come.
                page++;
                initContent();
            }
        });
    }

    private void initContent() {
        // The page number is sent as a string. The request is asynchronous, so page may be stepped
        // back inside the callbacks.
        ApiManager.getInstence().getDailyService().message_index(page + "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog and both refresh indicators are closed before parsing, so they do
                    // not stay open if reading or parsing throws.
                    ViewUtils.cancelLoadingDialog();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Retrofit's body() is null for a non-2xx response, so this line throws and
                    // the catch block treats it like a failed request.
                    String body = response.body().string();
                    Logger.getLogger().e("-------" + body);
                    UnReadMessageListBean unReadMessageListBean = new Gson().fromJson(body, UnReadMessageListBean.class);
                    // Only code 1 counts as success, and its list is appended after the existing
                    // rows.
                    if (unReadMessageListBean.getCode() == 1) {
                        mList.addAll(unReadMessageListBean.getData().getList());
                    } else if (page > 1) {
                        page--;
                    }
                    findNewMessageListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    if (page > 1) {
                        page--;
                    }
                }
            }

            // Network-level failure: closes the indicators, steps a page other than the first
            // back, and shows the same toast as a parse error.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    @OnClick({R.id.left_back, R.id.right_icon_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            // Empties the shown list locally and sends no request. The next load-more still uses
            // the current page value.
            case R.id.right_icon_ll:
                mList.clear();
                findNewMessageListAdapter.notifyDataSetChanged();
                break;
        }
    }
}

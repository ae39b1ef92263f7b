/*
 * Shows the users the server returns for the search text in the "content" extra, and opens a
 * profile when a row is tapped. initData sets up the title, back button and list, then calls
 * initContent, which queues the search request. The Retrofit callback appends the results to
 * mList, the same list object the adapter was built with, and asks the adapter to redraw. A tap
 * reads the user id from mList at that position and passes it, as a string with flag "search", to
 * FindHeadDetailsActivity.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.SearchResultAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.SearchBean;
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
 * 搜索结果: the users matching "content" (the plate read from a photo); a row opens the profile.
 */
public class SearchResultActivity extends BaseActivity {

    /**
     * The adapter holds this same list, so results appended here show after notifyDataSetChanged.
     * The list is never replaced, only added to.
     */
    private List<SearchBean.DataBean> mList = new ArrayList<>();
    private SearchResultAdapter searchResultAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText("搜索结果");
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        searchResultAdapter = new SearchResultAdapter(R.layout.layout_search_result_adapter, mList);
        recyclerView.setAdapter(searchResultAdapter);
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The int id becomes a string by concatenation, so 42 becomes "42". The position
                // indexes mList directly because the adapter shows that list.
                startActivity(new Intent(mInstance, FindHeadDetailsActivity.class)
                        .putExtra("to_uid", mList.get(position).getId() + "")
                        .putExtra("flag", "search"));
            }
        });
        // Runs once per creation. If the extra is absent, getStringExtra gives null here.
        initContent(getIntent().getStringExtra("content"));
    }

    private void initContent(String content) {
        // Both callbacks close this dialog, so it is cleared on success and on failure.
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().search(content).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // A null body, or JSON that Gson cannot read, throws here or on the next
                    // lines. The catch only prints the trace, so the user sees no toast in that
                    // case.
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    SearchBean searchBean = new Gson().fromJson(string, SearchBean.class);
                    // Code 1 means success. Any other code shows the server's msg as a toast.
                    if (searchBean.getCode() == 1) {
                        mList.addAll(searchBean.getData());
                        searchResultAdapter.notifyDataSetChanged();
                        // This is checked after adding, so the toast appears only when the server
                        // returned no users and the list was already empty.
                        if (mList.isEmpty()) {
                            ToastUtil.makeToast(mInstance, "没有找到相关车友");
                        }
                    } else {
                        ToastUtil.makeToast(mInstance, searchBean.getMsg());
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

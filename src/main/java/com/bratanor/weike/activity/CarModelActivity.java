/*
 * Lists the car models of one brand and returns the tapped model to the caller. The brand id comes
 * from the int extra "bm_id" and is sent to carModelList as a string. A code-1 reply fills mList,
 * which the adapter shares. A tap puts the mList entry at that position into the result intent and
 * finishes.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.CarModelListAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.CarModelListBean;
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
 * The models of the brand "bm_id"; a tap returns it (RESULT_OK, "model").
 */
public class CarModelActivity extends BaseActivity {

    /**
     * Shared with the adapter. The click handler reads from it by position, so it must stay in
     * step with the rows on screen.
     */
    private List<CarModelListBean.DataBean> mList = new ArrayList<>();
    private CarModelListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.mine_model));
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        adapter = new CarModelListAdapter(R.layout.layout_city_list_adapter, mList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // This putExtra call resolves only if CarModelListBean.DataBean is Serializable or
                // Parcelable. The caller reads the value back under "model" after this activity
                // finishes.
                setResult(RESULT_OK, new Intent().putExtra("model", mList.get(position)));
                finish();
            }
        });
        ViewUtils.createLoadingDialog(mInstance, "");
        // A missing "bm_id" becomes 0, so the request is sent with "0"; an id of 12 is sent as
        // "12".
        ApiManager.getInstence().getDailyService().carModelList(getIntent().getIntExtra("bm_id", 0) + "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    CarModelListBean bean = new Gson().fromJson(json, CarModelListBean.class);
                    // Only code 1 fills the list. Otherwise the server msg is shown and there is
                    // no model to pick.
                    if (bean.getCode() == 1) {
                        mList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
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
}

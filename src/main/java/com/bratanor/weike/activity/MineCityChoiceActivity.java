/*
 * Shows the city list, fetched once from cityList, in a single RecyclerView. Row display and city
 * picking belong to CiytByLetterAdapter. This class only loads the data behind a loading dialog
 * and refreshes the adapter.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.R;
import com.bratanor.weike.adapter.CiytByLetterAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.CityByLettersBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cities by letter; CiytByLetterAdapter returns the tapped one (result 100, "city").
 */
public class MineCityChoiceActivity extends BaseActivity {

    /**
     * Filled in place by the callback; the adapter holds this same instance, so it must not be
     * reassigned.
     */
    private List<CityByLettersBean.DataBean> mList = new ArrayList<>();
    private CiytByLetterAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.mine_city));
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        // The activity itself is handed to the adapter along with mList. The list is still empty
        // here and is filled when the response arrives.
        adapter = new CiytByLetterAdapter(R.layout.layout_city_by_letter_adapter, mList, mInstance);
        recyclerView.setAdapter(adapter);
        // Dismissed as the first step of either callback, so it never outlives the request.
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().cityList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    CityByLettersBean bean = new Gson().fromJson(json, CityByLettersBean.class);
                    // On code 1 the letter groups are appended to the shared list. On any other
                    // code only the message is shown and the list stays empty.
                    if (bean.getCode() == 1) {
                        mList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                    }
                } catch (Exception e) {
                    // Reading or parsing failures, including a null body, end here with only a
                    // printed trace. The dialog is already closed at this point.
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

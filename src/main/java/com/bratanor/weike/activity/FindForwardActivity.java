/*
 * Reposts an existing post, passed in as the Intent extra data, with an optional comment and an
 * optional location. initData shows the original author's name, avatar and text. The location row
 * starts FindReleaseAddressActivity, and its reply fills the address text and the two coordinate
 * fields. Publishing reads those fields to build the topic_trans request and closes the screen
 * when the reply's code is 1.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.FindListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.RoundImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发布转发
 */
public class FindForwardActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.nr_et)
    EditText nrEt;
    @BindView(R.id.head_iv)
    RoundImageView headIv;
    @BindView(R.id.nc_tv)
    TextView ncTv;
    @BindView(R.id.nr_tv)
    TextView nrTv;
    @BindView(R.id.dz_tv)
    TextView dzTv;
    /**
     * Both stay 0 until a location is returned, and initRelease treats 0 as no location.
     */
    private double latitude;
    private double longitude;
    private FindListBean.DataBean.ListBean dataBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_forward;
    }

    @Override
    public void initData() {
        titleTv.setText("转发动态");
        // The screen depends on this extra, because initData and initRelease both dereference
        // dataBean.
        dataBean = (FindListBean.DataBean.ListBean) getIntent().getSerializableExtra("data");

        ncTv.setText(dataBean.getUser().getName());
        nrTv.setText(dataBean.getContent());
        // The avatar path from the post is appended to Constants.IP2 to form the URL that Glide
        // loads.
        Glide.with(mInstance).load(Constants.IP2+dataBean.getUser().getAvatar()).into(headIv);
    }
    @OnClick({R.id.left_back, R.id.dz_ll, R.id.fb_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.dz_ll:
                // Request code 99 is what onActivityResult matches to accept the picked address.
                startActivityForResult(new Intent(mInstance, FindReleaseAddressActivity.class), 99);
                break;
            case R.id.fb_tv:
                initRelease();

                break;
        }
    }

    private void initRelease() {
        ViewUtils.createLoadingDialog(mInstance,"");
                Map map = new HashMap();
                // The post id is turned into a string by concatenation.
                map.put("topic_id", dataBean.getId()+"");
                // The comment is optional. Blank input sends no title key, and any other input is
                // sent untrimmed.
                if (!TextUtils.isEmpty(nrEt.getText().toString().trim())) {
                    map.put("title", nrEt.getText().toString());
                }
                // A location counts only when both coordinates are non-zero. For example, lat 31.2
                // with lng 0 falls into the else branch and is sent as hidden_position 1 with no
                // coordinates or address.
                if (latitude != 0 && longitude != 0) {
                    map.put("hidden_position", 0);
                    map.put("lat", latitude);
                    map.put("lng", longitude);
                    map.put("address", dzTv.getText().toString());

                } else {
                    map.put("hidden_position", 1);
                }
                // The loading dialog opened above is closed in both callbacks.
                ApiManager.getInstence().getDailyService().topic_trans(map).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ViewUtils.cancelLoadingDialog();
                            String result = response.body().string();
                            Logger.getLogger().e("-------" + result);
                            Gson gson = new Gson();
                            BaseJson bj = gson.fromJson(result, BaseJson.class);
                            // Unlike the feedback screen, the server msg is shown on success and
                            // failure alike. Only code 1 closes the screen.
                            ToastUtil.makeToast(mInstance, bj.getMsg());
                            if (bj.getCode() == 1) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    }
                });

            }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the address picker is accepted, and other results keep the
        // previous location. Missing lat or lng extras default to 0, which initRelease then treats
        // as no location.
        if (requestCode == 99 && resultCode == 2) {
            String title = data.getStringExtra("title");
            latitude = data.getDoubleExtra("lat", 0);

            longitude = data.getDoubleExtra("lng", 0);

            dzTv.setText(title);

        }
    }
}

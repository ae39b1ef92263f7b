/*
 * Shows the signed-in user's referral image. initData sets the title and calls initMe, which
 * fetches the user's profile and loads the referral image with Glide into codeIv. A loading dialog
 * covers the request and is dismissed on every outcome. A reply with a code other than 1 shows the
 * server's message, while read, parse or network errors show the generic failure text.
 */
package com.bratanor.weike.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.MeMessageBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralCodeActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.code_iv)
    ImageView codeIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_referral_code;
    }

    @Override
    public void initData() {
        titleTv.setText("名片");
        initMe();
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 获取个人信息
     */
    private void initMe() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().me().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before parsing, so the dialog closes even when the body cannot be
                // read.
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    MeMessageBean meMessageBean = new Gson().fromJson(s, MeMessageBean.class);
                    if (meMessageBean.getCode() == 1) {
                        // The image path from the profile is appended to Constants.IP2 to form the
                        // address Glide loads.
                        Glide.with(mInstance).load(Constants.IP2 + meMessageBean.getData().getReferral_img()).into(codeIv);
                    } else {
                        ToastUtil.makeToast(mInstance, meMessageBean.getMsg());
                    }
                } catch (Exception e) {
                    // Read or parse errors show the failure toast, and the image view stays empty.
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
}

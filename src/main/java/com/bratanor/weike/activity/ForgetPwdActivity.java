/*
 * Resets a forgotten password in two server calls. The code button sends the phone number to
 * request an SMS code and, on success, starts a countdown on that button. The confirm button
 * checks the form, then sends the phone, new password and code to the reset endpoint, closing the
 * screen on success. Both calls run asynchronously, show a loading dialog while waiting, parse the
 * reply into BaseJson and treat code 1 as success. Any network error, missing body or unparsable
 * reply shows the same generic failure toast.
 */
package com.bratanor.weike.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.CustomTimerBtn;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.sjh_et)
    EditText sjhEt;
    @BindView(R.id.yzm_et)
    EditText yzmEt;
    @BindView(R.id.yzm_tv)
    TextView yzmTv;
    @BindView(R.id.mm_et)
    EditText mmEt;
    @BindView(R.id.qr_mm_et)
    EditText qrMmEt;
    /**
     * Created in initData with a 60*1000 total and a 1000 step on yzmTv; started only after the
     * server accepts an SMS request.
     */
    private CustomTimerBtn customTimerBtn;
    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initData() {
        titleTv.setText("忘记密码");
        customTimerBtn=new CustomTimerBtn(60*1000,1000,yzmTv);
    }

    @OnClick({R.id.left_back, R.id.qd_tv, R.id.yzm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.qd_tv:
                // Checks run in this order and stop at the first failure, so only one toast shows:
                // phone, code, new password, confirmation, then whether the two passwords match.
                if (TextUtils.isEmpty(sjhEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_mobile));
                } else if (TextUtils.isEmpty(yzmEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_code));
                } else if (TextUtils.isEmpty(mmEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_x_mm));
                } else if (TextUtils.isEmpty(qrMmEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.qr_x_mm));
                } else if (!mmEt.getText().toString().equals(qrMmEt.getText().toString())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.lxsrdmmbxt));
                } else {
                    initModify();
                }
                break;
            case R.id.yzm_tv:
                if (TextUtils.isEmpty(sjhEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_mobile));
                } else {
                    // Only the phone field is required to request a code; the other fields are not
                    // checked.
                    initCode();
                }
                break;
        }
    }
    private void initModify() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", sjhEt.getText().toString().trim());
        // The phone is trimmed, but the password and code are sent exactly as typed.
        map.put("password", mmEt.getText().toString());
        map.put("code", yzmEt.getText().toString());
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().forget(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before parsing, so it closes even when parsing throws.
                ViewUtils.cancelLoadingDialog();
                try {
                    // body() is null for an unsuccessful HTTP status, which throws here and ends
                    // in the generic failure toast below.
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    Gson gson=new Gson();
                    BaseJson baseJson=gson.fromJson(string,BaseJson.class);
                    if (baseJson.getCode()==1){
                        ToastUtil.makeToast(mInstance,"操作成功");
                        finish();
                    }else{
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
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
    private void initCode() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", sjhEt.getText().toString().trim());
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().sms(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    Gson gson=new Gson();
                    BaseJson baseJson=gson.fromJson(string,BaseJson.class);
                    // The server message is shown whether or not the request succeeded; only code
                    // 1 starts the countdown.
                    ToastUtil.makeToast(mInstance,baseJson.getMsg());
                    if(baseJson.getCode()==1){
                        customTimerBtn.start();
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
}

/*
 * Lets a signed-in user change the account's phone number. Three fields (current number, new
 * number, SMS code) are checked for blank input and then sent in one request. The code button asks
 * the server to send an SMS to the number stored in preferences, and it starts the timer on yzmTv
 * only when the server answers code 1. After a successful change, the stored token is blanked, all
 * tracked activities are closed and the login screen opens.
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
import com.bratanor.weike.utils.AppManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.CustomTimerBtn;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyMobileActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.jsjh_et)
    EditText jsjhEt;
    @BindView(R.id.xsjh_et)
    EditText xsjhEt;
    @BindView(R.id.yzm_et)
    EditText yzmEt;
    @BindView(R.id.yzm_tv)
    TextView yzmTv;


    /**
     * Tied to yzmTv and started only after the server accepts an SMS request.
     */
    private CustomTimerBtn customTimerBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_mobile;
    }

    @Override
    public void initData() {
        titleTv.setText("修改手机号");
        // Needs the bound yzmTv, so it is created here, where the bound fields are already in use.
        customTimerBtn = new CustomTimerBtn(60000, 1000, yzmTv);
    }

    @OnClick({R.id.left_back, R.id.sure_tv, R.id.yzm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.sure_tv:
                // Checks run in field order and stop at the first blank field, so one tap shows
                // one toast. Blank means empty after trim: a field of only spaces fails here, but
                // a filled field is sent untrimmed later, so "138 " keeps its space.
                if (TextUtils.isEmpty(jsjhEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_jsjh));
                } else if (TextUtils.isEmpty(xsjhEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_xsjh));
                } else if (TextUtils.isEmpty(yzmEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_code));
                } else {
                    initModify();
                }
                break;
            case R.id.yzm_tv:
                initCode();
                break;
        }
    }

    /**
     * Sends the three typed values as old_mobile, mobile and code; the loading dialog opened here
     * is closed in both callbacks.
     */
    private void initModify() {
        ViewUtils.createLoadingDialog(mInstance, "");

        Map<String, Object> map = new HashMap<>();
        map.put("old_mobile", jsjhEt.getText().toString());
        map.put("mobile", xsjhEt.getText().toString());
        map.put("code", yzmEt.getText().toString());
        // The call is enqueued, so the result arrives later in onResponse or onFailure.
        ApiManager.getInstence().getDailyService().changeMobile(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is closed before the body is read. This way it also closes when
                // reading or parsing throws, and such exceptions show the failure toast.
                ViewUtils.cancelLoadingDialog();
                try {
                    // For an unsuccessful HTTP status Retrofit gives a null body, so this throws
                    // and the catch shows the failure toast.
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    BaseJson json = new Gson().fromJson(result, BaseJson.class);
                    // Only code 1 counts as success; any other code shows the server's msg.
                    if (json.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "操作成功");
                        // The token is blanked before the activities close, so it is already empty
                        // when LoginActivity opens.
                        SPUtils.setString(mInstance, "token", "");
                        AppManager.getAppManager().finishAllActivity();
                        goToNextActivity(LoginActivity.class);
                    } else {
                        ToastUtil.makeToast(mInstance, json.getMsg());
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

    /**
     * Requests an SMS code for the number saved under "mobile" in preferences, not the new number
     * typed on screen; when nothing is saved it sends an empty string.
     */
    private void initCode() {
        ViewUtils.createLoadingDialog(mInstance, "");

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", SPUtils.getString(mInstance, "mobile", ""));
        ApiManager.getInstence().getDailyService().sms(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    BaseJson json = new Gson().fromJson(result, BaseJson.class);
                    // The server's msg is shown whatever the code, but the timer starts only on
                    // code 1, so a refused request leaves the timer idle.
                    ToastUtil.makeToast(mInstance, json.getMsg());
                    if (json.getCode() == 1) {
                        customTimerBtn.start();
                    }
                } catch (Exception e) {
                    // A read or parse failure here is only printed; no toast follows.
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

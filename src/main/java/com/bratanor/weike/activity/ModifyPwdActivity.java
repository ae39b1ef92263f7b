/*
 * Lets a user change the login password. The old password, the new one typed twice and an SMS code
 * are checked on the device and then sent in one request. The code button requests an SMS for the
 * number saved in preferences and starts the timer on yzmTv only when the server returns code 1;
 * onDestroy cancels that timer. A successful change blanks the stored token, closes all tracked
 * activities and opens the login screen.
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

public class ModifyPwdActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.sure_tv)
    TextView sureTv;
    @BindView(R.id.jmm_et)
    EditText jmmEt;
    @BindView(R.id.xmm_et)
    EditText xmmEt;
    @BindView(R.id.xmm_et2)
    EditText xmmEt2;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.yzm_tv)
    TextView yzmTv;

    /**
     * Created in initData, started only by a successful SMS request and cancelled in onDestroy.
     */
    private CustomTimerBtn customTimerBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initData() {
        titleTv.setText("修改登录密码");
        customTimerBtn = new CustomTimerBtn(60000, 1000, yzmTv);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so the timer stops with the screen instead of running
        // on against yzmTv.
        customTimerBtn.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.left_back, R.id.sure_tv, R.id.yzm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.sure_tv:
                // The four blank checks run first, each on trimmed text, and stop at the first
                // blank field; the match check comes only after all four are filled.
                if (TextUtils.isEmpty(jmmEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_jmm));
                } else if (TextUtils.isEmpty(xmmEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_x_mm));
                } else if (TextUtils.isEmpty(xmmEt2.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_xmm_again));
                } else if (TextUtils.isEmpty(codeEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_code));
                } else if (!xmmEt.getText().toString().equals(xmmEt2.getText().toString())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.lxsrdmmbxt));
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
     * Posts old_password, password and code; the dialog opened here is closed in both callbacks.
     */
    private void initModify() {
        ViewUtils.createLoadingDialog(mInstance, "");

        Map<String, Object> map = new HashMap<>();
        // At this point both new-password entries are equal, so sending xmmEt2 is the same as
        // sending xmmEt. The old password goes too, for the server to check.
        map.put("old_password", jmmEt.getText().toString());
        map.put("password", xmmEt2.getText().toString());
        map.put("code", codeEt.getText().toString());
        // The call is enqueued; its outcome arrives in one of the callbacks below.
        ApiManager.getInstence().getDailyService().changpwd(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is closed before parsing. This way it also closes when reading or
                // parsing throws, and the exception shows the failure toast.
                ViewUtils.cancelLoadingDialog();
                try {
                    // A failed HTTP status gives a null body, so this throws into the catch, which
                    // shows the failure toast.
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    BaseJson json = new Gson().fromJson(result, BaseJson.class);
                    // Code 1 is the only success; other codes show the server's msg.
                    if (json.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "操作成功");
                        // The token is blanked first, so it is already empty when LoginActivity
                        // opens after the other activities close.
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
     * Asks for an SMS code for the number stored under "mobile", or sends an empty string if none
     * is stored.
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
                    // The msg is shown for any code; only code 1 starts the timer.
                    ToastUtil.makeToast(mInstance, json.getMsg());
                    if (json.getCode() == 1) {
                        customTimerBtn.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A read or parse failure shows the generic failure toast, while a refused
                    // request shows the server's msg.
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

/*
 * Completes a third-party login by binding a phone number. The user requests an SMS code, then
 * submits the number and code along with the openid and driver passed in the launching intent. A
 * successful bind saves the login token, user id and mobile, then chains two more steps: fetching
 * a Rong IM token and connecting RongIMClient with it. Once connected, a first-time user is sent
 * to MineMessageActivity with flag "login"; anyone else goes to MainActivity after all open
 * activities are finished. The dialog opened for the bind closes when the reply arrives, and the
 * later steps open no new one.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bratanor.weike.MainActivity;
import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.LoginBean;
import com.bratanor.weike.bean.RongTokenBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.im.utils.RongConnectUtils;
import com.bratanor.weike.utils.AppManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.CustomTimerBtn;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 第三方登录—绑定手机号页面
 */
public class OpenidBindActivity extends BaseActivity {

    @BindView(R.id.sjh_et)
    EditText sjhEt;
    @BindView(R.id.yzm_et)
    EditText yzmEt;
    @BindView(R.id.yzm_tv)
    TextView yzmTv;

    /**
     * Built with 60 * 1000 and 1000 over yzmTv, and started only after the server accepts an SMS
     * request.
     */
    private CustomTimerBtn customTimerBtn;
    /**
     * Read from the launching intent in initData; null if the intent lacks the extra.
     */
    private String openid;
    private String driver;
    /**
     * Kept from the bind reply because initImLogin later reads is_first_login from it.
     */
    private LoginBean loginBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_openid_bind;
    }

    @Override
    public void initData() {

        customTimerBtn = new CustomTimerBtn(60 * 1000, 1000, yzmTv);

        openid = getIntent().getStringExtra("openid");
        driver = getIntent().getStringExtra("driver");
    }

    @OnClick({R.id.yzm_tv, R.id.login_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yzm_tv:
                // Only checks that the trimmed number is non-empty; its format is not checked
                // here.
                if (TextUtils.isEmpty(sjhEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_mobile));
                    return;
                }
                initCode();
                break;
            case R.id.login_tv:
                if (TextUtils.isEmpty(sjhEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_mobile));
                    return;
                }
                // Both fields must be non-empty before binding, and their values are trimmed again
                // when the request is built.
                if (TextUtils.isEmpty(yzmEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_code));
                    return;
                }
                initBind();
                break;
        }
    }

    //第三方登录绑定手机号
    private void initBind() {
        ViewUtils.createLoadingDialog(mInstance, "");
        // The request body holds the trimmed mobile and code plus the openid and driver taken from
        // the intent.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", sjhEt.getText().toString().trim());
        params.put("code", yzmEt.getText().toString().trim());
        params.put("openid", openid);
        params.put("driver", driver);
        ApiManager.getInstence().getDailyService().bindMobile(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // A null body throws here. The catch shows the failure toast, and nothing is
                    // saved.
                    String result = response.body().string();
                    loginBean = new Gson().fromJson(result, LoginBean.class);
                    // Code 1 means success. Any other code shows the server's msg and ends the
                    // chain, so no token is requested.
                    if (loginBean.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "绑定成功");
                        // Credentials are stored under the keys token, user_id and mobile before
                        // the IM token is requested; the numeric id becomes a string through
                        // concatenation.
                        SPUtils.setString(mInstance, "token", loginBean.getData().getToken());
                        SPUtils.setString(mInstance, "user_id", loginBean.getData().getUser().getId() + "");
                        SPUtils.setString(mInstance, "mobile", loginBean.getData().getUser().getMobile());
                        initGetRongToken();
                    } else {
                        ToastUtil.makeToast(mInstance, loginBean.getMsg());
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

    //获取融云token
    private void initGetRongToken() {
        ApiManager.getInstence().getDailyService().getToken().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A parse error here only closes the dialog; the credentials saved by the bind
                    // stay stored.
                    String result = response.body().string();
                    RongTokenBean bean = new Gson().fromJson(result, RongTokenBean.class);
                    if (bean.getCode() == 1) {
                        // The IM token is saved before connecting, so it stays stored even if the
                        // connect fails.
                        SPUtils.setString(mInstance, "rong_token", bean.getData().getToken());  //保存rong token
                        initImLogin(bean.getData().getToken());
                    } else {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtils.cancelLoadingDialog();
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
     * 融云的登录
     */
    private void initImLogin(String rongToken) {
        // The connect callbacks decide what happens next; only onSuccess navigates away from this
        // screen.
        RongIMClient.connect(rongToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                ViewUtils.cancelLoadingDialog();
                RongConnectUtils.setUserInfo(mInstance);

                // A value of 1 opens MineMessageActivity on top and keeps this screen in the
                // stack. Any other value finishes every activity, then starts MainActivity through
                // BaseActivity's goToNextActivity.
                if (loginBean.getData().getIs_first_login() == 1) {   //是否第一次登录
                    startActivity(new Intent(mInstance, MineMessageActivity.class).putExtra("flag", "login"));
                } else {
                    AppManager.getAppManager().finishAllActivity();
                    goToNextActivity(MainActivity.class);
                }

            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                ViewUtils.cancelLoadingDialog();
                Logger.getLogger().e("-----" + errorCode);
                ToastUtil.makeToast(mInstance, "登录出错");
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                // Only DATABASE_OPEN_ERROR is logged; every status closes the dialog.
                ViewUtils.cancelLoadingDialog();
                if (databaseOpenStatus == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_ERROR) {
                    Logger.getLogger().e("-----" + databaseOpenStatus);
                }
            }
        });
    }

    //获取验证码
    private void initCode() {
        ViewUtils.createLoadingDialog(mInstance, "");
        // The code request sends only the trimmed mobile number.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", sjhEt.getText().toString().trim());
        ApiManager.getInstence().getDailyService().sms(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    BaseJson bean = new Gson().fromJson(result, BaseJson.class);
                    // The server's msg is shown for every code, success or not, while the
                    // countdown starts only on code 1.
                    ToastUtil.makeToast(mInstance, bean.getMsg());
                    if (bean.getCode() == 1) {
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

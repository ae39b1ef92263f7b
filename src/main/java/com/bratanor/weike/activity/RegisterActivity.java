/*
 * Handles sign-up and QQ or WeChat sign-in. Sign-up needs a mobile number, an SMS code, a password
 * and the agreement box ticked. initCode sends the SMS and starts the countdown, and initRegister
 * submits the form and closes the screen on success. Third-party sign-in runs authorization and
 * then initCheck. An openid already bound to an account is logged in by saving the session values,
 * fetching an IM token in initGetRongToken and connecting in initImLogin; an unbound openid goes
 * to OpenidBindActivity. driver and loginBean carry state between these steps, so the steps must
 * run in that order.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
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

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.sjh_et)
    EditText sjhEt;
    @BindView(R.id.mm_et)
    EditText mmEt;
    @BindView(R.id.check_iv)
    ImageView checkIv;
    @BindView(R.id.yzm_et)
    EditText yzmEt;
    @BindView(R.id.yzm_tv)
    TextView yzmTv;

    /**
     * Countdown on the code button, created once in initData and started only when the server
     * accepts an SMS request.
     */
    private CustomTimerBtn customTimerBtn;
    /**
     * Agreement checkbox state; it starts false, so the box must be tapped before registration is
     * sent.
     */
    private boolean isCheck = false;
    /**
     * Set to "qq" or "wechat" just before authorization, then sent with the openid in initCheck
     * and passed on to OpenidBindActivity.
     */
    private String driver;
    /**
     * Reply saved by initCheck; initImLogin reads is_first_login from it, so it is only meaningful
     * after a check that found a bound openid.
     */
    private LoginBean loginBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        // Takes 60000, 1000 and the code TextView; the same object is reused for every SMS
        // request.
        customTimerBtn = new CustomTimerBtn(60000, 1000, yzmTv);
    }

    @OnClick({2131297414, 2131296657, 2131296767, 2131296777, 2131297379, 2131297390, 2131296425, 2131297402,
            2131297408})
    public void onViewClicked(View view) {
        // Each case handles one control, and an id matching no case does nothing. The sign-up
        // checks stop at the first field that is empty after trimming, in the order mobile, code,
        // password, and only then is the agreement box checked.
        switch (view.getId()) {
            case R.id.login_tv:
                if (TextUtils.isEmpty(sjhEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_mobile));
                    return;
                }
                if (TextUtils.isEmpty(yzmEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_code));
                    return;
                }
                if (TextUtils.isEmpty(mmEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_pwd));
                    return;
                }
                if (isCheck) {
                    //注册
                    initRegister();
                } else {
                    ToastUtil.makeToast(mInstance, "请同意用户协议和隐私政策");
                }

                break;
            case R.id.xy_tv:
                // Both document links open WebViewActivity, differing only in the flag value, "2"
                // or "3".
                startActivity(new Intent(mInstance, WebViewActivity.class).putExtra("flag", "2"));
                break;
            case R.id.yszc_tv:
                startActivity(new Intent(mInstance, WebViewActivity.class).putExtra("flag", "3"));

                break;
            case R.id.check_iv:
                // Toggles the flag and swaps the icon together, so the image always matches
                // isCheck.
                if (isCheck) {
                    isCheck = false;
                    checkIv.setBackgroundResource(R.mipmap.ic_uncheck_icon);
                } else {
                    isCheck = true;
                    checkIv.setBackgroundResource(R.mipmap.ic_checked_icon);
                }
                break;
            case R.id.yzm_tv:
                // Only the mobile number is needed to request a code.
                if (TextUtils.isEmpty(sjhEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_mobile));
                    return;
                }
                //获取验证码
                initCode();
                break;
            case R.id.qdl_tv:
                finish();
                break;
            case R.id.qq_iv:
                // driver must be set before authorization because initCheck reads it when the
                // platform reply arrives.
                driver = "qq";
                authorization(SHARE_MEDIA.QQ);
                break;
            case R.id.wx_iv:
                driver = "wechat";
                authorization(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    /**
     * Asks the Umeng SDK for the user's profile on the given platform, and on completion passes
     * the openid from the returned map to initCheck. Errors and cancellations only show a toast
     * and leave the screen as it was.
     */
    private void authorization(final SHARE_MEDIA platform) {
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.getLogger().e("onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Logger.getLogger().e("onComplete 授权完成");
                String openid = data.get("openid");
                initCheck(openid);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.makeToast(mInstance, "授权失败" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtil.makeToast(mInstance, "授权取消");
            }
        });
    }

    /**
     * 第三方授权验证openid是否绑定手机号
     */
    private void initCheck(String openid) {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("driver", driver);
        ApiManager.getInstence().getDailyService().checkOpenidBind(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    loginBean = new Gson().fromJson(s, LoginBean.class);
                    // Code 1 means the openid is already tied to an account, so the session values
                    // are saved and the IM login chain continues. Any other code is treated as
                    // unbound and opens the binding screen with the same openid and driver.
                    if (loginBean.getCode() == 1) {
                        //已绑定  进行直接登录
                        SPUtils.setString(mInstance, "token", loginBean.getData().getToken());
                        // The numeric id is stored as a string by appending an empty string.
                        SPUtils.setString(mInstance, "user_id", loginBean.getData().getUser().getId() + "");
                        SPUtils.setString(mInstance, "mobile", loginBean.getData().getUser().getMobile());
                        initGetRongToken();
                    } else {
                        startActivity(new Intent(mInstance, OpenidBindActivity.class)
                                .putExtra("openid", openid)
                                .putExtra("driver", driver));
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
     * 获取融云token
     */
    private void initGetRongToken() {
        // Opens no dialog of its own; each exit only calls dismiss.
        ApiManager.getInstence().getDailyService().getToken().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String s = response.body().string();
                    RongTokenBean rongTokenBean = new Gson().fromJson(s, RongTokenBean.class);
                    if (rongTokenBean.getCode() == 1) {
                        //保存融云token
                        SPUtils.setString(mInstance, "rong_token", rongTokenBean.getData().getToken());

                        //融云登录
                        initImLogin(rongTokenBean.getData().getToken());
                    } else {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, rongTokenBean.getMsg());
                    }
                } catch (Exception e) {
                    // A read or parse error closes the dialog without a toast.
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
     * 融云登录
     */
    private void initImLogin(String token) {
        // onSuccess completes the sign-in that initCheck started, using the loginBean it saved.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.tip_dlcg));
                RongConnectUtils.setUserInfo(mInstance);
                // is_first_login equal to 1 opens profile completion with flag "login" and leaves
                // this screen open. Any other value finishes all activities through AppManager
                // before opening MainActivity.
                if (loginBean.getData().getIs_first_login() == 1) {
                    //第一次登录
                    //完善信息
                    startActivity(new Intent(mInstance, MineMessageActivity.class).putExtra("flag", "login"));
                } else {
                    //直接登录
                    AppManager.getAppManager().finishAllActivity();
                    goToNextActivity(MainActivity.class);
                }
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // The token, user id and mobile saved earlier stay stored after a connection
                // error.
                ViewUtils.cancelLoadingDialog();
                Logger.getLogger().e("-----" + errorCode);
                ToastUtil.makeToast(mInstance, "登录出错");
            }

            /**
             * 消息数据库打开
             */
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
                // Every database status closes the dialog; only DATABASE_OPEN_ERROR is also
                // logged.
                ViewUtils.cancelLoadingDialog();
                if (code == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_ERROR) {
                    //数据库打开失败
                    Logger.getLogger().e("-----" + code);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded, so the QQ and WeChat authorization callbacks in
        // authorization depend on this.
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends mobile, code and password from the three fields. Code 1 shows the success text and
     * finishes this screen; any other code shows the server's message and leaves the form as
     * entered.
     */
    private void initRegister() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", sjhEt.getText().toString());
        map.put("code", yzmEt.getText().toString());
        map.put("password", mmEt.getText().toString());
        ApiManager.getInstence().getDailyService().register(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, getString(R.string.tip_zccg));
                        finish();
                    } else {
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

    /**
     * 注册--发送短信
     */
    private void initCode() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", sjhEt.getText().toString().trim());
        ApiManager.getInstence().getDailyService().sms(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    // The server's message is shown whatever the code, but the countdown starts
                    // only on code 1.
                    ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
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

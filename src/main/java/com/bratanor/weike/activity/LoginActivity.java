/*
 * Runs the login screen, which accepts a login name and password, a mobile number and SMS code, or
 * a third-party openid obtained through UMShareAPI, and posts it to the daily service through
 * ApiManager. Every successful path ends in the same chain. The returned token, user id and mobile
 * are written to SPUtils, then initGetRongToken fetches an IM token, and initImLogin connects
 * RongIMClient before navigating on. The loginBean field carries the login response across these
 * asynchronous callbacks, so it is set before initImLogin's success handler reads it. For the two
 * form logins, the loading dialog opened at the start stays up through this chain and is closed by
 * the callback that ends or fails it.
 */
package com.bratanor.weike.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Extends BaseActivity, which supplies mInstance, goToActivity, goToNextActivity and the
 * getLayoutId and initData hooks used here.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.zh_et)
    EditText zhEt;
    @BindView(R.id.mm_et)
    EditText mmEt;
    @BindView(R.id.zh_ll)
    LinearLayout zhLl;
    @BindView(R.id.sjh_et)
    EditText sjhEt;
    @BindView(R.id.yzm_et)
    EditText yzmEt;
    @BindView(R.id.yzm_tv)
    TextView yzmTv;
    @BindView(R.id.dx_ll)
    LinearLayout dxLl;
    @BindView(R.id.dl_type_tv)
    TextView dlTypeTv;
    @BindView(R.id.check_iv)
    ImageView checkIv;
    /**
     * Login mode. 0 is the password form: zh_ll is shown and login sends zhEt and mmEt. 1 is the
     * SMS form: dx_ll is shown and login sends sjhEt and yzmEt. Only a tap on dl_type_tv changes
     * it.
     */
    private int dlType = 0;
    /**
     * Platform name sent with the openid to checkOpenidBind and passed on to OpenidBindActivity.
     * It is set just before authorization, so initCheck, which runs later in a callback, sends the
     * matching value.
     */
    private String driver;
    private CustomTimerBtn customTimerBtn;
    /**
     * Holds the most recent login or bind-check response. initImLogin reads its is_first_login
     * after the IM connection succeeds.
     */
    private LoginBean loginBean;
    private boolean isCacheUserInfo = true;
    /**
     * Agreement checkbox state. Both form logins stop with a toast until it is true, and it starts
     * false, so the box must be tapped once before logging in.
     */
    private boolean isCheck = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        // Created once with yzmTv. initCode starts it only after the server reports success, so a
        // failed SMS request leaves the button usable.
        customTimerBtn = new CustomTimerBtn(60000, 1000, yzmTv);
    }

    @OnClick({R.id.yszc_tv, R.id.xy_tv, R.id.ljzc_tv, R.id.wjmm_tv, R.id.check_iv, R.id.yzm_tv, R.id.dl_type_tv, R.id.login_tv, R.id.wx_iv, R.id.xl_iv, R.id.qq_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yszc_tv:
                // These two entries differ only in the flag extra, "3" here and "2" below.
                startActivity(new Intent(mInstance, WebViewActivity.class).putExtra("flag", "3"));
                break;
            case R.id.xy_tv:
                startActivity(new Intent(mInstance, WebViewActivity.class).putExtra("flag", "2"));
                break;
            case R.id.check_iv:
                // The state and the drawable are flipped together, so the image always matches
                // what the login checks read.
                if (isCheck) {
                    isCheck = false;
                    checkIv.setBackgroundResource(R.mipmap.ic_uncheck_icon);
                } else {
                    isCheck = true;
                    checkIv.setBackgroundResource(R.mipmap.ic_checked_icon);
                }
                break;
            case R.id.yzm_tv:
                // The number is checked before sending, so initCode never posts an empty mobile.
                // The return skips the break and leaves the click handled.
                if (TextUtils.isEmpty(sjhEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_mobile));
                    return;
                }
                initCode();
                break;
            case R.id.dl_type_tv:
                // Switching mode only swaps the visibility of dx_ll and zh_ll and the label text.
                // Anything already typed in either form is kept.
                if (dlType == 0) {
                    dlType = 1;
                    dlTypeTv.setText("密码登录");
                    dxLl.setVisibility(View.VISIBLE);
                    zhLl.setVisibility(View.GONE);
                } else {
                    dlType = 0;
                    dlTypeTv.setText("短信登录");
                    dxLl.setVisibility(View.GONE);
                    zhLl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.login_tv:
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // shows: first field, then second field, then the agreement box. Input is trimmed,
                // so a field holding only spaces counts as empty.
                if (dlType == 0) {
                    if (TextUtils.isEmpty(zhEt.getText().toString().trim())) {
                        ToastUtil.makeToast(mInstance, getString(R.string.input_zh));
                        return;
                    }
                    if (TextUtils.isEmpty(mmEt.getText().toString().trim())) {
                        ToastUtil.makeToast(mInstance, getString(R.string.input_pwd));
                        return;
                    }
                    if (!isCheck) {
                        ToastUtil.makeToast(mInstance, "请同意用户协议和隐私政策");
                        return;
                    }
                    initLoginByZh();
                } else {
                    if (TextUtils.isEmpty(sjhEt.getText().toString().trim())) {
                        ToastUtil.makeToast(mInstance, getString(R.string.input_mobile));
                        return;
                    }
                    if (TextUtils.isEmpty(yzmEt.getText().toString().trim())) {
                        ToastUtil.makeToast(mInstance, getString(R.string.input_code));
                        return;
                    }
                    if (!isCheck) {
                        ToastUtil.makeToast(mInstance, "请同意用户协议和隐私政策");
                        return;
                    }
                    initLoginByDx();
                }
                break;
            case R.id.wjmm_tv:
                goToActivity(ForgetPwdActivity.class);
                break;
            case R.id.ljzc_tv:
                goToActivity(RegisterActivity.class);
                break;
            case R.id.wx_iv:
                driver = "wechat";
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq_iv:
                // Sets driver but starts no authorization; only the toast appears.
                driver = "qq";
                ToastUtil.makeToast(mInstance, "功能开发中...");
                break;
            default:
                break;
        }
    }

    /*
     * 第三方授权，成功后用openid检查绑定状态
     */
    private void authorization(SHARE_MEDIA platform) {
        // getPlatformInfo reports through this listener. Only onComplete continues the flow, by
        // passing the openid to initCheck; the error and cancel paths just show a toast.
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.getLogger().e("onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Logger.getLogger().e("onComplete 授权完成");
                // If the returned map has no openid key, this is null and null is sent to
                // checkOpenidBind.
                String openid = map.get("openid");

                initCheck(openid);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.getLogger().e("------" + throwable.getMessage());
                ToastUtil.makeToast(mInstance, "授权失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtil.makeToast(mInstance, "授权取消");
            }
        });
    }

    /**
     * Asks the server whether this openid and driver are already bound. Code 1 is treated as a
     * full login: the same three SPUtils keys are written and the IM chain starts. Any other code
     * opens OpenidBindActivity with both values. Unlike the form logins, the dialog is closed as
     * soon as the response arrives, before the IM chain runs.
     */
    private void initCheck(String openid) {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("driver", driver);
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().checkOpenidBind(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // For a non-2xx response Retrofit leaves body() null, so this throws and the
                    // catch shows the generic failure toast.
                    String json = response.body().string();
                    loginBean = new Gson().fromJson(json, LoginBean.class);
                    if (loginBean.getCode() == 1) {
                        SPUtils.setString(mInstance, "token", loginBean.getData().getToken());
                        // The id is stored as a string, so id 42 is saved as "42".
                        SPUtils.setString(mInstance, "user_id", loginBean.getData().getUser().getId() + "");
                        SPUtils.setString(mInstance, "mobile", loginBean.getData().getUser().getMobile());
                        initGetRongToken();
                    } else {
                        startActivity(new Intent(mInstance, OpenidBindActivity.class).putExtra("openid", openid).putExtra("driver", driver));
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
        // Passes activity results on to UMShareAPI, so the authorization started in authorization
        // can deliver its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Posts zhEt as "mobile" and mmEt as "password" to login. On success the dialog stays open
     * through the IM steps. It is closed only on a code other than 1 (with the server's msg as a
     * toast), a parse error, or a network failure.
     */
    private void initLoginByZh() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", zhEt.getText().toString().trim());
        map.put("password", mmEt.getText().toString().trim());
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().login(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    String json = response.body().string();
                    loginBean = new Gson().fromJson(json, LoginBean.class);
                    if (loginBean.getCode() == 1) {
                        SPUtils.setString(mInstance, "token", loginBean.getData().getToken());
                        SPUtils.setString(mInstance, "user_id", loginBean.getData().getUser().getId() + "");
                        SPUtils.setString(mInstance, "mobile", loginBean.getData().getUser().getMobile());
                        initGetRongToken();
                    } else {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, loginBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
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
     * Same flow as initLoginByZh, but it posts sjhEt as "mobile" and yzmEt as "code" to fastlogin.
     * Here a parse error closes the dialog without a toast.
     */
    private void initLoginByDx() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", sjhEt.getText().toString().trim());
        map.put("code", yzmEt.getText().toString().trim());
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().fastlogin(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    String json = response.body().string();
                    loginBean = new Gson().fromJson(json, LoginBean.class);
                    if (loginBean.getCode() == 1) {
                        SPUtils.setString(mInstance, "token", loginBean.getData().getToken());
                        SPUtils.setString(mInstance, "user_id", loginBean.getData().getUser().getId() + "");
                        SPUtils.setString(mInstance, "mobile", loginBean.getData().getUser().getMobile());
                        initGetRongToken();
                    } else {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, loginBean.getMsg());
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
     * Second step of the chain: requests the IM token with no arguments, stores it as "rong_token"
     * and connects with it. On a code other than 1 the server's msg is shown and the dialog
     * closed, so the user stays on this screen.
     */
    private void initGetRongToken() {
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().getToken();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    String json = response.body().string();
                    RongTokenBean rongTokenBean = new Gson().fromJson(json, RongTokenBean.class);
                    if (rongTokenBean.getCode() == 1) {
                        // The token is saved before connecting, so it is stored even if the
                        // connect step then reports an error.
                        SPUtils.setString(mInstance, "rong_token", rongTokenBean.getData().getToken());
                        initImLogin(rongTokenBean.getData().getToken());
                    } else {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, rongTokenBean.getMsg());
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
     * 融云IM登录：先注销上次的连接，再用新的token连接。
     */
    private void initImLogin(String token) {
        RongIMClient.getInstance().logout();
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.tip_dlcg));
                RongConnectUtils.setUserInfo(mInstance);
                // loginBean holds the response of whichever login started the chain. With
                // is_first_login 1 the app opens MineMessageActivity with flag "login" and leaves
                // the existing activities alone. Any other value calls finishAllActivity before
                // opening MainActivity.
                if (loginBean.getData().getIs_first_login() == 1) {
                    startActivity(new Intent(mInstance, MineMessageActivity.class).putExtra("flag", "login"));
                } else {
                    AppManager.getAppManager().finishAllActivity();
                    goToNextActivity(MainActivity.class);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                ViewUtils.cancelLoadingDialog();
                Logger.getLogger().e("-----" + e);
                ToastUtil.makeToast(mInstance, "登录出错");
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                // The dialog is closed here as well, and this callback is separate from onSuccess.
                // A database open error is only logged.
                ViewUtils.cancelLoadingDialog();
                if (status == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_ERROR) {//消息数据库打开失败
                    Logger.getLogger().e("-----" + status);
                }
            }
        });
    }


    /**
     * Requests an SMS code for the trimmed sjhEt number. The server's msg is shown whatever the
     * code, and the countdown starts only on code 1. A parse failure is only printed, with no
     * toast.
     */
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
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    BaseJson baseJson = new Gson().fromJson(json, BaseJson.class);
                    ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
                        customTimerBtn.start();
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

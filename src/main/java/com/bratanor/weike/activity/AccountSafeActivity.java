/*
 * Builds the account-security screen: on start it fires two Retrofit requests, one that fills the
 * QQ and WeChat binding labels and one that loads a job-number image into an ImageView. Both
 * responses are read as raw JSON, parsed with Gson and treated as successful only when the code
 * field equals 1; otherwise the server message is toasted. Clicks route through one handler that
 * closes the screen, opens the password or mobile screens, or asks for confirmation before the
 * account-cancel request. A successful cancel clears the stored token, logs out of RongIM,
 * finishes every tracked activity and opens the login screen.
 */
package com.bratanor.weike.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.BindingBean;
import com.bratanor.weike.bean.MeMessageBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AppManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import io.rong.imlib.RongIMClient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountSafeActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.qq_tv)
    TextView qqTv;
    @BindView(R.id.wx_tv)
    TextView wxTv;
    @BindView(R.id.xl_tv)
    TextView xlTv;
    /**
     * Receives the image whose path comes from the me() response in initMe.
     */
    @BindView(R.id.xsz_iv)
    ImageView xszIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    /**
     * Both requests are enqueued back to back without waiting on each other, and each opens its
     * own loading dialog, so their responses can arrive in either order.
     */
    @Override
    public void initData() {
        titleTv.setText(getString(R.string.zhaq));
        initContent();
        initMe();
    }

    /**
     * Fetches the user profile and shows its job-number image; on a non-1 code only a toast
     * appears and the image stays unchanged.
     */
    private void initMe() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().me().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // For a non-2xx reply Retrofit gives a null body, so this line throws and the
                    // catch only prints the trace, leaving the screen as it was.
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    MeMessageBean meMessageBean = new Gson().fromJson(s, MeMessageBean.class);
                    if (meMessageBean.getCode() == 1) {
                        // The image URL is the IP2 prefix joined to the relative path from the
                        // reply, e.g. a path "img/1.png" becomes IP2 + "img/1.png".
                        Glide.with(mInstance).load(Constants.IP2 + meMessageBean.getData().getJob_number_img()).into(xszIv);
                    } else {
                        ToastUtil.makeToast(mInstance, meMessageBean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
            }
        });
    }

    /**
     * Asks the server which third-party accounts are linked and writes a label per account into
     * the QQ and WeChat rows.
     */
    private void initContent() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().isBind().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    BindingBean bindingBean = new Gson().fromJson(s, BindingBean.class);
                    if (bindingBean.getCode() == 1) {
                        // Only a flag of exactly 1 counts as linked; any other value, including 0,
                        // shows the not-linked label.
                        if (bindingBean.getData().getQqBind() == 1) {
                            qqTv.setText("已绑定");
                        } else {
                            qqTv.setText("未绑定");
                        }
                        if (bindingBean.getData().getWechatBind() == 1) {
                            wxTv.setText("已绑定");

                        } else {
                            wxTv.setText("未绑定");
                        }
                    } else {
                        ToastUtil.makeToast(mInstance, bindingBean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
            }
        });
    }

    /**
     * One handler serves every bound clickable view; ids without a case below are received here
     * but trigger no action.
     */
    @OnClick({R.id.left_back, R.id.modify_pwd_ll, R.id.modify_phone_ll, R.id.qq_ll, R.id.wx_ll, R.id.xl_ll, R.id.qhzh_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.modify_pwd_ll:
                goToActivity(ModifyPwdActivity.class);
                break;
            case R.id.modify_phone_ll:
                goToActivity(ModifyMobileActivity.class);
                break;
            case R.id.qhzh_tv:
                // The cancel request runs only after the positive button; the negative button has
                // no listener, so it just closes the dialog.
                new AlertDialog.Builder(mInstance)
                        .setMessage("确定注销账号吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initZx();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
                break;
        }
    }

    /**
     * Sends the account-cancel request and, on success, tears down the local session before
     * showing login.
     */
    private void initZx() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().auth_cancel().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    BaseJson json = new Gson().fromJson(s, BaseJson.class);
                    // Order matters: the token is blanked and the IM session closed before the
                    // activity stack is finished, so the login screen starts with no saved
                    // session.
                    if (json.getCode() == 1) {
                        SPUtils.setString(mInstance, "token", "");
                        RongIMClient.getInstance().logout();
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(mInstance, LoginActivity.class));
                    } else {
                        ToastUtil.makeToast(mInstance, json.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Unlike the other two requests, a parse or body failure here also shows the
                    // failure toast, so the user learns the cancel did not go through.
                    ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure leaves the token and IM session untouched; only the dialog
                // closes and a toast appears.
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
            }
        });
    }
}

/*
 * Shows two switches for the ways others may add this user and keeps each in step with the server.
 * initData starts a load with getUserSetting, which sets both switches from the response, and
 * attaches a listener to each switch. A toggle sends only that switch's key through initSet, with
 * "1" for on and "0" for off. If the server refuses a change, the settings are loaded again.
 */
package com.bratanor.weike.activity;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.GetUserSettingBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加我的方式
 */
public class AddStyleActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.gh_btn)
    SwitchButton ghBtn;
    @BindView(R.id.sjh_btn)
    SwitchButton sjhBtn;

    @Override
    public void initData() {
        titleTv.setText("添加我的方式");
        getUserSetting();
        // The gh switch maps to the job_number key. The other argument is left empty, so initSet
        // leaves out mobile.
        ghBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    initSet("1","");
                }else {
                    initSet("0","");
                }
            }
        });
        // The sjh switch maps to the mobile key, and job_number is left out.
        sjhBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    initSet("","1");
                }else {
                    initSet("","0");
                }
            }
        });
    }

    /**
     * Each argument is "1", "0" or empty, and empty ones are skipped, so initSet("1", "") sends
     * only job_number=1. Two non-empty arguments would send both keys in one request.
     */
    private void initSet(String gh,String sjh) {
        Map<String,Object> config=new HashMap<>();
        if (!TextUtils.isEmpty(sjh)){
            config.put("mobile",sjh);
        }
        if (!TextUtils.isEmpty(gh)){
            config.put("job_number",gh);
        }
        ApiManager.getInstence().getDailyService()
                .userSetting(config)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Closes any loading dialog still shown, such as the one from
                            // getUserSetting. A refusal is shown and the switches go back to
                            // what the server keeps.
                            ViewUtils.cancelLoadingDialog();
                            String body = response.body().string();
                            Logger.getLogger().e("-------"+body);
                            Gson gson = new Gson();
                            BaseJson baseJson = gson.fromJson(body, BaseJson.class);
                            // On success nothing changes in the UI, because the switch already
                            // shows the new state.
                            if (baseJson.getCode() != 1) {
                                ToastUtil.makeToast(mInstance, baseJson.getMsg());
                                getUserSetting();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure shows the generic message but does not reload, so
                            // the switch keeps the user's choice.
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
     * 获取用户设置
     */
    private void getUserSetting() {
        // Both callbacks close the dialog opened here.
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService()
                .getUserSetting()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ViewUtils.cancelLoadingDialog();
                            String body = response.body().string();
                            Logger.getLogger().e("-------"+body);
                            Gson gson = new Gson();
                            GetUserSettingBean getUserSettingBean = gson.fromJson(body, GetUserSettingBean.class);
                            if (getUserSettingBean.getCode()==1){
                               // Only the value 1 counts as on; 0 or any other number leaves a
                               // switch off. For example, job_number 1 and mobile 0 give gh on and
                               // sjh off.
                               if (getUserSettingBean.getData().getJob_number()==1){
                                   ghBtn.setChecked(true);
                               }else {
                                   ghBtn.setChecked(false);
                               }
                               if (getUserSettingBean.getData().getMobile()==1){
                                   sjhBtn.setChecked(true);
                               }else {
                                   sjhBtn.setChecked(false);
                               }
                            }else {
                                // If the load is refused, both switches keep the state they
                                // already had.
                                ToastUtil.makeToast(mInstance,getUserSettingBean.getMsg());
                            }
                        } catch (Exception e) {
                            // Parse errors are only logged, since the dialog was already closed at
                            // the top of the try.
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


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_style;
    }

    /**
     * left_back is the only bound click on this screen, and it just closes it.
     */
    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }
}

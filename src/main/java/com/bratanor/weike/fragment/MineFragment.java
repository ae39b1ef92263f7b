/*
 * Shows the signed-in user's profile card and a menu of rows that each open another screen. Every
 * resume shows a loading dialog and calls initMe, and pull-to-refresh calls it again without the
 * dialog. initMe fetches the profile asynchronously and closes the dialog and the refresh spinner
 * on both success and failure. On a response code of 1 it fills in the name, the avatar, the three
 * info texts with their two dividers and the card background. It then pushes the same name and
 * avatar into the RongIM user cache, so chat screens match the card.
 */
package com.bratanor.weike.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bratanor.weike.R;
import com.bratanor.weike.activity.MineMessageActivity;
import com.bratanor.weike.activity.MineSkgwActivity;
import com.bratanor.weike.activity.MineWkgsActivity;
import com.bratanor.weike.activity.MyCollectActivity;
import com.bratanor.weike.activity.MyDtActivity;
import com.bratanor.weike.activity.ReferralCodeActivity;
import com.bratanor.weike.activity.SettingActivity;
import com.bratanor.weike.activity.ShakeActivity;
import com.bratanor.weike.base.BaseFragment;
import com.bratanor.weike.bean.MeMessageBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.RoundImageView;
import com.bratanor.weike.zxing.activity.CaptureActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment {

    /**
     * These fields are filled in by MineFragment_ViewBinding and set to null by its unbind, so
     * they are valid only between those two calls.
     */
    @BindView(R.id.head_iv)
    RoundImageView headIv;
    @BindView(R.id.nc_tv)
    TextView ncTv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bh_tv)
    TextView bhTv;
    @BindView(R.id.bm_tv)
    TextView bmTv;
    @BindView(R.id.zw_tv)
    TextView zwTv;
    @BindView(R.id.head_ll)
    LinearLayout headLl;
    /**
     * view1 and view2 sit between the three info text views; initMe only changes their visibility.
     */
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;

    @Override
    public int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume covers coming back from any screen opened in onViewClicked, so each return
        // triggers a new fetch; both callbacks of initMe close this dialog.
        ViewUtils.createLoadingDialog(mActivity, "");
        initMe();
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Pull-to-refresh skips the loading dialog, and finishRefresh in both callbacks stops the
        // spinner. The listener's refreshLayout parameter hides the field of the same name.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initMe();
            }
        });
    }

    @OnClick({R.id.mp_iv,
            R.id.grzl_ll,
            R.id.wddt_ll,
            R.id.sys_ll,
            R.id.sc_ll,
            R.id.skgw_ll,
            R.id.wkgs_ll,
            R.id.yyy_ll,
            R.id.sz_ll})
    public void onViewClicked(View view) {
        // Every id named in @OnClick has a case here. mp_iv and grzl_ll call startActivity
        // directly, and grzl_ll adds the extra "flag" = "mine" for the opened screen. The other
        // rows go through the host activity's goToActivity.
        switch (view.getId()) {
            case R.id.mp_iv:
                startActivity(new Intent(mActivity, ReferralCodeActivity.class));
                break;
            //个人资料
            case R.id.grzl_ll:
                startActivity(new Intent(mActivity, MineMessageActivity.class).putExtra("flag", "mine"));
                break;
            //我的动态
            case R.id.wddt_ll:
                mActivity.goToActivity(MyDtActivity.class);
                break;
            //扫一扫
            case R.id.sys_ll:
                mActivity.goToActivity(CaptureActivity.class);
                break;
            //我的收藏
            case R.id.sc_ll:
                mActivity.goToActivity(MyCollectActivity.class);
                break;
            //设置
            case R.id.sz_ll:
                mActivity.goToActivity(SettingActivity.class);
                break;
            //摇一摇
            case R.id.yyy_ll:
                mActivity.goToActivity(ShakeActivity.class);
                break;
            case R.id.wkgs_ll:
                mActivity.goToActivity(MineWkgsActivity.class);
                break;
            case R.id.skgw_ll:
                mActivity.goToActivity(MineSkgwActivity.class);
                break;
        }
    }

    private void initMe() {
        // The call is enqueued, so initMe returns at once. Retrofit delivers the callbacks on
        // Android's main thread by default, which is why they can change views directly.
        ApiManager.getInstence().getDailyService().me()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The dialog is closed and the refresh finished before the body is read,
                        // so both end even if parsing below throws.
                        ViewUtils.cancelLoadingDialog();
                        try {
                            refreshLayout.finishRefresh();
                            // The raw body is read as a string and logged before Gson maps it onto
                            // MeMessageBean.
                            String json = response.body().string();
                            Logger.getLogger().e("------" + json);
                            MeMessageBean bean = new Gson().fromJson(json, MeMessageBean.class);
                            // Only code 1 changes the screen; any other code leaves the previous
                            // contents in place with no message.
                            if (bean.getCode() == 1) {
                                //按编号、部门、职位是否为空决定显示的文字和分隔线
                                if (!TextUtils.isEmpty(bean.getData().getJob_number())
                                        && !TextUtils.isEmpty(bean.getData().getDepartment_text())
                                        && !TextUtils.isEmpty(bean.getData().getStation_text())) {
                                    // Taken together, the chain shows view1 only when the job
                                    // number and at least one of department or station are
                                    // non-empty. It shows view2 only when department and station
                                    // are both non-empty. Example: an empty job number, department
                                    // "Sales" and station "Lead" fail the first test and match the
                                    // second, giving view1 GONE and view2 VISIBLE.
                                    bhTv.setText(bean.getData().getJob_number());
                                    bmTv.setText(bean.getData().getDepartment_text());
                                    zwTv.setText(bean.getData().getStation_text());
                                    view1.setVisibility(View.VISIBLE);
                                    view2.setVisibility(View.VISIBLE);
                                } else if (TextUtils.isEmpty(bean.getData().getJob_number())
                                        && !TextUtils.isEmpty(bean.getData().getDepartment_text())
                                        && !TextUtils.isEmpty(bean.getData().getStation_text())) {
                                    // Each branch sets only the text views whose values are
                                    // non-empty; the others keep whatever text they already
                                    // showed.
                                    view1.setVisibility(View.GONE);
                                    view2.setVisibility(View.VISIBLE);
                                    bmTv.setText(bean.getData().getDepartment_text());
                                    zwTv.setText(bean.getData().getStation_text());
                                } else if (!TextUtils.isEmpty(bean.getData().getJob_number())
                                        && TextUtils.isEmpty(bean.getData().getDepartment_text())
                                        && !TextUtils.isEmpty(bean.getData().getStation_text())) {
                                    bhTv.setText(bean.getData().getJob_number());
                                    view1.setVisibility(View.VISIBLE);
                                    view2.setVisibility(View.GONE);
                                    zwTv.setText(bean.getData().getStation_text());
                                } else if (!TextUtils.isEmpty(bean.getData().getJob_number())
                                        && !TextUtils.isEmpty(bean.getData().getDepartment_text())
                                        && TextUtils.isEmpty(bean.getData().getStation_text())) {
                                    bhTv.setText(bean.getData().getJob_number());
                                    bmTv.setText(bean.getData().getDepartment_text());
                                    view1.setVisibility(View.VISIBLE);
                                    view2.setVisibility(View.GONE);
                                } else if (!TextUtils.isEmpty(bean.getData().getJob_number())
                                        && TextUtils.isEmpty(bean.getData().getDepartment_text())
                                        && TextUtils.isEmpty(bean.getData().getStation_text())) {
                                    bhTv.setText(bean.getData().getJob_number());
                                    view1.setVisibility(View.GONE);
                                    view2.setVisibility(View.GONE);
                                } else if (TextUtils.isEmpty(bean.getData().getJob_number())
                                        && !TextUtils.isEmpty(bean.getData().getDepartment_text())
                                        && TextUtils.isEmpty(bean.getData().getStation_text())) {
                                    bmTv.setText(bean.getData().getDepartment_text());
                                    view1.setVisibility(View.GONE);
                                    view2.setVisibility(View.GONE);
                                } else if (TextUtils.isEmpty(bean.getData().getJob_number())
                                        && TextUtils.isEmpty(bean.getData().getDepartment_text())
                                        && !TextUtils.isEmpty(bean.getData().getStation_text())) {
                                    zwTv.setText(bean.getData().getStation_text());
                                    view1.setVisibility(View.GONE);
                                    view2.setVisibility(View.GONE);
                                } else {
                                    // This is reached when all three values are empty, and no text
                                    // view is set.
                                    view1.setVisibility(View.GONE);
                                    view2.setVisibility(View.GONE);
                                }
                                // Name and avatar are set whichever branch ran above.
                                ncTv.setText(bean.getData().getName());
                                // The avatar is a path joined onto Constants.IP2, and the same
                                // joined string is reused for the chat cache below.
                                Glide.with(mActivity).load(Constants.IP2 + bean.getData().getAvatar()).into(headIv);
                                // The card background depends only on the job number:
                                // shape_sm_blue when it is present, shape_msm when it is empty.
                                if (!TextUtils.isEmpty(bean.getData().getJob_number())) {
                                    headLl.setBackgroundResource(R.drawable.shape_sm_blue);
                                } else {
                                    headLl.setBackgroundResource(R.drawable.shape_msm);
                                }

                                //刷新用户信息
                                String id = SPUtils.getString(mActivity, "user_id", "");
                                // The id comes from the "user_id" preference, not from the
                                // response, so the cache entry is keyed by the locally stored
                                // user.
                                UserInfo userInfo = new UserInfo(id, bean.getData().getName(), Uri.parse(Constants.IP2 +bean.getData().getAvatar()));
                                // This replaces RongIM's cached name and avatar for that id.
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                        } catch (Exception e) {
                            // Any exception here, such as a null body on an unsuccessful response
                            // or a missing data object, is only printed; the dialog and spinner
                            // are already closed by then.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // This failure path does the same cleanup as the success path and then
                        // shows the onFailure string as a toast.
                        ViewUtils.cancelLoadingDialog();
                        refreshLayout.finishRefresh();
                        ToastUtil.makeToast(mActivity, getString(R.string.onFailure));
                    }
                });
    }
}

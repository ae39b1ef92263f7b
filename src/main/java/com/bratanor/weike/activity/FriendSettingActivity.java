/*
 * Shows and edits the settings for one friend, identified by the "to_uid" string extra. initData
 * binds the views and calls initContent, which loads the current remark and blacklist state. Each
 * of the three actions builds a Retrofit call and hands it to initSet. initSet runs the call and,
 * on code 1, either reloads through initContent or, for a delete, closes the screen. to_uid is
 * read once in initData and used by every request.
 */
package com.bratanor.weike.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.FriendSettingBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 好友设置 for the friend "to_uid": the remark, the blacklist on/off, and deleting the friend.
 */
public class FriendSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in initData; it is null if the extra is absent.
     */
    private String to_uid;
    private EditText remarkEt;
    private TextView blackTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_setting;
    }

    @Override
    public void initData() {
        to_uid = getIntent().getStringExtra("to_uid");
        ((TextView) findViewById(R.id.title_tv)).setText("好友设置");
        remarkEt = findViewById(R.id.remark_et);
        blackTv = findViewById(R.id.black_tv);
        // The activity is the listener for all four buttons, and onClick tells them apart by id.
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.save_tv).setOnClickListener(this);
        blackTv.setOnClickListener(this);
        findViewById(R.id.del_tv).setOnClickListener(this);
        initContent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.save_tv:
                // The remark is trimmed before sending, so "  Tom " is sent as "Tom". The map
                // carries both fields of the request.
                Map<String, Object> map = new HashMap<>();
                map.put("to_uid", to_uid);
                map.put("remark", remarkEt.getText().toString().trim());
                initSet(ApiManager.getInstence().getDailyService().friend_remark(map), false);
                break;
            case R.id.black_tv:
                // The same request is sent whatever the label says. The reload after success then
                // sets the label from is_black.
                initSet(ApiManager.getInstence().getDailyService().friend_black(to_uid), false);
                break;
            case R.id.del_tv:
                // Deleting asks for confirmation first; 取消 just closes the dialog without sending
                // a request.
                new AlertDialog.Builder(mInstance)
                        .setMessage("确定删除该好友吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passing true makes initSet finish the screen on success, since
                                // there is no friend left to show.
                                initSet(ApiManager.getInstence().getDailyService().friend_del(to_uid), true);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;
        }
    }

    private void initContent() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().friend_getSetting(to_uid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    FriendSettingBean bean = new Gson().fromJson(string, FriendSettingBean.class);
                    if (bean.getCode() == 1) {
                        remarkEt.setText(bean.getData().getTo_remark());
                        // An is_black of 1 shows the remove label, and any other value shows the
                        // add label.
                        blackTv.setText(bean.getData().getIs_black() == 1 ? "移出黑名单" : "加入黑名单");
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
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

    /** Sends one setting; its message is shown; on success the screen reloads, or closes after a delete. */
    private void initSet(Call<ResponseBody> setting, final boolean close) {
        ViewUtils.createLoadingDialog(mInstance, "");
        setting.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    BaseJson baseJson = new Gson().fromJson(string, BaseJson.class);
                    // The server message is shown whether or not the action succeeded.
                    ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
                        // A delete closes the screen; a remark or blacklist change reloads so the
                        // fields show what the server now holds.
                        if (close) {
                            finish();
                        } else {
                            initContent();
                        }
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

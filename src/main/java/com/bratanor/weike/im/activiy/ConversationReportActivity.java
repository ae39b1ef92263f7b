/*
 * Sends a chat report. Tapping commit posts the text typed at that moment, with the flag and
 * target id from the launching intent, to chat_report. A loading dialog covers the request and is
 * closed in both callbacks. The server's msg is shown for every parsed reply, and the screen
 * closes only when code is 1.
 */
package com.bratanor.weike.im.activiy;

import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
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
 * 举报: reports a chat ("flag" "group" or "private", "targetId") with the reason typed.
 */
public class ConversationReportActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation_report;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText("举报");
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        EditText contentEt = findViewById(R.id.content_et);
        // The text is read on each tap, not once at setup, so whatever is typed when commit is
        // tapped is what gets sent.
        findViewById(R.id.commit_tv).setOnClickListener(v -> initReport(contentEt.getText().toString()));
    }

    private void initReport(String content) {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        // Both extras go into a field map, where a null value fails the call, so callers must
        // supply flag and targetId.
        map.put("flag", getIntent().getStringExtra("flag"));
        map.put("target_id", getIntent().getStringExtra("targetId"));
        map.put("content", content);
        ApiManager.getInstence().getDailyService().chat_report(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Closed before parsing, so an exception thrown below cannot leave the dialog up.
                ViewUtils.cancelLoadingDialog();
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    BaseJson json = new Gson().fromJson(result, BaseJson.class);
                    ToastUtil.makeToast(mInstance, json.getMsg());
                    if (json.getCode() == 1) {
                        finish();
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

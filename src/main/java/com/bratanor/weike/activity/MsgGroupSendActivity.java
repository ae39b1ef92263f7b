/*
 * Sends one typed text to several users at once, both as direct chat messages through RongIM and
 * as a single request to the server. The content and the comma-separated ids come from the
 * launching intent, and initData splits the ids into split, which both the release click and
 * initMsg read. On release, a delayed chat send is queued for each id and then the server request
 * runs at once. The screen closes only when the server returns code 1.
 */
package com.bratanor.weike.activity;

import android.os.Handler;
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
import com.bratanor.weike.im.extension.NoCallExtensionModule;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgGroupSendActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.content_et)
    EditText contentEt;

    /**
     * Text from the intent, shown only in contentTv; the text that gets sent comes from contentEt.
     */
    private String content;
    private String ids;
    private List<String> mList = new ArrayList<>();
    /**
     * Recipient ids from the ids extra, filled in initData and read by both the release click and
     * initMsg.
     */
    private String[] split;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_group_send;
    }

    @Override
    public void initData() {
        titleTv.setText("新建群发");
        // Both extras are read as strings; ids must be present, because split is called on it
        // directly.
        content = getIntent().getStringExtra("content");
        ids = getIntent().getStringExtra("ids");
        contentTv.setText(content);
        // String.split drops trailing empty strings, so "12,34," gives ["12","34"], while an empty
        // ids gives one empty id.
        split = ids.split(",");
    }

    /**
     * 用自定义扩展模块替换默认扩展模块
     */
    private void registerExtensionPlugin() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();

        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new NoCallExtensionModule());
            }
        }
    }

    @OnClick({R.id.left_back, R.id.release_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.release_tv:
                // This local shadows the content field, so the typed text, not the intent text, is
                // what gets sent.
                String content = contentEt.getText().toString();
                for (int i = 0; i < split.length; i++) {
                    String targetId = split[i];
                    // A Handler made here posts to this thread's looper. Every id gets the same
                    // 210 ms delay, so the sends are not staggered; they all run about 210 ms
                    // after the tap.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // content and targetId are captured per iteration, so each runnable
                            // sends the typed text to its own id as a private conversation.
                            TextMessage textMessage = TextMessage.obtain(content);
                            Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage);
                            // Push content, push data and the result callback are all null, so
                            // nothing here learns whether a send worked.
                            RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
                        }
                    }, 210);

                }
                // Runs right after the sends are queued, before any of them has run; it does not
                // wait for them.
                initMsg(content);
                break;
        }
    }

    private void initMsg(String content) {
        ViewUtils.createLoadingDialog(mInstance, "");

        Map<String, Object> map = new HashMap<>();
        // Cleared first, so a second tap does not carry over ids from the first.
        mList.clear();
        for (int i = 0; i < split.length; i++) {
            mList.add(split[i]);
        }
        // The ids go as a JSON array string: split ["12","34"] becomes the text ["12","34"].
        map.put("to_uids", new Gson().toJson(mList));
        map.put("content", content);
        ApiManager.getInstence().getDailyService().msgMass(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    BaseJson json = new Gson().fromJson(result, BaseJson.class);
                    // Only code 1 closes the screen; otherwise the server's msg is shown and the
                    // typed text stays for another try.
                    if (json.getCode() == 1) {
                        finish();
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
}

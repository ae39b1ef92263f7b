package com.bratanor.weike.im.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;

import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.ForwardClickActions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyConversationFragment extends ConversationFragment {
    private String flag;
    private String targetId;
    /** Copies of the voice button's touches that wait for the check, oldest first. */
    private final List<MotionEvent> touches = new ArrayList<>();

    /**
     * Both values go into the arguments bundle so they survive recreation; onViewCreated reads
     * them back.
     */
    public static MyConversationFragment newInstance(String flag, String targetId) {
        MyConversationFragment fragment = new MyConversationFragment();
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("targetId", targetId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Changes only the field. The next onViewCreated resets flag from the arguments.
     */
    public void upDataFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // flag must be non-null once input arrives, because every intercepted callback calls
        // flag.equals.
        flag = getArguments().getString("flag");
        targetId = getArguments().getString("targetId");
        ImageView bgIv = view.findViewById(R.id.bg_iv);
        String imageUrl = SPUtils.getString(getContext(), "chat_bg", "");
        // The path saved under "chat_bg" is appended to Constants.IP2 to form the background URL.
        Glide.with(getContext()).load(Constants.IP2 + imageUrl).into(bgIv);
    }

    @Override
    public List<IClickActions> getMoreClickActions() {
        List<IClickActions> actionList = new ArrayList<>();
        actionList.addAll(super.getMoreClickActions());
        // 转发
        actionList.add(0, new ForwardClickActions());
        return actionList;
    }

    @Override
    public boolean showMoreClickItem() {
        return true;
    }

    /**
     * 点击 SEND 按钮时回调。
     *
     * @param v     点击的视图
     * @param input 输入框的内容
     */
    @Override
    public void onSendToggleClick(View v, String input) {
        // With flag "dzh", sending waits for the friend_strange check on targetId. Any other flag
        // sends right away.
        if (flag.equals("dzh")) {
            initRecord("onSendToggleClick", v, input, null, null, false, 0, 0, null, null);
        } else {
            super.onSendToggleClick(v, input);
        }
    }

    /**
     * 点击语音切换按钮时回调。
     *
     * @param v 点击的视图
     */
    @Override
    public void onSwitchToggleClick(View v, ViewGroup inputBoard) {
        super.onSwitchToggleClick(v, inputBoard);
        Logger.getLogger().e("------" + "onSwitchToggleClick");
    }

    /**
     * 点击表情切换按钮时回调。
     *
     * @param v 点击的视图
     */
    @Override
    public void onEmoticonToggleClick(View v, ViewGroup inputBoard) {
        super.onEmoticonToggleClick(v, inputBoard);
        Logger.getLogger().e("------" + "onEmoticonToggleClick");
    }

    /**
     * 点击功能切换按钮时回调。
     *
     * @param v 点击的视图
     */
    @Override
    public void onPluginToggleClick(View v, ViewGroup inputBoard) {
        super.onPluginToggleClick(v, inputBoard);
    }

    /**
     * VoiceInput Button 的触摸屏幕事件。
     *
     * @param v     点击的视图
     * @param event event
     */
    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        // Same gate as sending: with "dzh", the touch is handled only after the server check
        // answers. The framework recycles its event, so a copy waits; each answer lets the oldest
        // waiting touch go on, so the touches keep their order whichever answer comes first.
        if (flag.equals("dzh")) {
            touches.add(MotionEvent.obtain(event));
            initRecord("onVoiceInputToggleTouch", v, "", null, null, false, 0, 0, null, null);
        } else {
            super.onVoiceInputToggleTouch(v, event);
        }
    }

    /**
     * 点击了输入框
     */
    @Override
    public void onEditTextClick(EditText editText) {
        super.onEditTextClick(editText);
        Logger.getLogger().e("------" + "onEditTextClick");
    }

    /**
     * 点击插件菜单时回调
     *
     * @param pluginModule 相应的插件菜单
     * @param position     点击位置于某子项中时，其在子菜单中的索引。
     */
    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {
        super.onPluginClicked(pluginModule, position);
        Logger.getLogger().e("------" + "onPluginClicked");
    }

    /**
     * 输入面板将被收取时回调
     */
    @Override
    public void onExtensionCollapsed() {
        super.onExtensionCollapsed();
        Logger.getLogger().e("------" + "onExtensionCollapsed");
    }

    /**
     * 输入面板打开时回调
     *
     * @param i 打开后 ExtensionBoard 的高度
     */
    @Override
    public void onExtensionExpanded(int i) {
        super.onExtensionExpanded(i);
    }

    /**
     * 点击快速回复按钮的回调
     */
    @Override
    public void onPhrasesClicked(String s, int i) {
        super.onPhrasesClicked(s, i);
        Logger.getLogger().e("------" + "onPhrasesClicked");
    }

    /**
     * 从图片选择器中选择图片时回调
     *
     * @param selectedList 所选择的图片列表。LinkedHashMap 类型，其中 key 为图片 url，value 为排序序号。
     * @param isOriginals  图片是否为原图。
     */
    @Override
    public void onImageResult(LinkedHashMap<String, Integer> selectedList, boolean isOriginals) {
        if (flag.equals("dzh")) {
            initRecord("onImageResult", null, null, null, selectedList, isOriginals, 0, 0, null, null);
        } else {
            super.onImageResult(selectedList, isOriginals);
        }
        // This logs on both paths, before any "dzh" check has finished.
        Logger.getLogger().e("------" + "onImageResult");
    }

    /**
     * 从位置选择器中选择位置时回调
     *
     * @param lat      位置的纬度
     * @param lng      位置的经度
     */
    @Override
    public void onLocationResult(double lat, double lng, String poi, Uri locationImage) {
        if (flag.equals("dzh")) {
            initRecord("onLocationResult", null, null, null, null, false, lat, lng, poi, locationImage);
        } else {
            super.onLocationResult(lat, lng, poi, locationImage);
        }
        Logger.getLogger().e("------" + "onLocationResult");
    }

    /**
     * Looks up targetId with friend_strange, then replays the base callback named by value. Only
     * that callback's own arguments matter; the others are passed as null, false or 0. Code 1 lets
     * the action through. Any other code shows the server's msg as a toast and drops the action. A
     * network failure or a parse error shows the generic failure toast. In both of
     * those cases the action is dropped.
     */
    private void initRecord(String value, View v, String s, MotionEvent event, LinkedHashMap<String, Integer> selectedList, boolean isOriginals, double lat, double lng, String poi, Uri locationImage) {
        ApiManager.getInstence().getDailyService().friend_strange(targetId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                MotionEvent touch = value.equals("onVoiceInputToggleTouch") ? touches.remove(0) : event;
                try {
                    String obj = response.body().string();
                    Logger.getLogger().e("------" + obj);
                    BaseJson baseJson = new Gson().fromJson(obj, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        // value must exactly match the names the callers pass; an unknown name
                        // does nothing.
                        if (value.equals("onSendToggleClick")) {
                            // MyConversationFragment.super goes straight to the base
                            // implementation. Calling the override here would start another check.
                            MyConversationFragment.super.onSendToggleClick(v, s);
                        } else if (value.equals("onVoiceInputToggleTouch")) {
                            MyConversationFragment.super.onVoiceInputToggleTouch(v, touch);
                        } else if (value.equals("onImageResult")) {
                            MyConversationFragment.super.onImageResult(selectedList, isOriginals);
                        } else if (value.equals("onLocationResult")) {
                            MyConversationFragment.super.onLocationResult(lat, lng, poi, locationImage);
                        }
                    } else {
                        ToastUtil.makeToast(getActivity(), baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(getActivity(), getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (value.equals("onVoiceInputToggleTouch")) {
                    touches.remove(0);
                }
                ToastUtil.makeToast(getActivity(), getString(R.string.onFailure));
            }
        });
    }
}

/*
 * Shows a RongExtension input panel from the fragment_extension layout and sets it to a private
 * conversation with an empty target id. The panel is given a listener whose every callback does
 * nothing. onKey returns false, so keys fall through to normal handling. The ids value passed in
 * is only logged.
 */
package com.bratanor.weike.im.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseFragment;
import com.bratanor.weike.utils.Logger;

import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.LinkedHashMap;

public class ExtensionFragment extends BaseFragment {
    @BindView(R.id.rc_extension)
    RongExtension rcExtension;
    /**
     * Set only by the one-argument constructor. It is kept in this field and not in the arguments
     * Bundle, so it does not survive recreation.
     */
    private String ids;

    /**
     * The system recreates the fragment through this one; ids is then null.
     */
    public ExtensionFragment() {
    }

    /**
     * A fragment built this way loses ids when the system recreates it, so the log line then
     * prints null.
     */
    public ExtensionFragment(String ids) {
        this.ids = ids;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_extension;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // rcExtension is used right after this line, so the ButterKnife binding must have filled
        // it before onBaseCreate runs.
        Logger.getLogger().e("-------" + ids);
        //设置当前会话类型
        rcExtension.setConversation(Conversation.ConversationType.PRIVATE, "");
        // Every callback below is empty, so sends, plugin taps, chosen images and locations from
        // this panel cause nothing in this fragment.
        rcExtension.setExtensionClickListener(new IExtensionClickListener() {
            @Override
            public void onSendToggleClick(View v, String text) {

            }

            @Override
            public void onMenuClick(int tag, int position) {

            }

            @Override
            public void onSwitchToggleClick(View v, ViewGroup bottomContainer) {

            }

            @Override
            public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {

            }

            @Override
            public void onPluginToggleClick(View v, ViewGroup extensionBoard) {

            }

            @Override
            public void onVoiceInputToggleTouch(View v, MotionEvent event) {

            }

            @Override
            public void onEditTextClick(EditText editText) {

            }

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves the key event unconsumed, so other handlers still receive
                // it.
                return false;
            }

            @Override
            public void onPluginClicked(IPluginModule pluginModule, int position) {

            }

            @Override
            public void onExtensionCollapsed() {

            }

            @Override
            public void onExtensionExpanded(int y) {

            }

            @Override
            public void onPhrasesClicked(String content, int index) {

            }

            @Override
            public void onImageResult(LinkedHashMap<String, Integer> items, boolean isOrigin) {

            }

            @Override
            public void onLocationResult(double lat, double lng, String content, Uri shot) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}

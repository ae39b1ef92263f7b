// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: what a RongExtension
// input bar reports to its host (the conversation screen, or the app's ExtensionFragment).
package io.rong.imkit;

import android.net.Uri;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.rong.imkit.plugin.IPluginModule;

import java.util.LinkedHashMap;

public interface IExtensionClickListener extends TextWatcher {
    /** The send button was clicked with the input's text. */
    void onSendToggleClick(View v, String text);

    void onMenuClick(int tag, int position);

    void onSwitchToggleClick(View v, ViewGroup inputBoard);

    void onEmoticonToggleClick(View v, ViewGroup inputBoard);

    /** The "+" button opened or closed the plugin board. */
    void onPluginToggleClick(View v, ViewGroup inputBoard);

    void onVoiceInputToggleTouch(View v, MotionEvent event);

    void onEditTextClick(EditText editText);

    boolean onKey(View v, int keyCode, KeyEvent event);

    /** A plugin of the board was clicked; the host runs it. */
    void onPluginClicked(IPluginModule pluginModule, int position);

    void onExtensionCollapsed();

    void onExtensionExpanded(int h);

    void onPhrasesClicked(String content, int index);

    /** The image plugin returned pictures: key = picture uri, value = order. */
    void onImageResult(LinkedHashMap<String, Integer> selectedMedias, boolean isOriginal);

    void onLocationResult(double lat, double lng, String poi, Uri locationThumb);
}

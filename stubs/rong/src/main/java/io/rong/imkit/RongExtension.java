// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: the input bar, built in
// code: an input field, a "+" button that opens and closes the plugin board, a send button, and the
// board with one button per plugin of the registered extension modules (RongExtensionManager) for
// the conversation type. It only reports to its IExtensionClickListener: the host sends and runs
// plugins.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Only an input field, plugin toggle, send button and plugin board exist, so onSwitchToggleClick,
 * onEmoticonToggleClick, onVoiceInputToggleTouch, onMenuClick, onPhrasesClicked, onImageResult and
 * onLocationResult are never called.
 */
public class RongExtension extends LinearLayout {
    private final EditText editText;
    private final LinearLayout pluginBoard;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private IPluginModule activePlugin;
    private IExtensionClickListener listener;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        pluginBoard = new LinearLayout(context);
        editText = new EditText(context);
        editText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditTextClick(editText);
            }
        });
        editText.setOnKeyListener((v, keyCode, event) -> listener != null && listener.onKey(v, keyCode, event));
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button pluginToggle = new Button(context);
        pluginToggle.setText("+");
        pluginToggle.setOnClickListener(v -> {
            boolean open = pluginBoard.getVisibility() != VISIBLE;
            pluginBoard.setVisibility(open ? VISIBLE : GONE);
            if (listener != null) {
                listener.onPluginToggleClick(v, pluginBoard);
                if (open) {
                    listener.onExtensionExpanded(pluginBoard.getHeight());
                } else {
                    listener.onExtensionCollapsed();
                }
            }
        });
        inputRow.addView(pluginToggle);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSendToggleClick(v, editText.getText().toString());
            }
        });
        inputRow.addView(send);
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pluginBoard.setVisibility(GONE);
        addView(pluginBoard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the conversation and fills the plugin board with the modules' plugins for its type. */
    public void setConversation(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        plugins.clear();
        pluginBoard.removeAllViews();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            plugins.addAll(module.getPluginModules(conversationType));
        }
        for (int i = 0; i < plugins.size(); i++) {
            IPluginModule plugin = plugins.get(i);
            int position = i;
            Button button = new Button(getContext());
            button.setText(plugin.obtainTitle(getContext()));
            button.setOnClickListener(v -> {
                // Leaves the plugin's onClick to the listener; the kit's input bar calls it itself
                // after onPluginClicked.
                activePlugin = plugin;
                if (listener != null) {
                    listener.onPluginClicked(plugin, position);
                }
            });
            pluginBoard.addView(button);
        }
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        if (this.listener != null) {
            editText.removeTextChangedListener(this.listener);
        }
        this.listener = listener;
        if (listener != null) {
            editText.addTextChangedListener(listener);
        }
    }

    public IExtensionClickListener getExtensionClickListener() {
        return listener;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return editText;
    }

    /** Closes the plugin board. */
    public void collapseExtension() {
        if (pluginBoard.getVisibility() == VISIBLE) {
            pluginBoard.setVisibility(GONE);
            if (listener != null) {
                listener.onExtensionCollapsed();
            }
        }
    }

    /** Hands an activity result to the plugin last clicked. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        // The kit finds the plugin from the request code's high bits and passes on only its low
        // byte; here the last clicked plugin gets the code unchanged.
        if (activePlugin != null) {
            activePlugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}

// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: the conversation screen,
// built in code: a background image (its view id is the app's R.id.bg_iv when the app defines one),
// the messages in a list, and a RongExtension input bar whose listener this fragment is.
//
// The conversation is read from the hosting activity's intent data
// rong://<package>/conversation/<type>?targetId=... (as RongIM.startConversation makes it); without
// it, from the "targetId" argument, as PRIVATE. Long-pressing a message, when showMoreClickItem()
// is true, offers getMoreClickActions().
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.model.Event;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.MessageStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment implements IExtensionClickListener {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private RongExtension extension;
    private ListView messageList;
    private final List<Message> messages = new ArrayList<>();
    private final List<Message> checkedMessages = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        // Each message is a plain text row of sender, time and summary, with the sender's name
        // always looked up as a private conversation title; IMKit draws message bubbles with
        // portraits instead.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            row.setPadding(24, 12, 24, 12);
            Message message = messages.get(position);
            boolean mine = message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
            String name = RongIM.getInstance().getConversationTitle(Conversation.ConversationType.PRIVATE, message.getSenderUserId());
            row.setGravity(mine ? Gravity.END : Gravity.START);
            row.setText(name + "  " + RongDateUtils.getConversationFormatDate(message.getSentTime(), parent.getContext())
                    + "\n" + message.getContent().getSummary());
            return row;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        MessageStore.setContext(context);
        Uri data = getActivity() != null ? getActivity().getIntent().getData() : null;
        if (data != null && data.getQueryParameter("targetId") != null && data.getPathSegments().size() == 2) {
            conversationType = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.ROOT));
            targetId = data.getQueryParameter("targetId");
        } else {
            conversationType = Conversation.ConversationType.PRIVATE;
            targetId = getArguments() != null ? getArguments().getString("targetId") : null;
        }
        FrameLayout root = new FrameLayout(context);
        ImageView background = new ImageView(context);
        int backgroundId = getResources().getIdentifier("bg_iv", "id", context.getPackageName());
        if (backgroundId != 0) {
            background.setId(backgroundId);
        }
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        messageList = new ListView(context);
        messageList.setAdapter(adapter);
        messageList.setOnItemLongClickListener((parent, view, position, id) -> {
            if (!showMoreClickItem()) {
                return false;
            }
            checkedMessages.clear();
            checkedMessages.add(messages.get(position));
            List<IClickActions> actions = getMoreClickActions();
            String[] titles = new String[actions.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = actions.get(i).obtainTitle(context);
            }
            new AlertDialog.Builder(context).setItems(titles, (dialog, which) -> actions.get(which).onClick(this)).show();
            return true;
        });
        column.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        extension.setConversation(conversationType, targetId);
        extension.setExtensionClickListener(this);
        column.addView(extension, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        RongContext.getInstance().getEventBus().register(this);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    /** The actions a long-pressed message offers; none here. */
    public List<IClickActions> getMoreClickActions() {
        return new ArrayList<>();
    }

    public boolean showMoreClickItem() {
        return false;
    }

    /** The message last long-pressed. */
    public List<Message> getCheckedMessages() {
        return new ArrayList<>(checkedMessages);
    }

    public void onEventMainThread(Message message) {
        if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
            refresh();
        }
    }

    public void onEventMainThread(Event.MessagesClearEvent event) {
        if (event.getType() == conversationType && event.getTargetId().equals(targetId)) {
            refresh();
        }
    }

    public void onEventMainThread(UserInfo userInfo) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the whole stored conversation at once and scrolls to its last message; IMKit loads
     * history a page at a time as the list is pulled down.
     */
    private void refresh() {
        String user = RongIMClient.getInstance().getCurrentUserId();
        messages.clear();
        if (user != null && targetId != null) {
            messages.addAll(MessageStore.getMessages(user, conversationType, targetId));
        }
        adapter.notifyDataSetChanged();
        messageList.setSelection(messages.size() - 1);
    }

    private void send(MessageContent content) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /** Sends the text (unless blank) and empties the input. */
    @Override
    public void onSendToggleClick(View v, String text) {
        if (text.trim().isEmpty()) {
            return;
        }
        send(TextMessage.obtain(text));
        extension.getInputEditText().setText("");
    }

    @Override
    public void onMenuClick(int tag, int position) {
    }

    /** The stand-in has no voice input. */
    @Override
    public void onSwitchToggleClick(View v, ViewGroup inputBoard) {
    }

    /** The stand-in has no emoticon board. */
    @Override
    public void onEmoticonToggleClick(View v, ViewGroup inputBoard) {
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup inputBoard) {
    }

    /** The stand-in has no voice input. */
    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
    }

    @Override
    public void onEditTextClick(EditText editText) {
        extension.collapseExtension();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /** Runs the plugin for this conversation. */
    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {
        pluginModule.onClick(this, extension);
    }

    @Override
    public void onExtensionCollapsed() {
    }

    @Override
    public void onExtensionExpanded(int h) {
    }

    /** Puts the phrase in the input. */
    @Override
    public void onPhrasesClicked(String content, int index) {
        extension.getInputEditText().setText(content);
    }

    /** Sends each picture as an ImageMessage. */
    @Override
    public void onImageResult(LinkedHashMap<String, Integer> selectedMedias, boolean isOriginal) {
        for (String uri : selectedMedias.keySet()) {
            send(ImageMessage.obtain(Uri.parse(uri)));
        }
    }

    @Override
    public void onLocationResult(double lat, double lng, String poi, Uri locationThumb) {
        send(LocationMessage.obtain(lat, lng, poi, locationThumb));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

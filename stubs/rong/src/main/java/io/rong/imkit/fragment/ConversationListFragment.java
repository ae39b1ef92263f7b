// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: the connected user's
// conversation list, built in code (pinned first, then the latest message first). A row shows the
// title (from the user/group info caches), the last message and its time; a tap opens the
// conversation through RongIM.startConversation; a long press offers "删除会话"
// (RongIM.removeConversation, which posts Event.ConversationRemoveEvent).
//
// setUri(rong://<package>/conversationlist?private=false&group=false) limits the list to the
// conversation types named as query parameters; without it every type is listed. A type whose
// parameter is "true" is collapsed into one row (titled "群聊"/"单聊", showing the latest message of
// them; no long press) whose tap starts an ACTION_VIEW intent, restricted to the app's package, with
// data rong://<package>/conversationlist/subconversationlist?type=<type, lower case>.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.MessageStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Uri uri;
    private final List<Conversation> conversations = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // A row is plain text with no portrait or unread count, both of which the IMKit
        // conversation list shows.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            row.setPadding(24, 24, 24, 24);
            Conversation conversation = conversations.get(position);
            Message latest = conversation.getLatestMessage();
            row.setText((conversation.getTargetId() == null ? (conversation.getConversationType() == Conversation.ConversationType.GROUP ? "群聊" : "单聊")
                    : RongIM.getInstance().getConversationTitle(conversation.getConversationType(), conversation.getTargetId()))
                    + (latest == null ? "" : "  " + RongDateUtils.getConversationFormatDate(latest.getSentTime(), parent.getContext())
                    + "\n" + latest.getContent().getSummary()));
            return row;
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        MessageStore.setContext(context);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The long press offers only removal here; the IMKit list's long press also offers pinning
        // or unpinning the conversation.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            Conversation conversation = conversations.get(position);
            if (conversation.getTargetId() == null) {
                return false;
            }
            new AlertDialog.Builder(context).setItems(new String[]{"删除会话"}, (dialog, which) -> RongIM.getInstance()
                    .removeConversation(conversation.getConversationType(), conversation.getTargetId(), null)).show();
            return true;
        });
        RongContext.getInstance().getEventBus().register(this);
        refresh();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    /** Opens the tapped conversation, or the sub-list of a collapsed type. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conversation = conversations.get(position);
        if (conversation.getTargetId() == null) {
            String app = requireContext().getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + app + "/conversationlist/subconversationlist?type="
                    + conversation.getConversationType().name().toLowerCase(Locale.ROOT))).setPackage(app));
            return;
        }
        RongIM.getInstance().startConversation(requireActivity(), conversation.getConversationType(), conversation.getTargetId(),
                RongIM.getInstance().getConversationTitle(conversation.getConversationType(), conversation.getTargetId()), null);
    }

    public void onEventMainThread(Event.ConversationRemoveEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.MessagesClearEvent event) {
        refresh();
    }

    public void onEventMainThread(Message message) {
        refresh();
    }

    public void onEventMainThread(UserInfo userInfo) {
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Group group) {
        adapter.notifyDataSetChanged();
    }

    private void refresh() {
        String user = RongIMClient.getInstance().getCurrentUserId();
        conversations.clear();
        Map<Conversation.ConversationType, Conversation> collapsed = new EnumMap<>(Conversation.ConversationType.class);
        if (user != null) {
            for (Conversation conversation : MessageStore.getConversationList(user)) {
                String typeParameter = uri == null ? "false" : uri.getQueryParameter(conversation.getConversationType().name().toLowerCase(Locale.ROOT));
                if ("true".equals(typeParameter)) {
                    Conversation row = collapsed.get(conversation.getConversationType());
                    if (row == null) {
                        row = new Conversation(conversation.getConversationType(), null);
                        collapsed.put(conversation.getConversationType(), row);
                        conversations.add(row);
                    }
                    Message latest = conversation.getLatestMessage();
                    if (latest != null && (row.getLatestMessage() == null || latest.getSentTime() > row.getLatestMessage().getSentTime())) {
                        row.setLatestMessage(latest);
                    }
                } else if (typeParameter != null) {
                    conversations.add(conversation);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}

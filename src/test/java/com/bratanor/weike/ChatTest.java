/*
 * Robolectric tests drive the app's chat screens against the in-process test server and its
 * message store. Each test signs users in through Backend, which resets shared static state and
 * starts the server on first use, then connects one user to the IM client and builds screens from
 * the intents the app starts, rather than letting them launch. Messages go out by typing into the
 * input bar and clicking its send button, both found by walking the view tree. Asynchronous
 * results are polled with waitFor, which idles the main looper between checks. Assertions read the
 * views and also the server's Db and MessageStore directly.
 */
package com.bratanor.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.activity.MsgGroupSendActivity;
import com.bratanor.weike.activity.MsgGroupSendListActivity;
import com.bratanor.weike.im.activiy.ConversationActivity;
import com.bratanor.weike.im.activiy.ConversationReportActivity;
import com.bratanor.weike.im.activiy.GroupSettingActivity;
import com.bratanor.weike.im.activiy.SearchHistoryMessageActivity;
import com.bratanor.weike.im.activiy.SubConversationListActivity;
import com.bratanor.weike.im.extension.MyExtensionModule;
import com.bratanor.weike.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.MessageStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import server.Db;

/** Chat (issue 7): conversations, the conversation list, push, mass messages, history search, reports. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Shared by all tests in the JVM and seeded from the clock so phone numbers and group ids
     * differ between tests and runs; mobile() and each group id take the next value, e.g. next =
     * 42 gives "13900000042" or "g42".
     */
    private static int next = (int) (System.nanoTime() % 1000000);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test: it re-enables debounced clicks, clears the picker's last start
        // time and the list of open screens, and starts the server only if none is running yet.
        Backend.start();
    }

    /** J29: A writes to B; B, signed in later, sees it in his list and in the chat, on the background chosen in settings. */
    @Test
    public void privateChatReachesTheOtherUser() throws Exception {
        // Each signIn overwrites the signed-in user in SP, so after these two lines the app is
        // signed in as a, and b exists only on the server until signInAgain(b).
        Db.User b = Backend.signIn(mobile(), "小王");
        Db.User a = Backend.signIn(mobile(), "小李");
        connect(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null bundle opens a plain private chat, unlike the "dzh" stranger chat below.
        ConversationActivity chat = openChat(main, Conversation.ConversationType.PRIVATE, b.id + "", null);
        assertEquals("聊天", ((TextView) chat.findViewById(R.id.title_tv)).getText().toString());
        send(chat, "你好，明天见");
        // The message lands in b's store, keyed by owner, type and the other party, so this polls
        // until the server has delivered it.
        waitFor(() -> !MessageStore.getMessages(b.id + "", Conversation.ConversationType.PRIVATE, a.id + "").isEmpty());

        // Files.copy fails when the parent directory is missing, so the uploads directory is
        // created first; the copy is named after b's id.
        Files.createDirectories(Db.file("uploads").toAbsolutePath());
        Files.copy(Paths.get("src/main/res/mipmap-xhdpi/ic_msg_mass.png"), Db.file("uploads/bg" + b.id + ".png"));
        signInAgain(b);
        // The chosen background is stored as the path under the server's root, the same path the
        // copy above used.
        SPUtils.setString(app, "chat_bg", "uploads/bg" + b.id + ".png");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to the message tab loads the conversation list; idling the looper lets that
        // load finish before the list is read.
        main.findViewById(R.id.message_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("消息", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
        ListView list = find(main.findViewById(R.id.conversation_fl), ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rowText(list, 0).contains("你好，明天见"));
        // The click starts an intent that launched() resolves and builds into b's chat screen.
        list.performItemClick(null, 0, 0);
        ConversationActivity bChat = launched(main);
        ListView messages = find(bChat.findViewById(R.id.conversation_fl), ListView.class);
        assertTrue(rowText(messages, 0).contains("你好，明天见"));
        ImageView bg = bChat.findViewById(R.id.bg_iv);
        // The background image loads asynchronously, and waitFor returns silently after about 2 s,
        // so the assertion below is what fails the test on a timeout.
        waitFor(() -> bg.getDrawable() != null);
        assertNotNull(bg.getDrawable());
    }

    /** J29: in a group chat everyone sees the messages; the title's icon opens the group's settings. */
    @Test
    public void groupChatReachesMembersAndOpensSettings() throws Exception {
        // A fresh group id keeps messages other tests sent to their groups out of this one.
        String group = "g" + next++;
        Db.User b = Backend.signIn(mobile(), "群友");
        Db.User a = Backend.signIn(mobile(), "群主");
        connect(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationActivity chat = openChat(main, Conversation.ConversationType.GROUP, group, null);
        send(chat, "周末聚餐");
        // Only the started intent is checked here; the settings screen itself is never built.
        chat.findViewById(R.id.right_icon).performClick();
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(group, settings.getStringExtra("targetId"));

        signInAgain(b);
        // The chat is opened from the same main screen; after signInAgain the app reads b's id
        // from SP.
        ConversationActivity bChat = openChat(main, Conversation.ConversationType.GROUP, group, null);
        assertTrue(rowText(find(bChat.findViewById(R.id.conversation_fl), ListView.class), 0).contains("周末聚餐"));
    }

    /** J29: a stranger chat ("dzh") asks friend_strange before each message: let through, then refused at the limit or when blocked. */
    @Test
    public void strangerChatAsksTheServerFirst() throws Exception {
        Db.User c = Backend.signIn(mobile(), "陌生人");
        Db.User a = Backend.signIn(mobile(), "小张");
        connect(a);
        Bundle bundle = new Bundle();
        // The "dzh" flag marks a stranger chat, in which each send first asks the server's
        // friend_strange.
        bundle.putString("flag", "dzh");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationActivity chat = openChat(main, Conversation.ConversationType.PRIVATE, c.id + "", bundle);
        // Each round waits until c's store holds exactly i messages from a, so a send that is
        // refused or delivered twice stops the loop's progress instead of passing unseen.
        for (int i = 1; i <= 3; i++) {
            send(chat, "打个招呼" + i);
            // The lambda needs an effectively final copy of the loop counter.
            int sent = i;
            waitFor(() -> theirs(c, a).size() == sent);
        }
        // The fourth message exceeds the limit of three, so a toast appears and c's store stays at
        // three.
        send(chat, "打个招呼4");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("对方还不是你的好友，最多只能发送3条消息", ShadowToast.getTextOfLatestToast());
        assertEquals(3, theirs(c, a).size());

        // Signing d in replaces a in SP, which is why signInAgain(a) follows before sending.
        Db.User d = Backend.signIn(mobile(), "拉黑我的人");
        synchronized (Db.class) {
            // The entry in d's blacklist names a, so d is the one who blocked the sender; the Db
            // lock is held because the server reads these lists from its own threads.
            Db.of(Db.blacklist, d.id).add(a.id);
        }
        signInAgain(a);
        // Without this reset the earlier limit toast would satisfy the waitFor below at once.
        ShadowToast.reset();
        chat = openChat(main, Conversation.ConversationType.PRIVATE, d.id + "", bundle);
        send(chat, "在吗");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("对方已将你加入黑名单，无法发送消息", ShadowToast.getTextOfLatestToast());
        assertTrue(theirs(d, a).isEmpty());
    }

    /** J30: the list opens a chat (above); a long press deletes one, and its messages go; the group chats' row opens their sub-list. */
    @Test
    public void deletingAConversationClearsItsMessages() throws Exception {
        String group = "g" + next++;
        Db.User a = Backend.signIn(mobile(), "老周");
        Db.User b = Backend.signIn(mobile(), "老吴");
        connect(b);
        // The first argument is the sender: a private message from a to b, and b's own message in
        // the group.
        MessageStore.deliver(a.id + "", Conversation.ConversationType.PRIVATE, b.id + "", TextMessage.obtain("在吗"));
        MessageStore.deliver(b.id + "", Conversation.ConversationType.GROUP, group, TextMessage.obtain("群里说一声"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.message_tv).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = find(main.findViewById(R.id.conversation_fl), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        // The order of the two rows is not fixed, so the private row is picked by its text.
        int row = rowText(list, 0).contains("在吗") ? 0 : 1;
        // The listener is called directly with the row as both position and id; the dialog it
        // opens lists delete as its first item.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        // The remaining row is the single aggregated row for all group chats, labelled 群聊.
        assertTrue(rowText(list, 0).contains("群聊"));
        assertTrue(rowText(list, 0).contains("群里说一声"));
        assertTrue(theirs(b, a).isEmpty());

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent is resolved through the package manager because it may only match by filter,
        // not name the class.
        assertEquals(SubConversationListActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Builds the sub-list from the captured intent so it gets the same extras the app put in.
        SubConversationListActivity sub = Robolectric.buildActivity(SubConversationListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("群聊", ((TextView) sub.findViewById(R.id.title_tv)).getText().toString());
        ListView groups = find(sub.findViewById(R.id.conversation_fl), ListView.class);
        assertEquals(1, groups.getAdapter().getCount());
        assertTrue(rowText(groups, 0).contains("群里说一声"));
        // The back button in the title bar finishes the screen.
        sub.findViewById(R.id.left_back).performClick();
        assertTrue(sub.isFinishing());
    }

    /** J31: a message for the connected user reaches CustomNotificationReceiver, which leaves it to the kit: a notification shows. */
    @Test
    public void arrivingMessageShowsANotification() throws Exception {
        Db.User a = Backend.signIn(mobile(), "小陈");
        Db.User b = Backend.signIn(mobile(), "小刘");
        connect(b);
        // The main screen is set up before the delivery; only the notification manager's list is
        // checked afterwards.
        Robolectric.buildActivity(MainActivity.class).setup();
        MessageStore.deliver(a.id + "", Conversation.ConversationType.PRIVATE, b.id + "", TextMessage.obtain("晚上一起吃饭"));
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's body text is the message content itself.
        assertEquals("晚上一起吃饭", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** J32: a mass message from the history screen to two friends: each gets it, the history lists it; an empty one is refused. */
    @Test
    public void massMessageReachesEachFriendAndIsListed() throws Exception {
        Db.User b = Backend.signIn(mobile(), "A车友");
        Db.User c = Backend.signIn(mobile(), "B车友");
        Db.User a = Backend.signIn(mobile(), "群发者");
        // Friendship is written in both directions, under the lock the server also uses.
        synchronized (Db.class) {
            for (Db.User friend : new Db.User[]{b, c}) {
                Db.of(Db.friends, a.id).add(friend.id);
                Db.of(Db.friends, friend.id).add(a.id);
            }
        }
        connect(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.message_tv).performClick();
        // The second right icon on the message tab opens the mass-message history.
        main.findViewById(R.id.right_icon1).performClick();
        ActivityController<MsgGroupSendListActivity> history = Robolectric.buildActivity(MsgGroupSendListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        history.get().findViewById(R.id.right_tv).performClick();
        // The friend picker appears only after the friend list loads, hence the poll.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog pick = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Picking rows 0 and 1 selects both friends before the positive button confirms.
        pick.getListView().performItemClick(null, 0, 0);
        pick.getListView().performItemClick(null, 1, 1);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        MsgGroupSendActivity send = Robolectric.buildActivity(MsgGroupSendActivity.class,
                shadowOf(history.get()).getNextStartedActivity()).setup().get();
        // Names are joined with a comma in the order b, c.
        assertEquals("A车友,B车友", ((TextView) send.findViewById(R.id.content_tv)).getText().toString());
        // The input bar's first extension module is the app's own, installed by the send screen.
        assertEquals(MyExtensionModule.class, RongExtensionManager.getInstance().getExtensionModules().get(0).getClass());

        // An empty text is refused with a toast before anything reaches the server.
        send.findViewById(R.id.release_tv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) send.findViewById(R.id.content_et)).setText("周六洗车八折");
        send.findViewById(R.id.release_tv).performClick();
        // Advancing the looper clock by 300 ms runs messages posted with a delay.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitFor(send::isFinishing);
        assertTrue(send.isFinishing());
        for (Db.User friend : new Db.User[]{b, c}) {
            List<Message> got = theirs(friend, a);
            // Each friend's newest message from a is checked, since earlier tests never write to
            // these fresh users.
            assertEquals("周六洗车八折", text(got.get(got.size() - 1)));
        }
        // The newest mass is the last in Db.masses; it records both recipients.
        assertEquals(2, Db.masses.get(Db.masses.size() - 1).to_uids.size());
        // an older one whose recipients are all gone lists with no names
        synchronized (Db.class) {
            Db.Mass gone = new Db.Mass();
            gone.user_id = a.id;
            gone.content = "收件人都不在了";
            // Inserted at the front, so it is the oldest; the assertions below expect the newest
            // mass in row 0 and this one in row 1.
            Db.masses.add(0, gone);
        }

        // Pausing and resuming the history screen makes it load its list again.
        history.pause().resume();
        RecyclerView rows = history.get().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("2位收件人：", ((TextView) row.findViewById(R.id.num_tv)).getText().toString());
        assertEquals("A车友,B车友", ((TextView) row.findViewById(R.id.mc_tv)).getText().toString());
        assertEquals("周六洗车八折", ((TextView) row.findViewById(R.id.nr_tv)).getText().toString());
        View empty = rows.getLayoutManager().findViewByPosition(1);
        assertEquals("0位收件人：", ((TextView) empty.findViewById(R.id.num_tv)).getText().toString());
        assertEquals("", ((TextView) empty.findViewById(R.id.mc_tv)).getText().toString());
    }

    /** The input bar fragment is made again by the system when its screen is recreated. */
    @Test
    public void extensionFragmentComesBackWithItsScreen() {
        // Any screen with a fragment manager serves as host; the fragment is built with the
        // argument "1,2".
        ActivityController<com.bratanor.weike.activity.SettingActivity> host =
                Robolectric.buildActivity(com.bratanor.weike.activity.SettingActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.bratanor.weike.im.fragment.ExtensionFragment("1,2")).commitNow();
        // Recreating the screen makes the system rebuild the fragment from its saved state, which
        // fails if the fragment cannot be made again.
        host.recreate();
        assertTrue(host.get().getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof com.bratanor.weike.im.fragment.ExtensionFragment);
    }

    /** J33: a chat's history searched for a word: the hits, the word coloured; no word, no search. */
    @Test
    public void historySearchColoursTheWord() throws Exception {
        String group = "g" + next++;
        Db.User a = Backend.signIn(mobile(), "老赵");
        Db.User b = Backend.signIn(mobile(), "老钱");
        // Three group messages from a, two of which contain 洗车.
        for (String said : new String[]{"明天去洗车", "好的", "洗车店见"}) {
            MessageStore.deliver(a.id + "", Conversation.ConversationType.GROUP, group, TextMessage.obtain(said));
        }
        connect(b);
        Intent intent = new Intent(app, SearchHistoryMessageActivity.class).putExtra("flag", "group")
                .putExtra("targetId", group).putExtra("name", "车友群").putExtra("avatar", "");
        SearchHistoryMessageActivity search = Robolectric.buildActivity(SearchHistoryMessageActivity.class, intent).setup().get();
        search.findViewById(R.id.search_tv).performClick();
        // The toast is shown synchronously, so no poll is needed here.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.search_et)).setText("洗车");
        search.findViewById(R.id.search_tv).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // A RecyclerView only creates row views once laid out; without measure and layout
        // findViewByPosition returns null, and 1000 by 2000 leaves room for both rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Row 1 holds the older hit, 明天去洗车, so the results list newest first.
        View row = rows.getLayoutManager().findViewByPosition(1);
        assertEquals("车友群", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        Spanned hit = (Spanned) ((TextView) row.findViewById(R.id.content_tv)).getText();
        assertEquals("明天去洗车", hit.toString());
        ForegroundColorSpan[] coloured = hit.getSpans(0, hit.length(), ForegroundColorSpan.class);
        assertEquals(1, coloured.length);
        // In 明天去洗车 the word 洗车 starts after three characters (明, 天, 去), hence index 3.
        assertEquals(3, hit.getSpanStart(coloured[0]));
    }

    /** J33: a report of a chat is kept by the server; one without a reason is refused. */
    @Test
    public void reportIsKeptByTheServer() throws Exception {
        Db.User a = Backend.signIn(mobile(), "举报人");
        // The target "g7" is fixed; nothing else in the tests uses it.
        Intent intent = new Intent(app, ConversationReportActivity.class).putExtra("flag", "group").putExtra("targetId", "g7");
        ConversationReportActivity report = Robolectric.buildActivity(ConversationReportActivity.class, intent).setup().get();
        report.findViewById(R.id.commit_tv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        ((TextView) report.findViewById(R.id.content_et)).setText("群里发广告");
        report.findViewById(R.id.commit_tv).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The newest report is the last one in Db.reports.
        Db.Report kept = Db.reports.get(Db.reports.size() - 1);
        assertEquals(a.id, kept.user_id);
        assertEquals("group", kept.flag);
        assertEquals("g7", kept.target_id);
        assertEquals("群里发广告", kept.content);
    }

    private static String mobile() {
        // 139 plus the counter padded to eight digits gives an eleven-digit number.
        return "139" + String.format("%08d", next++);
    }

    private void connect(Db.User user) {
        // The connect token is the user's id, a colon and a fresh server token; the callbacks do
        // nothing, since tests check the outcome through the store and the views.
        RongIMClient.connect(user.id + ":" + Db.newToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }
        });
        // The connect callbacks are posted to the main looper and only run once it idles.
        ShadowLooper.idleMainLooper();
    }

    /** The app as it is after user signs in again: his token in SP, the IM connected. */
    private void signInAgain(Db.User user) {
        // The same three SP keys Backend.signIn writes, so the app reads this user as signed in.
        SPUtils.setString(app, "token", user.token);
        SPUtils.setString(app, "user_id", user.id + "");
        SPUtils.setString(app, "mobile", user.mobile);
        connect(user);
    }

    /** Opens a chat as the app does (RongIM.startConversation), through the manifest's rong:// filter. */
    private ConversationActivity openChat(Activity from, Conversation.ConversationType type, String targetId, Bundle bundle) {
        // "聊天" is the title passed with the request; the first test checks it is shown.
        RongIM.getInstance().startConversation(from, type, targetId, "聊天", bundle);
        return launched(from);
    }

    private ConversationActivity launched(Activity from) {
        // Takes the intent the screen last started; the assertion fails if it does not resolve to
        // the chat screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // Idling lets the screen load its messages before the caller reads them.
        ShadowLooper.idleMainLooper();
        return chat;
    }

    private void send(Activity chat, String text) {
        // The first RongExtension in the window, searched from the decor view down.
        RongExtension extension = find(chat.getWindow().getDecorView(), RongExtension.class);
        extension.getInputEditText().setText(text);
        // The send button is found by its label, which fails with a null pointer if it is not
        // shown.
        withText(extension, "发送").performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<Message> theirs(Db.User owner, Db.User other) {
        // owner's store of private messages with other, e.g. theirs(c, a) is what c received from
        // a.
        return MessageStore.getMessages(owner.id + "", Conversation.ConversationType.PRIVATE, other.id + "");
    }

    static String rowText(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row; the cast assumes the row's root
        // is a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    static String text(Message message) {
        // The cast assumes a text message; any other content type throws.
        return ((TextMessage) message.getContent()).getContent();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 20 ms, about 2 s in all; on timeout it returns without failing, so
        // callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and in child order, root included; it returns the first match or null when
        // none is found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(View root, String text) {
        // Matches only the exact text, and returns the first such view in depth-first order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Drives the contacts list, friend search, friend requests and group screens under Robolectric,
 * against a backend started before every test and read back through the static Db tables and the
 * IM MessageStore. Each test writes users, friendships, follows, applies or groups straight into
 * Db, builds the activity, and then polls with waitFor. waitFor sleeps and advances the main
 * looper until the asynchronous replies have changed the screen. Assertions then read the shown
 * TextViews, the intents the activity started, the latest toast and the Db records. The helpers
 * find views by their shown text, climb to the clickable row, drive the search-type picker and
 * press a dialog's positive button.
 */
package com.bratanor.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.activity.AddFriendActivity;
import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.activity.FoundGroupActivity;
import com.bratanor.weike.activity.FriendListActivity;
import com.bratanor.weike.activity.FriendListSearchActivity;
import com.bratanor.weike.activity.InviteFriendActivity;
import com.bratanor.weike.activity.NewFriendApplyActivity;
import com.bratanor.weike.im.activiy.GroupSettingActivity;
import com.bratanor.weike.zxing.activity.CaptureActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.rong.imlib.MessageStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import server.Db;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Source of distinct mobile numbers: each signIn or user call takes the current value and
     * post-increments it, so the first caller gets 13800080000, the next 13800080001, and so on.
     * It is static, so it keeps counting from test to test while the class stays loaded, and
     * numbers do not repeat between tests in one run.
     */
    private static long mobiles = 13800080000L;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the backend is up before any activity below is built.
        Backend.start();
    }

    /** J34: friends, follows, fans and groups by letter; a friend opens the profile, a group its chat. */
    @Test
    public void contactsByLetter() throws Exception {
        // Signs in through the backend; the screens built afterwards are expected to show this
        // user's contacts.
        Db.User me = signIn("Me");
        Db.User alice = friendOf(me, "alice");
        // Remarks are keyed "viewerId:friendId"; the list must show "Ally" instead of the name and
        // file it under the letter A, which the next asserts check.
        Db.remarks.put(me.id + ":" + alice.id, "Ally");
        // Db.of returns the id's set in that table: Me now follows Bob, who belongs under the
        // follows tab.
        Db.of(Db.follows, me.id).add(user("Bob").id);
        // Carl follows Me, so Carl is expected under the fans tab rather than the follows tab.
        Db.of(Db.follows, user("Carl").id).add(me.id);
        Db.Group group = group(me, "Drivers");
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        // The list arrives asynchronously, so it is polled before any letter or row is checked.
        waitFor(() -> texts(activity).contains("Ally"));
        assertTrue(texts(activity).contains("A"));
        // The name TextView itself has no listener; clickRow climbs to the row that does.
        clickRow(find(activity, "Ally"));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindHeadDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(alice.id + "", profile.getStringExtra("to_uid"));
        // Tabs are switched by clicking their label text; each tab then loads its own list, hence
        // a waitFor after each click.
        find(activity, "关注").performClick();
        waitFor(() -> texts(activity).contains("Bob"));
        find(activity, "粉丝").performClick();
        waitFor(() -> texts(activity).contains("Carl"));
        find(activity, "群组").performClick();
        waitFor(() -> texts(activity).contains("Drivers"));
        clickRow(find(activity, "Drivers"));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The group chat is opened through a URI: its last path segment names the conversation
        // type and its targetId query parameter carries the group id.
        assertEquals("group", chat.getData().getLastPathSegment());
        assertEquals(group.id + "", chat.getData().getQueryParameter("targetId"));
    }

    /** J34: the title bar's menu leads to scan, add friend and create group (layout_popwindow is issue 5's). */
    @Test
    public void menuLeadsToScanAddFriendAndGroup() throws Exception {
        signIn("Me");
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        // Parallel arrays: the popup entry at index i must start the screen at the same index in
        // screens.
        int[] entries = {R.id.sys_ll, R.id.jhy_ll, R.id.ql_ll, R.id.scp_ll};
        Class<?>[] screens = {CaptureActivity.class, AddFriendActivity.class, FoundGroupActivity.class,
                com.luck.picture.lib.PictureSelectorCameraEmptyActivity.class};
        // The popup is reopened on each pass, because choosing an entry closes it (checked on
        // every pass).
        for (int i = 0; i < entries.length; i++) {
            try {
                activity.findViewById(R.id.right_icon).performClick();
            } finally {
                // lets ButterKnife's click debouncing reset, even when the click fails
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The latest popup window is the one this pass's click on right_icon just opened.
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(entries[i]).performClick();
            assertFalse(popup.isShowing());
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own entry started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    /** J35: search friends by a word; the results show, and load more brings the next page. */
    @Test
    public void searchAndLoadMore() throws Exception {
        Db.User me = signIn("Me");
        // Twelve matching friends, Car01 to Car12 (%02d pads to two digits), so the twelve results
        // cannot fit in one page of ten.
        for (int i = 1; i <= 12; i++) {
            friendOf(me, String.format("Car%02d", i));
        }
        // Zed does not contain "Car" and must never appear in the results.
        friendOf(me, "Zed");
        FriendListSearchActivity activity = Robolectric.buildActivity(FriendListSearchActivity.class).setup().get();
        // Type index 0 is the first picker entry, the friends type.
        search(activity, 0, "Car");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds 10 of the 12 matches.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Runs the main-looper work due in the next two seconds, so delayed work left by the first
        // load has run before load more is asked for.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The second page adds the remaining two: 10 + 2 = 12.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // texts only collects shown views, so the last row must be scrolled into place before
        // Car12 can be found.
        list.scrollToPosition(11);
        waitFor(() -> texts(activity).contains("Car12"));
        assertFalse(texts(activity).contains("Zed"));
    }

    /** Search: no type chosen only asks for one; type 群组 searches the groups. */
    @Test
    public void searchNeedsATypeAndFindsGroups() throws Exception {
        Db.User me = signIn("Me");
        group(me, "Racers");
        group(me, "Walkers");
        FriendListSearchActivity activity = Robolectric.buildActivity(FriendListSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ss_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Pressing search before any type is chosen only raises this toast.
        assertEquals("请选择搜索类型", ShadowToast.getTextOfLatestToast());
        // Index 3 is the groups entry of the picker.
        search(activity, 3, "Rac");
        waitFor(() -> texts(activity).contains("Racers"));
        // The chosen type is written back into lx_tv.
        assertEquals("群组", ((TextView) activity.findViewById(R.id.lx_tv)).getText().toString());
        // Walkers does not contain "Rac", so only Racers may show.
        assertFalse(texts(activity).contains("Walkers"));
    }

    /** J36: friend requests from 新的朋友: accepting makes both friends, refusing marks it. */
    @Test
    public void acceptAndRefuseRequests() throws Exception {
        Db.User me = signIn("Me");
        Db.User ann = user("Ann");
        Db.User ben = user("Ben");
        // Each request carries a remark; its row is expected to show it after the "验证信息:" prefix.
        Db.Apply fromAnn = apply(ann, me, "我是Ann");
        Db.Apply fromBen = apply(ben, me, "我是Ben");
        FriendListActivity contacts = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        contacts.findViewById(R.id.new_friend_tv).performClick();
        Intent next = shadowOf(contacts).getNextStartedActivity();
        assertEquals(NewFriendApplyActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent so that the screen gets whatever extras the contacts
        // screen put on it.
        NewFriendApplyActivity activity = Robolectric.buildActivity(NewFriendApplyActivity.class, next).setup().get();
        waitFor(() -> texts(activity).contains("验证信息:我是Ann"));
        // The row is taken as the name view's grandparent, so this depends on the name sitting two
        // levels inside the row layout.
        View annRow = (View) find(activity, "Ann").getParent().getParent();
        annRow.findViewById(R.id.ty_tv).performClick();
        // The test treats status 1 as accepted and 2 as refused; once a request is answered, that
        // row's button is hidden.
        waitFor(() -> fromAnn.status == 1 && annRow.findViewById(R.id.ty_tv).getVisibility() == View.GONE);
        assertEquals("已添加", ((TextView) annRow.findViewById(R.id.qtzz_tv)).getText().toString());
        // Accepting must write the friendship in both directions, as the next two asserts check.
        assertTrue(Db.of(Db.friends, me.id).contains(ann.id));
        assertTrue(Db.of(Db.friends, ann.id).contains(me.id));
        View benRow = (View) find(activity, "Ben").getParent().getParent();
        benRow.findViewById(R.id.jj_tv).performClick();
        waitFor(() -> fromBen.status == 2 && benRow.findViewById(R.id.jj_tv).getVisibility() == View.GONE);
        assertEquals("已拒绝", ((TextView) benRow.findViewById(R.id.qtzz_tv)).getText().toString());
        // Refusing writes no friendship.
        assertFalse(Db.of(Db.friends, me.id).contains(ben.id));
    }

    /** J37: create a group from picked friends, its chat opens; invite another friend from its settings; the members have it in their lists. */
    @Test
    public void createGroupAndInvite() throws Exception {
        Db.User me = signIn("Me");
        Db.User f1 = friendOf(me, "Fay");
        Db.User f2 = friendOf(me, "Gus");
        Db.User f3 = friendOf(me, "Hal");
        // The flag extra is set to "found"; with it the screen is expected to list the friends for
        // a new group.
        Intent found = new Intent().putExtra("flag", "found");
        FoundGroupActivity activity = Robolectric.buildActivity(FoundGroupActivity.class, found).setup().get();
        waitFor(() -> texts(activity).contains("Hal"));
        clickRow(find(activity, "Fay"));
        clickRow(find(activity, "Gus"));
        activity.findViewById(R.id.right_tv).performClick();
        // Submitting finishes the activity once the group has been created.
        waitFor(activity::isFinishing);
        // New groups are appended, so the one just created is the last entry.
        Db.Group group = Db.groups.get(Db.groups.size() - 1);
        // Expected member order: the creator first, then the picked friends in the order they were
        // clicked; Hal was not picked.
        assertEquals(List.of(me.id, f1.id, f2.id), group.members);
        // A group message reaching Fay's conversation list shows that the members were also
        // registered with the MessageStore.
        MessageStore.deliver(me.id + "", Conversation.ConversationType.GROUP, group.id + "", TextMessage.obtain("欢迎"));
        assertTrue(MessageStore.getConversationList(f1.id + "").stream().anyMatch(c -> c.getTargetId().equals(group.id + "")));
        // After creating the group the screen opens its chat.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(group.id + "", chat.getData().getQueryParameter("targetId"));

        // openSettings returns only after the member grid has filled in.
        GroupSettingActivity settings = openSettings(group);
        RecyclerView grid = settings.findViewById(R.id.recyclerView);
        // With three members (Me, Fay, Gus) at children 0 to 2, child 3 is the extra cell that
        // starts the invite screen.
        grid.getChildAt(3).performClick();
        Intent invite = shadowOf(settings).getNextStartedActivity();
        assertEquals(InviteFriendActivity.class.getName(), invite.getComponent().getClassName());
        InviteFriendActivity inviting = Robolectric.buildActivity(InviteFriendActivity.class, invite).setup().get();
        waitFor(() -> texts(inviting).contains("Hal"));
        // Fay is already a member, so the invite list must leave her out.
        assertFalse(texts(inviting).contains("Fay"));
        clickRow(find(inviting, "Hal"));
        inviting.findViewById(R.id.right_tv).performClick();
        // The activity finishes once the invitation has been stored.
        waitFor(inviting::isFinishing);
        assertTrue(group.members.contains(f3.id));
        // The invited friend also gets the group's conversation.
        assertTrue(MessageStore.getConversationList(f3.id + "").stream().anyMatch(c -> c.getTargetId().equals(group.id + "")));
    }

    /** Create a group with no friend picked: refused on the screen, nothing made. */
    @Test
    public void createGroupNeedsAFriend() throws Exception {
        Db.User me = signIn("Me");
        friendOf(me, "Ida");
        FoundGroupActivity activity = Robolectric.buildActivity(FoundGroupActivity.class).setup().get();
        waitFor(() -> texts(activity).contains("Ida"));
        // Count taken before the click, to prove afterwards that no group was added.
        int groups = Db.groups.size();
        activity.findViewById(R.id.right_tv).performClick();
        // The empty pick is refused with this toast, and the group count stays the same.
        assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());
        assertEquals(groups, Db.groups.size());
    }

    /** J38: the manager's settings: members, kick, top, do-not-disturb, save to contacts, clear, dismiss. */
    @Test
    public void managerSettings() throws Exception {
        Db.User me = signIn("Me");
        Db.User kim = user("Kim");
        Db.User lee = user("Lee");
        // Members in insertion order: Me (the owner), Kim, Lee.
        Db.Group group = group(me, "Team", kim, lee);
        // Connects the IM client with a token built from Me's id; every callback ignores the
        // outcome.
        RongIMClient.connect(me.id + ":t", new RongIMClient.ConnectCallback() {
            public void onSuccess(String userId) { }

            public void onError(RongIMClient.ConnectionErrorCode errorCode) { }

            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) { }
        });
        String gid = group.id + "";
        MessageStore.deliver(lee.id + "", Conversation.ConversationType.GROUP, gid, TextMessage.obtain("hello"));
        // Before any kick Kim, as a member, receives Lee's message: one message.
        assertEquals(1, MessageStore.getMessages(kim.id + "", Conversation.ConversationType.GROUP, gid).size());
        GroupSettingActivity activity = openSettings(group);
        assertEquals("Team", ((TextView) activity.findViewById(R.id.qmc_tv)).getText().toString());
        // The button label depends on the viewer's role, and it is set once the group details
        // arrive; this label is the owner's.
        waitFor(() -> "解散并退出".equals(((TextView) activity.findViewById(R.id.tj_tv)).getText().toString()));

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Child 1 is expected to be Kim (children follow Me, Kim, Lee); the long press asks for
        // confirmation, which confirm() gives.
        grid.getChildAt(1).performLongClick();
        confirm();
        // Three cells remain: the two members left plus the extra cell.
        waitFor(() -> !group.members.contains(kim.id) && grid.getAdapter().getItemCount() == 3);
        MessageStore.deliver(lee.id + "", Conversation.ConversationType.GROUP, gid, TextMessage.obtain("bye"));
        // Still one message: Kim, no longer a member, does not get "bye".
        assertEquals(1, MessageStore.getMessages(kim.id + "", Conversation.ConversationType.GROUP, gid).size());

        ((SwitchButton) activity.findViewById(R.id.zd_btn)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.mdr_btn)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.bc_btn)).setChecked(false);
        // Per-user settings record of this group; the switches are expected to write to it
        // asynchronously.
        Db.GroupSetting setting = Db.groupSetting(group.id, me.id);
        // Top and do-not-disturb switched on are stored as 1; bc_btn switched off is stored as
        // is_show 0.
        waitFor(() -> setting.top == 1 && setting.disturb == 1 && setting.is_show == 0);
        // The same switches must also reach the IM conversation: pinned on top and set to do not
        // disturb.
        Conversation conversation = MessageStore.getConversation(me.id + "", Conversation.ConversationType.GROUP, gid);
        assertTrue(conversation.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, conversation.getNotificationStatus());

        // Clearing the history also needs a confirmation before the messages go.
        activity.findViewById(R.id.qk_ll).performClick();
        confirm();
        waitFor(() -> MessageStore.getMessages(me.id + "", Conversation.ConversationType.GROUP, gid).isEmpty());

        // For the owner this button dismisses the group, which is then removed from Db.groups.
        activity.findViewById(R.id.tj_tv).performClick();
        waitFor(() -> "群聊已解散".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Db.groups.contains(group));
    }

    /** A member who is not the manager: a long press kicks no one, and the button leaves the group. */
    @Test
    public void memberLeaves() throws Exception {
        // The owner is created before signing in, so the signed-in user is only a member.
        Db.User owner = user("Own");
        Db.User me = signIn("Me");
        Db.User other = user("Oth");
        Db.Group group = group(owner, "Club", me, other);
        GroupSettingActivity activity = openSettings(group);
        // A member sees the leave label instead of the owner's dismiss label.
        waitFor(() -> "删除并退出".equals(((TextView) activity.findViewById(R.id.tj_tv)).getText().toString()));
        // The dialog that was already shown; if the long press opened a new one, the latest dialog
        // would differ.
        Dialog before = ShadowDialog.getLatestDialog();
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(2).performLongClick();
        // The same dialog means no kick confirmation was offered.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        activity.findViewById(R.id.tj_tv).performClick();
        waitFor(() -> "已退出群聊".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving removes only the signed-in user; the other member and the group itself stay.
        assertFalse(group.members.contains(me.id));
        assertTrue(group.members.contains(other.id));
        assertTrue(Db.groups.contains(group));
    }

    /** Lets the last replies land (they close the loading dialog, which outlives a test otherwise). */
    @After
    public void tearDown() throws InterruptedException {
        // Five rounds of a 20 ms sleep and an idle of the main looper, about 100 ms, for replies
        // still on their way.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // ---- helpers ----

    private static Db.User signIn(String name) throws Exception {
        // The mobile is the counter's current value as a string; the name is passed on to the
        // backend's sign-in.
        return Backend.signIn("" + mobiles++, name);
    }

    private static Db.User user(String name) {
        // Holds the Db class lock while taking an id and adding the user, so both happen as one
        // step with respect to any other code that locks Db.class.
        synchronized (Db.class) {
            Db.User user = new Db.User();
            user.id = Db.nextId();
            user.mobile = "" + mobiles++;
            user.name = name;
            Db.users.add(user);
            return user;
        }
    }

    /**
     * Friendship is stored in both users' sets, as the backend's own accept is checked to do.
     */
    private static Db.User friendOf(Db.User me, String name) {
        Db.User friend = user(name);
        Db.of(Db.friends, me.id).add(friend.id);
        Db.of(Db.friends, friend.id).add(me.id);
        return friend;
    }

    /**
     * The status is left at its default; the request test later expects 1 for accepted and 2 for
     * refused.
     */
    private static Db.Apply apply(Db.User from, Db.User to, String remark) {
        Db.Apply apply = new Db.Apply();
        apply.id = Db.nextId();
        apply.from = from.id;
        apply.to = to.id;
        apply.remark = remark;
        Db.applies.add(apply);
        return apply;
    }

    /**
     * The owner is always the first member, followed by the given members in order.
     */
    private static Db.Group group(Db.User owner, String name, Db.User... members) {
        Db.Group group = new Db.Group();
        group.id = Db.nextId();
        group.name = name;
        group.owner = owner.id;
        group.members.add(owner.id);
        for (Db.User member : members) {
            group.members.add(member.id);
        }
        // Each member is registered with the MessageStore too, so group messages reach them.
        group.members.forEach(id -> MessageStore.addGroupMember(group.id + "", id + ""));
        Db.groups.add(group);
        return group;
    }

    /**
     * The group is passed as the targetId extra, as a string.
     */
    private static GroupSettingActivity openSettings(Db.Group group) throws Exception {
        Intent intent = new Intent().putExtra("targetId", group.id + "");
        GroupSettingActivity activity = Robolectric.buildActivity(GroupSettingActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The grid shows one cell per member plus one extra cell: three members give four
        // children.
        waitFor(() -> grid.getChildCount() == group.members.size() + 1);
        return activity;
    }

    /** Picks the type (index in 好友/关注/粉丝/群组) in the picker, types the word, presses search. */
    private static void search(Activity activity, int type, String word) {
        // Clicking lx_tv opens the dialog that holds the type picker.
        activity.findViewById(R.id.lx_tv).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.NumberPicker) all(picker, android.widget.NumberPicker.class).get(0)).setValue(type);
        // Only the shown buttons labelled "确定" are clicked, which applies the picked type.
        for (View button : all(picker, Button.class)) {
            if ("确定".contentEquals(((Button) button).getText())) {
                button.performClick();
            }
        }
        // The search runs on the IME search action rather than a button.
        EditText ssEt = activity.findViewById(R.id.ss_et);
        ssEt.setText(word);
        ssEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Presses the positive button of the latest dialog (android or androidx AlertDialog). */
    private static void confirm() {
        // Works with either AlertDialog class; any other kind of dialog fails the cast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button ok = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds of a 20 ms sleep plus 50 ms of looper time: about 3 s real and 7.5 s
        // on the looper's clock.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a condition that never held fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Depth-first: the root before its children, keeping only views of the type that are shown, so
     * hidden rows and gone buttons are skipped.
     */
    private static List<View> all(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The texts come in view-tree order, shown TextViews only.
     */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : all(activity.getWindow().getDecorView(), TextView.class)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /**
     * Returns the first shown TextView whose whole text equals the given text; if none shows, the
     * test fails with an AssertionError naming it.
     */
    private static TextView find(Activity activity, String text) {
        for (View view : all(activity.getWindow().getDecorView(), TextView.class)) {
            if (text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    /** Clicks the list row that holds the view. */
    private static void clickRow(View view) {
        // Climbs parent by parent until it reaches a view with a click listener, which is taken as
        // the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles 50 ms of looper time so the row's click handling runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}

/*
 * Robolectric tests of the profile page and what it leads to. Each test signs in through Backend,
 * seeds users and relations straight into the server.Db collections, and builds the activity with
 * an intent. It then drives views with HomeTest's click and waitFor helpers and checks both the
 * screen and Db. Because the backend answers asynchronously, each test waits on a condition before
 * asserting. To make the page load again after Db is changed directly, the tests call
 * pause().resume() on its controller.
 */
package com.bratanor.weike;

import static com.bratanor.weike.HomeTest.click;
import static com.bratanor.weike.HomeTest.person;
import static com.bratanor.weike.HomeTest.row;
import static com.bratanor.weike.HomeTest.text;
import static com.bratanor.weike.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bratanor.weike.activity.AddFriendActivity;
import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.activity.FriendSettingActivity;
import com.bratanor.weike.activity.OrtherDtActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Db;

/** Issue 5: a user's profile (FindHeadDetailsActivity) and the friend settings reached from it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts the backend before it signs anyone in.
        Backend.start();
    }

    /**
     * Puts the uid in the intent as a String, because user.id + "" is what the page reads as
     * "to_uid". It opens the page in the "nearby" flag. setup() takes the activity through create,
     * start and resume, so the profile request has already been made when this returns.
     */
    static ActivityController<FindHeadDetailsActivity> profile(Db.User user) {
        return Robolectric.buildActivity(FindHeadDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FindHeadDetailsActivity.class).putExtra("to_uid", user.id + "").putExtra("flag", "nearby")).setup();
    }

    /** J19: info, follow / unfollow, stranger chat ("dzh"), the posts; a friend gets "发消息" (private chat). */
    @Test
    public void profileShowsAndActs() throws Exception {
        // The signed-in user is given a position so that the page can show a distance to her.
        Db.User me = Backend.signIn("13900050101", "我");
        me.lat = 30;
        me.lng = 120;
        // Her latitude is 0.012 degrees north of mine and her longitude is the same. That gap is
        // about 1.33 km along a meridian, which the distance assertion below expects as "1.3km".
        Db.User her = person("小美", 30.012, 120);
        her.gender = 2;
        her.city_text = "杭州";
        her.sign = "开车不喝酒";
        her.job_number = "浙A88888";
        her.station_text = "Q5L";
        // The age comes from the Db.ages map and not from a user field, so it is seeded there.
        Db.ages.put(her.id, 28);
        ActivityController<FindHeadDetailsActivity> controller = profile(her);
        FindHeadDetailsActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        // Waits for the nickname because the profile arrives asynchronously. The other fields are
        // only asserted after it shows.
        waitFor(() -> text(root, R.id.nc_tv).equals("小美"));
        assertEquals("28", text(root, R.id.nl_tv));
        assertEquals("地区:杭州", text(root, R.id.dq_v));
        assertEquals("距离:1.3km", text(root, R.id.jl_tv));
        assertEquals("开车不喝酒", text(root, R.id.qm_tv));
        assertEquals("浙A88888", text(root, R.id.gh_tv));
        assertEquals("Q5L", text(root, R.id.zw_tv));
        // For a stranger the page shows dzh_tv and jhy_tv and hides fxx_tv. The friend case below
        // reverses all three.
        assertEquals(View.VISIBLE, page.findViewById(R.id.dzh_tv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.jhy_tv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fxx_tv).getVisibility());

        // Follow and unfollow go through the same view. Its label toggles, and each state is
        // checked in Db.follows.
        click(page.findViewById(R.id.gz_tv));
        waitFor(() -> text(root, R.id.gz_tv).equals("取消关注"));
        assertTrue(Db.of(Db.follows, me.id).contains(her.id));
        click(page.findViewById(R.id.gz_tv));
        waitFor(() -> text(root, R.id.gz_tv).equals("关注"));
        assertFalse(Db.of(Db.follows, me.id).contains(her.id));

        click(page.findViewById(R.id.dzh_tv));
        // getNextStartedActivity consumes the started intent, so each later click is checked
        // against its own intent.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(her.id + "", chat.getData().getQueryParameter("targetId"));
        // The chat title joins her job_number and station_text with "  |  ".
        assertEquals("浙A88888  |  Q5L", chat.getData().getQueryParameter("title"));
        assertEquals("dzh", chat.getStringExtra("flag"));

        click(page.findViewById(R.id.dt_ll));
        Intent posts = shadowOf(page).getNextStartedActivity();
        assertEquals(OrtherDtActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(her.id + "", posts.getStringExtra("to_uid"));

        // The friendship is written on both sides, the same way the third test seeds it.
        Db.of(Db.friends, me.id).add(her.id);
        Db.of(Db.friends, her.id).add(me.id);
        // Pausing and resuming makes the page ask again, so it picks up the friendship that was
        // written straight into Db.
        controller.pause().resume();
        waitFor(() -> page.findViewById(R.id.fxx_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.dzh_tv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.jhy_tv).getVisibility());
        click(page.findViewById(R.id.fxx_tv));
        chat = shadowOf(page).getNextStartedActivity();
        assertEquals("/conversation/private", chat.getData().getPath());
        // The friend's private chat carries no "flag" extra, unlike the stranger chat with "dzh".
        assertEquals(null, chat.getStringExtra("flag"));
    }

    /** J19: a friend request with a message from a stranger's 加好友; a blacklisting user refuses it. */
    @Test
    public void friendRequestWithMessage() throws Exception {
        Db.User me = Backend.signIn("13900050102", "我");
        Db.User him = person("老张", 0, 0);
        FindHeadDetailsActivity page = profile(him).get();
        click(page.findViewById(R.id.jhy_tv));
        // The latest dialog is the message prompt that jhy_tv opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_et)).setText("我是小王");
        click(dialog.findViewById(R.id.sure_btn));
        waitFor(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the newest entry in Db.applies as the request just sent, so this relies on applies
        // being appended in order.
        Db.Apply apply = Db.applies.get(Db.applies.size() - 1);
        assertEquals(me.id, apply.from);
        assertEquals(him.id, apply.to);
        assertEquals("我是小王", apply.remark);

        // Once he has blacklisted me, a second request from a freshly built profile page gets a
        // refusal toast instead of the sent one.
        Db.of(Db.blacklist, him.id).add(me.id);
        FindHeadDetailsActivity again = profile(him).get();
        click(again.findViewById(R.id.jhy_tv));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_et)).setText("再加一次");
        click(dialog.findViewById(R.id.sure_btn));
        waitFor(() -> "对方拒绝添加你为好友".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J20: friend settings from the profile: remark, blacklist, delete; the profile shows the change. */
    @Test
    public void friendSettingsRemarkBlacklistDelete() throws Exception {
        Db.User me = Backend.signIn("13900050103", "我");
        Db.User friend = person("大刘", 0, 0);
        Db.of(Db.friends, me.id).add(friend.id);
        Db.of(Db.friends, friend.id).add(me.id);
        ActivityController<FindHeadDetailsActivity> controller = profile(friend);
        FindHeadDetailsActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        // Waits until the page knows the user is a friend before it opens the settings through
        // right_icon_ll.
        waitFor(() -> page.findViewById(R.id.fxx_tv).getVisibility() == View.VISIBLE);
        click(page.findViewById(R.id.right_icon_ll));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(FriendSettingActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the settings screen from the exact intent the profile started, so its extras are
        // the ones the profile passes.
        FriendSettingActivity settings = Robolectric.buildActivity(FriendSettingActivity.class, intent).setup().get();
        View screen = settings.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.black_tv).equals("加入黑名单"));

        ((EditText) settings.findViewById(R.id.remark_et)).setText("刘哥");
        click(settings.findViewById(R.id.save_tv));
        // Remarks are keyed by the owner's id and the friend's id, joined by a colon.
        waitFor(() -> "刘哥".equals(Db.remarks.get(me.id + ":" + friend.id)));
        click(settings.findViewById(R.id.black_tv));
        waitFor(() -> text(screen, R.id.black_tv).equals("移出黑名单"));
        // Blacklisting is recorded in my own blacklist set. Its label flips to the removal text.
        assertTrue(Db.of(Db.blacklist, me.id).contains(friend.id));

        click(settings.findViewById(R.id.del_tv));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertEquals("已删除好友", ShadowToast.getTextOfLatestToast());
        // Checks that the friend's side of the friendship is gone as well.
        assertFalse(Db.of(Db.friends, friend.id).contains(me.id));

        controller.pause().resume();
        waitFor(() -> page.findViewById(R.id.dzh_tv).getVisibility() == View.VISIBLE);
        // After reloading, the nickname shows the saved remark in parentheses, and the page is
        // back in the stranger layout.
        assertEquals("大刘(刘哥)", text(root, R.id.nc_tv));
        assertEquals(View.GONE, page.findViewById(R.id.fxx_tv).getVisibility());
    }

    /** J17: the region prefix is picked from the grid and sent before the plate. */
    @Test
    public void addFriendWithRegionPrefix() throws Exception {
        Backend.signIn("13900050104", "我");
        Db.User friend = person("粤车", 0, 0);
        friend.job_number = "粤C33333";
        // Built with no intent extras.
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        click(add.findViewById(R.id.zw_tv));
        // Picks the row at position 18 of the prefix grid in the dialog. The next line checks that
        // the choice landed in zw_tv.
        click(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 18));
        assertEquals("粤", text(add.getWindow().getDecorView(), R.id.zw_tv));
        ((EditText) add.findViewById(R.id.title_et)).setText("C33333");
        click(add.findViewById(R.id.ss_iv));
        // The search answers asynchronously. Peeking waits without consuming the intent, and the
        // following get reads its "to_uid".
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(friend.id + "", shadowOf(add).getNextStartedActivity().getStringExtra("to_uid"));
    }
}

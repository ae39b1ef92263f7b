/*
 * Robolectric tests that drive the Mine tab, profile, card, visit, account, settings and shake
 * screens against the backend and read or change its Db objects directly to set up and check
 * state. Each test signs users in through Backend, builds the screen, and acts through helpers:
 * click performs a click and idles the main looper, and waitFor polls a condition for results that
 * land only after later looper turns or background work. Results of pickers and other screens are
 * not routed between separately built activities, so tests build the second activity from the
 * started intent and pass its result to onActivityResult themselves.
 */
package com.bratanor.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.activity.AccountSafeActivity;
import com.bratanor.weike.activity.AddStyleActivity;
import com.bratanor.weike.activity.BlackListActivity;
import com.bratanor.weike.activity.CarBrandChoiceActivity;
import com.bratanor.weike.activity.CarModelActivity;
import com.bratanor.weike.activity.ChatBgActivity;
import com.bratanor.weike.activity.FeedBackActivity;
import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.activity.IsCanWatchActivity;
import com.bratanor.weike.activity.LoginActivity;
import com.bratanor.weike.activity.MineCityChoiceActivity;
import com.bratanor.weike.activity.MineMessageActivity;
import com.bratanor.weike.activity.MineSkgwActivity;
import com.bratanor.weike.activity.MineWkgsActivity;
import com.bratanor.weike.activity.ModifyMobileActivity;
import com.bratanor.weike.activity.ModifyPwdActivity;
import com.bratanor.weike.activity.MyCollectActivity;
import com.bratanor.weike.activity.MyDtActivity;
import com.bratanor.weike.activity.ReferralCodeActivity;
import com.bratanor.weike.fragment.FindFragment;
import com.bratanor.weike.fragment.MineFragment;
import com.bratanor.weike.activity.SettingActivity;
import com.bratanor.weike.activity.ShakeActivity;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.zxing.activity.CaptureActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.Db;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** J8: the Mine tab shows me from the server, each row opens its screen, a pull reloads. */
    @Test
    public void mineTabShowsMeOpensRowsAndRefreshes() throws Exception {
        // The last user signed in is the one the screens load, and job_number is set on that
        // object before the tab opens, so the first load already carries it.
        Db.User me = Backend.signIn("13900000001", "小王");
        me.job_number = "京A10001";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.mine_tv));
        View page = MainActivityTest.page(main, MineFragment.class).getView();
        assertTrue(waitFor(() -> "小王".equals(((TextView) page.findViewById(R.id.nc_tv)).getText().toString())));
        assertEquals("京A10001", ((TextView) page.findViewById(R.id.bh_tv)).getText().toString());
        // Rows and screens are paired by index; getNextStartedActivity removes the intent it
        // returns, so each iteration sees only the start caused by its own click.
        int[] rows = {R.id.mp_iv, R.id.grzl_ll, R.id.wddt_ll, R.id.sys_ll, R.id.sc_ll, R.id.sz_ll, R.id.yyy_ll, R.id.wkgs_ll, R.id.skgw_ll};
        Class<?>[] screens = {ReferralCodeActivity.class, MineMessageActivity.class, MyDtActivity.class, CaptureActivity.class,
                MyCollectActivity.class, SettingActivity.class, ShakeActivity.class, MineWkgsActivity.class, MineSkgwActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(page.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The server-side name is changed under the Db.class lock, the same lock the other tests
        // hold when changing shared Db state.
        synchronized (Db.class) {
            me.name = "老王";
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        // The changed name can only reach the page through a fresh load, so seeing it proves the
        // pull reloaded from the server.
        assertTrue(waitFor(() -> "老王".equals(((TextView) page.findViewById(R.id.nc_tv)).getText().toString())));
    }

    /**
     * J9: first-login profile: avatar, nickname, gender, birthday, city, plate with its region and licence photo, age;
     * saved; ends in MainActivity. The save checks come first; an age that isn't a number is refused and nothing is saved.
     */
    @Test
    public void profileInLoginModeIsSavedAndEndsInMain() throws Exception {
        // The empty name lets a later check see that a refused save left the server record
        // unchanged.
        Db.User me = Backend.signIn("13900000002", "");
        MineMessageActivity mine = Robolectric.buildActivity(MineMessageActivity.class, new Intent().putExtra("flag", "login")).setup().get();
        // With nothing filled in, the avatar check fires before any other field check.
        click(mine.findViewById(R.id.sure_tv));
        assertEquals("请先上传头像", ShadowToast.getTextOfLatestToast());
        click(mine.findViewById(R.id.head_ll));
        // The count is taken before the photo so uploaded waits for exactly one more file, not for
        // any file.
        int uploads = uploads();
        takePhoto(mine);
        uploaded(uploads + 1);
        click(mine.findViewById(R.id.nc_ll));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_et)).setText("小李");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        // The gender and birthday pickers are accepted with their defaults by finding the
        // confirm-labelled view anywhere in the dialog's decor view; the default gender later
        // reads back as 1.
        click(mine.findViewById(R.id.xb_ll));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(mine.findViewById(R.id.sr_ll));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Avatar, nickname, gender and birthday now pass, so the save stops at the city check.
        click(mine.findViewById(R.id.sure_tv));
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());

        click(mine.findViewById(R.id.cs_ll));
        Intent cityIntent = shadowOf(mine).getNextStartedActivity();
        // The city chooser is built from the intent the row started, since Robolectric does not
        // run it by itself.
        MineCityChoiceActivity city = Robolectric.buildActivity(MineCityChoiceActivity.class, cityIntent).setup().get();
        click(inner(city, 0, 0));
        // The chooser answers with result code 100, not RESULT_OK, and the test forwards exactly
        // that code and intent to the profile screen.
        assertEquals(100, shadowOf(city).getResultCode());
        mine.onActivityResult(99, 100, shadowOf(city).getResultIntent());
        assertEquals("北京", text(mine, R.id.cs_tv));

        click(mine.findViewById(R.id.gh_ll));
        Dialog plate = ShadowDialog.getLatestDialog();
        // An empty plate dialog is refused on the region before the number is looked at.
        click(plate.findViewById(R.id.sure_btn));
        assertEquals("请选择省简称", ShadowToast.getTextOfLatestToast());
        // The region opens a second dialog whose list only gets child views after the looper
        // idles, so idle runs before the first row is clicked.
        click(plate.findViewById(R.id.zw_tv));
        RecyclerView regions = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        idle();
        click(regions.getChildAt(0));
        click(plate.findViewById(R.id.sure_btn));
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        ((EditText) plate.findViewById(R.id.title_et)).setText("a12345");
        click(plate.findViewById(R.id.sure_btn));
        // The lowercase input comes back upper-cased behind the chosen region, and the dialog
        // writes it straight into the profile row.
        assertEquals("京A12345", text(mine, R.id.gh_tv));
        // Confirming the alert that follows the plate leads to the photo sheet for the licence
        // picture, which becomes the second upload.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        takePhoto(mine);
        uploaded(uploads + 2);
        click(mine.findViewById(R.id.nl_ll));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_et)).setText("三十三");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        // A non-numeric age gets past the local checks and is refused by the save, so the server
        // name stays empty.
        click(mine.findViewById(R.id.sure_tv));
        assertTrue(waitFor(() -> "请输入正确的数字".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", me.name);
        click(mine.findViewById(R.id.nl_ll));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_et)).setText("33");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));

        click(mine.findViewById(R.id.sure_tv));
        // A successful save starts the next screen; the checks after this read what the server
        // stored for each field.
        assertTrue(waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null));
        assertTrue("小李".equals(me.name));
        assertEquals(MainActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, me.gender);
        // Age is kept in a separate Db map keyed by user id, not on the user object.
        assertEquals(33, (int) Db.ages.get(me.id));
        assertEquals("北京", me.city_text);
        assertEquals("京A12345", me.job_number);
        assertTrue(me.avatar.startsWith("uploads/") && me.job_number_img.startsWith("uploads/"));
        assertFalse(me.birthday.isEmpty());
    }

    /** J9: the brand and model pickers return their choice in the form the profile screen reads. */
    @Test
    public void brandAndModelPickersReturnTheirChoice() throws Exception {
        Backend.signIn("13900000003", "车主");
        MineMessageActivity mine = Robolectric.buildActivity(MineMessageActivity.class, new Intent().putExtra("flag", "mine")).setup().get();
        CarBrandChoiceActivity brand = Robolectric.buildActivity(CarBrandChoiceActivity.class).setup().get();
        // The brand list is grouped by letter, so this taps the first name under the second
        // letter.
        click(inner(brand, 1, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(brand).getResultCode());
        // The profile screen reads the brand result on request code 99 and the model result on 98,
        // the codes the test passes by hand.
        mine.onActivityResult(99, Activity.RESULT_OK, shadowOf(brand).getResultIntent());
        assertEquals("宝马", text(mine, R.id.bm_tv));
        // The model picker takes the chosen brand's id as the bm_id extra; the second row is then
        // tapped.
        CarModelActivity model = Robolectric.buildActivity(CarModelActivity.class, new Intent().putExtra("bm_id", 2)).setup().get();
        click(row(model, 1));
        mine.onActivityResult(98, Activity.RESULT_OK, shadowOf(model).getResultIntent());
        assertEquals("X3", text(mine, R.id.gw_tv));
    }

    /** J10: my card shows the QR code the server made; scanning a photo of it opens my profile. */
    @Test
    public void cardQrScansToTheProfile() throws Exception {
        Db.User me = Backend.signIn("13900000010", "卡片");
        // The card screen is kept only long enough to start; the wait proves the server wrote this
        // user's code image under qr/.
        Robolectric.buildActivity(ReferralCodeActivity.class).setup();
        assertTrue(waitFor(() -> Files.isRegularFile(Db.file("qr/" + me.id + ".png"))));
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Setup of the scan screen already starts another activity, which is consumed here so it
        // does not mix with later checks.
        assertNotNull(shadowOf(scan).getNextStartedActivity());
        // A chat background picture holds no card code and is refused with a toast; the written
        // code image then opens the owner's profile with the user id as a string extra.
        scan.onActivityResult(909, Activity.RESULT_OK, picture(Db.file("chat_bg/1.png").toString()));
        assertEquals("未识别到车友名片二维码", ShadowToast.getTextOfLatestToast());
        scan.onActivityResult(909, Activity.RESULT_OK, picture(Db.file("qr/" + me.id + ".png").toString()));
        Intent profile = shadowOf(scan).getNextStartedActivity();
        assertEquals(FindHeadDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.id + "", profile.getStringExtra("to_uid"));
    }

    /** J11: who saw me and whom I saw; a row opens that user's profile. */
    @Test
    public void visitListsOpenProfiles() throws Exception {
        Db.User visitor = Backend.signIn("13900000041", "来访者");
        Db.User seen = Backend.signIn("13900000042", "被看者");
        // Signed in last, so both visit screens load as this user: visitor appears on the
        // visited-me list and seen on the I-visited list.
        Db.User me = Backend.signIn("13900000004", "我");
        synchronized (Db.class) {
            Db.visits.add(visit(visitor, me));
            Db.visits.add(visit(me, seen));
        }
        MineSkgwActivity skgw = Robolectric.buildActivity(MineSkgwActivity.class).setup().get();
        assertEquals("来访者", ((TextView) row(skgw, 0).findViewById(R.id.nc_tv)).getText().toString());
        click(row(skgw, 0));
        assertEquals(visitor.id + "", shadowOf(skgw).getNextStartedActivity().getStringExtra("to_uid"));
        // After a pull the first row still shows the same user, so reloading does not drop or
        // duplicate the row.
        PostsTest.pullShowsNoStaleRow(skgw.findViewById(R.id.refreshLayout), skgw.findViewById(R.id.recyclerView));
        assertEquals("来访者", ((TextView) row(skgw, 0).findViewById(R.id.nc_tv)).getText().toString());
        MineWkgsActivity wkgs = Robolectric.buildActivity(MineWkgsActivity.class).setup().get();
        assertEquals("被看者", ((TextView) row(wkgs, 0).findViewById(R.id.nc_tv)).getText().toString());
        PostsTest.pullShowsNoStaleRow(wkgs.findViewById(R.id.refreshLayout), wkgs.findViewById(R.id.recyclerView));
        click(row(wkgs, 0));
        assertEquals(seen.id + "", shadowOf(wkgs).getNextStartedActivity().getStringExtra("to_uid"));
    }

    /** J12: account & security shows the bindings and changes the password with an SMS code, which ends at login. */
    @Test
    public void accountSafeShowsBindingsAndChangesPassword() throws Exception {
        Db.User me = Backend.signIn("13900000005", "安全");
        // The bindings and old password are set directly on the server record the screen will
        // read.
        me.wechat_openid = "wx-5";
        me.password = "old123";
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        assertTrue(waitFor(() -> "已绑定".equals(text(safe, R.id.wx_tv))));
        assertEquals("未绑定", text(safe, R.id.qq_tv));
        click(safe.findViewById(R.id.modify_pwd_ll));
        assertEquals(ModifyPwdActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
        ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(pwd, R.id.jmm_et, "old");
        type(pwd, R.id.xmm_et, "new123");
        type(pwd, R.id.xmm_et2, "new124");
        type(pwd, R.id.code_et, "4321");
        click(pwd.findViewById(R.id.sure_tv));
        // The mismatch toast is checked without waiting, because the two new passwords are
        // compared before any request.
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.xmm_et2, "new123");
        click(pwd.findViewById(R.id.sure_tv));
        // The old password and the SMS code are checked by the server, so these toasts need
        // waitFor; no code is stored yet, so the next try fails on the code.
        assertTrue(waitFor(() -> "旧密码不正确".equals(ShadowToast.getTextOfLatestToast())));
        type(pwd, R.id.jmm_et, "old123");
        click(pwd.findViewById(R.id.sure_tv));
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        Db.smsCodes.put(me.mobile, "4321");
        click(pwd.findViewById(R.id.sure_tv));
        assertTrue(waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null));
        assertTrue("new123".equals(me.password));
        assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        // The default x shows that an empty result means the token was written as empty, not that
        // it was never stored.
        assertEquals("", SPUtils.getString(pwd, "token", "x"));
    }

    /** J12: change the mobile (old one checked), cancel the account (it leaves the others' lists), log out; each ends at login. */
    @Test
    public void changeMobileCancelAccountAndLogOut() throws Exception {
        // This mobile is taken so the change can be refused as already registered.
        Backend.signIn("13900000061", "占用");
        Db.User me = Backend.signIn("13900000006", "换号");
        ModifyMobileActivity mobile = Robolectric.buildActivity(ModifyMobileActivity.class).setup().get();
        Db.smsCodes.put(me.mobile, "5555");
        // The code matches, so the first failure is the wrong old number and the second the taken
        // new number; only the third attempt changes the record.
        type(mobile, R.id.jsjh_et, "13900000009");
        type(mobile, R.id.xsjh_et, "13900000061");
        type(mobile, R.id.yzm_et, "5555");
        click(mobile.findViewById(R.id.sure_tv));
        assertTrue(waitFor(() -> "旧手机号不正确".equals(ShadowToast.getTextOfLatestToast())));
        type(mobile, R.id.jsjh_et, "13900000006");
        click(mobile.findViewById(R.id.sure_tv));
        assertTrue(waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        type(mobile, R.id.xsjh_et, "13900000007");
        click(mobile.findViewById(R.id.sure_tv));
        assertTrue(waitFor(() -> shadowOf(mobile).peekNextStartedActivity() != null));
        assertTrue("13900000007".equals(me.mobile));
        assertEquals(LoginActivity.class.getName(), shadowOf(mobile).getNextStartedActivity().getComponent().getClassName());

        // Signing in this user makes it the account that the cancel button removes; the friend,
        // blacklist, visit, post and group entries are what the cancellation must clear.
        Db.User gone = Backend.signIn("13900000008", "注销");
        synchronized (Db.class) {
            Db.of(Db.friends, me.id).add(gone.id);
            Db.of(Db.blacklist, me.id).add(gone.id);
            Db.visits.add(visit(gone, me));
            for (Db.User author : new Db.User[]{me, gone}) {
                Db.Topic post = new Db.Topic();
                post.id = Db.nextId();
                post.user_id = author.id;
                Db.topics.add(post);
            }
            Db.Group owned = new Db.Group();
            owned.owner = gone.id;
            owned.members.add(gone.id);
            Db.groups.add(owned);
        }
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        click(safe.findViewById(R.id.qhzh_tv));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> shadowOf(safe).peekNextStartedActivity() != null));
        assertTrue(!Db.users.contains(gone));
        assertFalse(Db.of(Db.friends, me.id).contains(gone.id) || Db.of(Db.blacklist, me.id).contains(gone.id)
                || Db.visits.stream().anyMatch(visit -> visit.from == gone.id)
                || Db.groups.stream().anyMatch(group -> group.owner == gone.id));
        // After the removal the find feed must still load and list posts, so the remaining post is
        // served without its deleted neighbour breaking the list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.find_tv));
        RecyclerView feed = MainActivityTest.view(main, FindFragment.class, R.id.recyclerView);
        assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());

        Backend.signIn("13900000018", "退出");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.tc_tv));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The log-out confirm clears the token with no waitFor, so it happens before any reply is
        // needed.
        assertEquals("", SPUtils.getString(setting, "token", "x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    /** J13: the "add me by" switches show and change what the server keeps; feedback goes with an image, not without content. */
    @Test
    public void addStyleSwitchesAndFeedbackWithImage() throws Exception {
        Db.User me = Backend.signIn("13900000013", "设置");
        // The mobile setting is stored as 0 ahead of time while no plate setting exists; the
        // switches then show plate on and mobile off.
        Db.userSettings.computeIfAbsent(me.id, k -> new java.util.HashMap<>()).put("mobile", 0);
        AddStyleActivity style = Robolectric.buildActivity(AddStyleActivity.class).setup().get();
        SwitchButton plate = style.findViewById(R.id.gh_btn);
        SwitchButton mobile = style.findViewById(R.id.sjh_btn);
        assertTrue(waitFor(() -> plate.isChecked()));
        assertFalse(mobile.isChecked());
        plate.toggle();
        // Toggling the plate switch sends the new value, and the server stores 0 under job_number.
        assertTrue(waitFor(() -> Db.userSettings.get(me.id).get("job_number") == 0));

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(feedback.findViewById(R.id.tj_tv));
        // Empty content is refused on the screen before the image is asked for.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.nr_et, "地图打不开");
        click(feedback.findViewById(R.id.release_trends_add));
        int uploads = uploads();
        takePhoto(feedback);
        uploaded(uploads + 1);
        click(feedback.findViewById(R.id.tj_tv));
        assertTrue(waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast())));
        // The newest feedback entry holds the typed content at index 1 and the stored upload path
        // at index 2.
        String[] sent = Db.feedbacks.get(Db.feedbacks.size() - 1);
        assertEquals("地图打不开", sent[1]);
        assertTrue(sent[2].startsWith("uploads/") && Files.isRegularFile(Db.file(sent[2])));
    }

    /** J14: settings open the blacklist (a tap takes the user off), who can see my posts (a tap opens the profile) and chat backgrounds (a tap keeps it). */
    @Test
    public void settingListsActOnTap() throws Exception {
        Db.User bad = Backend.signIn("13900000141", "坏人");
        Db.User friend = Backend.signIn("13900000142", "好友");
        Db.User me = Backend.signIn("13900000014", "我");
        synchronized (Db.class) {
            Db.of(Db.blacklist, me.id).add(bad.id);
            Db.of(Db.friends, me.id).add(friend.id);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.zhaq_ll, R.id.tjfs_ll, R.id.hmd_ll, R.id.skyk_ll, R.id.ltbj_ll, R.id.bzfk_ll};
        Class<?>[] screens = {AccountSafeActivity.class, AddStyleActivity.class, BlackListActivity.class, IsCanWatchActivity.class, ChatBgActivity.class, FeedBackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(setting.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        assertEquals("坏人", ((TextView) row(black, 0).findViewById(R.id.nc_tv)).getText().toString());
        // A tap removes the user from the blacklist on the server, and the list is then reloaded
        // to empty.
        click(row(black, 0));
        assertTrue(waitFor(() -> Db.of(Db.blacklist, me.id).isEmpty()));
        assertTrue(waitFor(() -> ((RecyclerView) black.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 0));
        IsCanWatchActivity watch = Robolectric.buildActivity(IsCanWatchActivity.class).setup().get();
        // The list of who can see my posts is filled from my friends.
        assertEquals("好友", ((TextView) row(watch, 0).findViewById(R.id.nc_tv)).getText().toString());
        click(row(watch, 0));
        assertEquals(friend.id + "", shadowOf(watch).getNextStartedActivity().getStringExtra("to_uid"));
        ChatBgActivity bg = Robolectric.buildActivity(ChatBgActivity.class).setup().get();
        // The second background row stores its image path in local preferences, not on the server.
        click(row(bg, 1));
        assertEquals("chat_bg/2.png", SPUtils.getString(bg, "chat_bg", ""));
    }

    /** J15: a shake finds who shook nearby within the last minute; an old or far shake finds nobody. */
    @Test
    public void shakeFindsSomeoneNearbyOrToasts() throws Exception {
        Db.User other = Backend.signIn("13900000151", "摇友");
        Db.User me = Backend.signIn("13900000015", "我");
        synchronized (Db.class) {
            // One shake is two minutes old at the same spot, the other recent but 1.27 degrees of
            // latitude away, about 140 km, so neither should match.
            Db.shakes.add(shake(other, 120_000, 31.23));
            Db.shakes.add(shake(other, 5_000, 32.5));
        }
        Context app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        // The screen reads the last known GPS location, set here to the same latitude and the
        // fixed longitude that shake gives every shake.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShakeActivity shakeScreen = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // The first event puts the large value on x; the top line turns visible at once, and the
        // search finds nobody.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 3, 9.8f}).build());
        assertEquals(View.VISIBLE, shakeScreen.findViewById(R.id.main_shake_top_line).getVisibility());
        assertTrue(waitFor(() -> "暂时没有找到同时摇一摇的人".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (Db.class) {
            // A one-second-old shake 0.001 degrees of latitude away, about 110 m, should now
            // match.
            Db.shakes.add(shake(other, 1_000, 31.231));
        }
        // The second event puts the large value on y instead of x.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{3, 25, 9.8f}).build());
        assertTrue(waitFor(() -> shadowOf(shakeScreen).peekNextStartedActivity() != null));
        assertEquals(other.id + "", shadowOf(shakeScreen).getNextStartedActivity().getStringExtra("to_uid"));
        // The screen's own shake is stored last, under the signed-in user.
        assertEquals(me.id, Db.shakes.get(Db.shakes.size() - 1).user);
    }

    // ---- helpers

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 150 times, each after a 20 ms real sleep and a 50 ms looper step, so at
        // most about 3 s of real time and 7.5 s of looper time pass; a condition true at once
        // returns without idling.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The last check decides the result, so a condition met on the final step still returns
        // true.
        return condition.getAsBoolean();
    }

    static void idle() {
        // Advances the main looper by 50 ms of virtual time and runs every task due by then,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The row at a position of the screen's list, once the list has it. */
    static View row(Activity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A row exists only after the adapter is set and the list has laid it out, which may take
        // several looper turns after a reply.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A name under a letter of a by-letter list. */
    static View inner(Activity activity, int letter, int position) throws InterruptedException {
        // Each letter row holds its own nested list, so the name is found inside that row rather
        // than in the screen's list.
        RecyclerView names = row(activity, letter).findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> names.findViewHolderForAdapterPosition(position) != null));
        return names.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given text exactly, or null when none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The photo sheet's camera button, then the picture the camera gives back. */
    static void takePhoto(Activity activity) throws Exception {
        // Called before the camera button so the picture picker can start; the click must start an
        // activity, whose intent then receives the result as if the camera returned.
        Backend.pictureSelectorReady();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_photograph));
        // Every photo reuses the same background image from the Db files.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picture(Db.file("chat_bg/3.png").toString()));
    }

    /** The result PictureSelector gives for one picture. */
    static Intent picture(String path) {
        // The path is set both as original and as compressed, and marked compressed, so readers of
        // either path get the same file.
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCompressPath(path);
        media.setCompressed(true);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return PictureSelector.putIntentResult(list);
    }

    /** Waits until the server holds n uploads and the screen has its reply (the loading dialog is closed). */
    static void uploaded(int n) throws InterruptedException {
        // Needs both the exact count and the loading dialog closed, since the file can appear
        // before the screen has handled the reply.
        assertTrue(waitFor(() -> uploads() == n && !ShadowDialog.getLatestDialog().isShowing()));
    }

    static int uploads() {
        // listFiles returns null when the uploads directory does not exist yet, and that counts as
        // zero uploads.
        File[] files = Db.file("uploads").toFile().listFiles();
        return files == null ? 0 : files.length;
    }

    static Db.Visit visit(Db.User from, Db.User to) {
        Db.Visit visit = new Db.Visit();
        visit.from = from.id;
        visit.to = to.id;
        // Stamped with the current time, so the visit counts as recent.
        visit.time = System.currentTimeMillis();
        return visit;
    }

    static Db.Shake shake(Db.User user, long ago, double lat) {
        Db.Shake shake = new Db.Shake();
        shake.user = user.id;
        // The time is now minus ago milliseconds; for example ago 5_000 stamps the shake five
        // seconds in the past.
        shake.time = System.currentTimeMillis() - ago;
        shake.lat = lat;
        shake.lng = 121.47;
        return shake;
    }
}

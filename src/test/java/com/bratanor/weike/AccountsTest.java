/*
 * Robolectric tests that drive the account screens against the in-process server that
 * Backend.start runs, checking the results through the static Db store. The screens covered are
 * login by password or SMS code, registration, the forgotten password, third-party binding and the
 * platform web pages. Each test builds activities, fills fields with type, taps with click and
 * reads the started intent with nextStarted. Server replies arrive asynchronously, so the helpers
 * poll with waitFor, which idles the main looper between sleeps so that callbacks posted back to
 * the UI thread run. Each new account gets a random mobile from newMobile.
 */
package com.bratanor.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.weike.activity.ForgetPwdActivity;
import com.bratanor.weike.activity.LoginActivity;
import com.bratanor.weike.activity.MineMessageActivity;
import com.bratanor.weike.activity.OpenidBindActivity;
import com.bratanor.weike.activity.RegisterActivity;
import com.bratanor.weike.activity.WebViewActivity;
import com.bratanor.weike.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.function.BooleanSupplier;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import server.Db;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * One shared Random serves the mobiles and the openids.
     */
    private static final Random random = new Random();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test can reach the server.
        Backend.start();
    }

    @After
    public void tearDown() {
        // The openid property steers third-party sign-in. Clearing it means a WeChat tap in a
        // later test, made without setting the property, ends in the cancel toast, as
        // thirdPartySignInBranches expects.
        System.clearProperty("weike.openid");
    }

    /** J2 + J7: a first password login goes on to the profile, a later SMS-code login to the main screen; the IM connects each time. */
    @Test
    public void passwordAndSmsLoginConnectTheIm() {
        // loggedIn false means the account has never logged in, so a password login leads to the
        // profile screen with flag "login".
        Db.User user = account("secret1", false);
        Intent next = loginByPassword(user.mobile, "secret1");
        assertEquals(MineMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("flag"));
        // Login stores the server's token under "token" and an IM token that begins with the user
        // id and ":".
        assertEquals(user.token, SPUtils.getString(RuntimeEnvironment.getApplication(), "token", ""));
        assertEquals(user.id + "", RongIMClient.getInstance().getCurrentUserId());
        assertTrue(SPUtils.getString(RuntimeEnvironment.getApplication(), "rong_token", "").startsWith(user.id + ":"));

        // Logging out of the IM makes the SMS login below connect it again.
        RongIMClient.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // dl_type_tv switches to SMS mode; its text then offers the way back to password login.
        click(login, R.id.dl_type_tv);
        assertEquals("密码登录", ((TextView) login.findViewById(R.id.dl_type_tv)).getText().toString());
        type(login, R.id.sjh_et, user.mobile);
        // smsCode taps the code button, so the mobile must be typed first.
        type(login, R.id.yzm_et, smsCode(login, user.mobile));
        // The agreement box must be ticked, or login is refused locally.
        click(login, R.id.check_iv);
        click(login, R.id.login_tv);
        // The account has now logged in once, so it goes to the main screen.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(user.id + "", RongIMClient.getInstance().getCurrentUserId());
    }

    /**
     * J3: an SMS login of a new mobile is refused and leaves its code; from the login screen to the register screen,
     * a new account with that code; its first login goes on to the profile.
     */
    @Test
    public void registerThenFirstLoginOpensProfile() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String mobile = newMobile();
        click(login, R.id.dl_type_tv);
        type(login, R.id.sjh_et, mobile);
        // The same code is used for registering below, so the refused login must not spend it.
        String code = smsCode(login, mobile);
        type(login, R.id.yzm_et, code);
        click(login, R.id.check_iv);
        click(login, R.id.login_tv);
        waitForToast("该手机号未注册");
        click(login, R.id.ljzc_tv);
        Intent toRegister = nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        // The register screen is built from the intent that the login screen started, so that
        // intent's extras reach it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.sjh_et, mobile);
        type(register, R.id.yzm_et, code);
        type(register, R.id.mm_et, "secret2");
        click(register, R.id.check_iv);
        click(register, R.id.login_tv);
        // Registering closes the screen on success; the test waits for that before reading the
        // toast.
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The new account's first login goes to the profile screen.
        Intent next = loginByPassword(mobile, "secret2");
        assertEquals(MineMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("flag"));
    }

    /** J4: a new password set with an SMS code, then a login with it. */
    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        // loggedIn true, so the login with the new password lands on MainActivity.
        Db.User user = account("oldpass", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.wjmm_tv);
        // The forgotten-password screen is built from the intent that wjmm_tv started.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, nextStarted(login)).setup().get();
        assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.title_tv)).getText().toString());
        type(forget, R.id.sjh_et, user.mobile);
        type(forget, R.id.yzm_et, smsCode(forget, user.mobile));
        type(forget, R.id.mm_et, "newpass");
        type(forget, R.id.qr_mm_et, "newpass");
        click(forget, R.id.qd_tv);
        waitFor(forget::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        assertEquals(MainActivity.class.getName(), loginByPassword(user.mobile, "newpass").getComponent().getClassName());
    }

    /**
     * J5: WeChat sign-in of an unbound openid binds a mobile and logs in (a mobile bound to another WeChat is refused and
     * keeps its code); the next WeChat sign-in logs in at once.
     */
    @Test
    public void wechatSignInBindsMobileThenLogsIn() {
        // A random openid means repeated runs find no old binding; the sign-in uses this value, as
        // the check on wechat_openid below shows.
        System.setProperty("weike.openid", "wx" + random.nextInt(1000000));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.wx_iv);
        Intent toBind = nextStarted(login);
        assertEquals(OpenidBindActivity.class.getName(), toBind.getComponent().getClassName());
        // The "driver" extra names the sign-in provider.
        assertEquals("wechat", toBind.getStringExtra("driver"));
        OpenidBindActivity bind = Robolectric.buildActivity(OpenidBindActivity.class, toBind).setup().get();
        // An account bound to another openid; binding its mobile must be refused.
        Db.User bound = account("secret3", true);
        bound.wechat_openid = "wx-other";
        type(bind, R.id.sjh_et, bound.mobile);
        String boundCode = smsCode(bind, bound.mobile);
        type(bind, R.id.yzm_et, boundCode);
        click(bind, R.id.login_tv);
        waitForToast("该手机号已绑定其他账号");
        // The refusal leaves that mobile's code unspent in Db.smsCodes.
        assertEquals(boundCode, Db.smsCodes.get(bound.mobile));
        // A fresh mobile binds the openid, and this first login goes to the profile screen.
        String mobile = newMobile();
        type(bind, R.id.sjh_et, mobile);
        type(bind, R.id.yzm_et, smsCode(bind, mobile));
        click(bind, R.id.login_tv);
        Intent next = nextStarted(bind);
        assertEquals(MineMessageActivity.class.getName(), next.getComponent().getClassName());
        Db.User user = byMobile(mobile);
        assertEquals(System.getProperty("weike.openid"), user.wechat_openid);
        assertEquals(user.id + "", RongIMClient.getInstance().getCurrentUserId());

        // A second WeChat sign-in with the same property finds the binding, goes straight to the
        // main screen and stores the token.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.wx_iv);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(user.token, SPUtils.getString(login, "token", ""));
    }

    /** J6: the agreement, privacy and help pages show the texts that the server holds. */
    @Test
    public void platformPagesShowTheServersText() {
        // The agreement and privacy intents come from taps on the login screen; the help intent is
        // built by hand with flag "5".
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.xy_tv);
        Intent agreement = nextStarted(login);
        click(login, R.id.yszc_tv);
        Intent privacy = nextStarted(login);
        Intent help = new Intent(login, WebViewActivity.class).putExtra("flag", "5");
        String[] titles = {"用户协议", "隐私政策", "使用帮助"};
        String[] flags = {"2", "3", "5"};
        Intent[] intents = {agreement, privacy, help};
        // titles, flags and intents are read at the same index, so their orders must match.
        for (int i = 0; i < 3; i++) {
            assertEquals(flags[i], intents[i].getStringExtra("flag"));
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intents[i]).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
            WebView webView = page.findViewById(R.id.webView);
            // handed over as text, so that "#", "%" and Chinese reach the page whole
            waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
            // The page must contain the seeded text stored under that flag in Db.seed's
            // index_pages.
            assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data
                    .contains(Db.seed.getAsJsonObject("index_pages").get(flags[i]).getAsString()));
        }
    }

    /**
     * J7: after a login the IM's user and group info comes from homepage (issue 5) and group_show (issue 8);
     * a group message reaches the members the provider recorded. Passes once those calls exist.
     */
    @Test
    public void imInfoProvidersAnswerFromHomepageAndGroupShow() {
        // Logging in as me connects the IM as that user.
        Db.User me = account("secret3", true);
        loginByPassword(me.mobile, "secret3");
        Db.User other = account("secret4", true);
        other.name = "李四";
        Db.Group group = new Db.Group();
        // The group goes into Db under its class lock, with an id taken from Db.nextId.
        synchronized (Db.class) {
            group.id = Db.nextId();
            group.name = "车友群";
            group.owner = me.id;
            group.members.add(me.id);
            group.members.add(other.id);
            Db.groups.add(group);
        }
        // The first lookup is null while the provider fetches; waitFor then polls until the answer
        // is cached.
        assertNull(RongIM.getInstance().getUserInfo(other.id + ""));
        waitFor(() -> RongIM.getInstance().getUserInfo(other.id + "") != null);
        assertEquals("李四", RongIM.getInstance().getUserInfo(other.id + "").getName());
        assertNull(RongIM.getInstance().getGroupInfo(group.id + ""));
        waitFor(() -> RongIM.getInstance().getGroupInfo(group.id + "") != null);
        assertEquals("车友群", RongIM.getInstance().getGroupInfo(group.id + "").getName());
        // A group message from me must appear in other's conversation list, which works only if
        // the group's members were recorded.
        MessageStore.deliver(me.id + "", Conversation.ConversationType.GROUP, group.id + "", TextMessage.obtain("你好"));
        boolean listed = false;
        for (Conversation conversation : MessageStore.getConversationList(other.id + "")) {
            // |= keeps listed true once any conversation matches.
            listed |= conversation.getTargetId().equals(group.id + "");
        }
        assertTrue(listed);
    }

    /** Login checks: empty fields, the unticked agreement, a refused password, a bad number (no countdown), a wrong or used code. */
    @Test
    public void loginChecksFieldsAgreementAndServerRefusals() {
        Db.User user = account("secret5", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an empty account field, the first local check fires.
        click(login, R.id.login_tv);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.zh_et, user.mobile);
        click(login, R.id.login_tv);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mm_et, "wrong1");
        click(login, R.id.login_tv);
        // The agreement is checked after the fields, before any server call.
        assertEquals("请同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        click(login, R.id.check_iv);
        click(login, R.id.login_tv);
        // The server refuses the wrong password, so the toast arrives asynchronously.
        waitForToast("账号或密码错误");

        click(login, R.id.dl_type_tv);
        click(login, R.id.yzm_tv);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The server refuses "12345", and no countdown starts, so the button keeps its text.
        type(login, R.id.sjh_et, "12345");
        click(login, R.id.yzm_tv);
        waitForToast("手机号格式不正确");
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.yzm_tv)).getText().toString());
        type(login, R.id.sjh_et, user.mobile);
        // Logging in without a code is refused locally.
        click(login, R.id.login_tv);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = smsCode(login, user.mobile);
        // Once a code is sent, the button shows a countdown that ends in "s".
        assertTrue(((TextView) login.findViewById(R.id.yzm_tv)).getText().toString().endsWith("s"));
        // Picks a code that surely differs: if the real code is 000000, 111111 is used instead.
        type(login, R.id.yzm_et, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_tv);
        waitForToast("验证码错误");
        type(login, R.id.yzm_et, code);
        click(login, R.id.login_tv);
        // The successful login spends the code.
        nextStarted(login);
        // A fresh screen with the spent code is refused and starts nothing.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.dl_type_tv);
        click(again, R.id.check_iv);
        type(again, R.id.sjh_et, user.mobile);
        type(again, R.id.yzm_et, code);
        click(again, R.id.login_tv);
        waitForToast("验证码错误");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Register checks: the unticked agreement, a wrong code, a mobile already registered. */
    @Test
    public void registerRefusesUntickedWrongCodeAndTakenMobile() {
        Db.User taken = account("secret6", true);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String mobile = newMobile();
        type(register, R.id.sjh_et, mobile);
        // No code was requested for this mobile, so "123456" serves as a wrong code.
        type(register, R.id.yzm_et, "123456");
        type(register, R.id.mm_et, "secret7");
        // With the agreement unticked, registration is refused locally, before any server call.
        click(register, R.id.login_tv);
        assertEquals("请同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        click(register, R.id.check_iv);
        click(register, R.id.login_tv);
        waitForToast("验证码错误");
        // With the taken mobile, the server answers with the already-registered refusal.
        type(register, R.id.sjh_et, taken.mobile);
        click(register, R.id.login_tv);
        waitForToast("该手机号已注册");
        // Nothing was created for the new mobile, and the screen stayed open.
        assertNull(byMobile(mobile));
        assertFalse(register.isFinishing());
    }

    /** Forgotten password checks: passwords that differ, a wrong code; the old password stays. */
    @Test
    public void forgetRefusesDifferentPasswordsAndWrongCode() {
        Db.User user = account("secret8", true);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.sjh_et, user.mobile);
        type(forget, R.id.yzm_et, "123456");
        type(forget, R.id.mm_et, "newpass1");
        type(forget, R.id.qr_mm_et, "newpass2");
        // The mismatch is caught at once, without a server call, so no wait is needed.
        click(forget, R.id.qd_tv);
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.qr_mm_et, "newpass1");
        click(forget, R.id.qd_tv);
        waitForToast("验证码错误");
        // The stored password is unchanged.
        assertEquals("secret8", user.password);
    }

    /** Third-party sign-in branches: cancelled authorization, QQ on the login screen, a bound QQ openid from the register screen. */
    @Test
    public void thirdPartySignInBranches() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No openid property is set, so authorization ends as cancelled.
        click(login, R.id.wx_iv);
        waitForToast("授权取消");
        // QQ on the login screen only shows a not-ready toast.
        click(login, R.id.qq_iv);
        assertEquals("功能开发中...", ShadowToast.getTextOfLatestToast());

        Db.User user = account("secret9", true);
        // A QQ openid bound to this account lets the register screen's QQ button log straight in
        // and store user_id.
        user.qq_openid = "qq" + random.nextInt(1000000);
        System.setProperty("weike.openid", user.qq_openid);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.qq_iv);
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        assertEquals(user.id + "", SPUtils.getString(register, "user_id", ""));
    }

    // --- helpers ---

    /** An account made on the server; loggedIn: it has logged in before. */
    private static Db.User account(String password, boolean loggedIn) {
        // loggedIn adds the id to Db.loggedIn, which the tests show decides between the profile
        // screen and the main screen after login.
        Db.User user = new Db.User();
        synchronized (Db.class) {
            user.id = Db.nextId();
            user.mobile = newMobile();
            user.password = password;
            Db.users.add(user);
            if (loggedIn) {
                Db.loggedIn.add(user.id);
            }
        }
        return user;
    }

    private static String newMobile() {
        // "137" plus 8 zero-padded digits, always 11 digits: 4521 gives "13700004521".
        return "137" + String.format("%08d", random.nextInt(100000000));
    }

    /**
     * Linear search under the Db lock; null when no user has the mobile.
     */
    private static Db.User byMobile(String mobile) {
        synchronized (Db.class) {
            for (Db.User user : Db.users) {
                if (user.mobile.equals(mobile)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** Logs in on a new login screen by account and password; answers the screen it went on to. */
    private static Intent loginByPassword(String mobile, String password) {
        // A fresh screen each time; the agreement is ticked so the login reaches the server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.zh_et, mobile);
        type(login, R.id.mm_et, password);
        click(login, R.id.check_iv);
        click(login, R.id.login_tv);
        return nextStarted(login);
    }

    /** Taps the screen's code button and reads the code that the server sent (its log shows it too). */
    private static String smsCode(Activity activity, String mobile) {
        // Resetting first keeps an earlier toast with the same text from ending the wait.
        ShadowToast.reset();
        click(activity, R.id.yzm_tv);
        waitForToast("验证码已发送");
        synchronized (Db.class) {
            // Reads the code the server stored for this mobile.
            return Db.smsCodes.get(mobile);
        }
    }

    private static Intent nextStarted(Activity activity) {
        // peek doesn't consume, so the poll can repeat; getNextStartedActivity then consumes the
        // intent, so the next call sees the intent after it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs tasks posted to the main thread, so the click's immediate effects, such as local
        // toasts, are visible.
        ShadowLooper.idleMainLooper();
    }

    private static void waitForToast(String text) {
        // Asserts after the wait, so a timeout fails with both texts shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 150 rounds of 20 ms, about 3 s; a timeout fails nothing here, so callers assert
        // afterwards.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idles after each sleep to run callbacks that server threads posted.
            ShadowLooper.idleMainLooper();
        }
    }
}

/*
 * Covers the Home tab's nearby list (distance order, paging, filter dialog, login gate, retry
 * without a position), adding a friend by plate or mobile, and the plate photo search. Tests seed
 * users with person(), set the device position with locate(), build MainActivity with start(),
 * then use waitFor to sleep and idle the main looper until the asynchronous replies fill a list or
 * fire an intent or toast. row() forces a layout at a fixed size so the wanted view holder exists
 * before a row is read or clicked. Screens reached through intents are built by open(), which
 * first checks the intent's target. The helpers are package-visible statics, so other classes in
 * the package can call them.
 */
package com.bratanor.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.activity.AddFriendActivity;
import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.activity.LoginActivity;
import com.bratanor.weike.activity.SearchResultActivity;
import com.bratanor.weike.bean.CarModelListBean;
import com.bratanor.weike.bean.DepartmentBean;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.Db;

/** Issue 5: the Home tab (nearby people), adding friends, the plate photo search. Profiles: ProfileTest. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Starts the backend before every test.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Waits for the server's replies (they come back on the main looper) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 20 ms sleep and an idle of the main looper: about 10 s of real
        // time before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A final check outside the loop, so a condition that never held fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /** A user of the server at a position (0, 0: none). */
    static Db.User person(String name, double lat, double lng) {
        // Holds the Db class lock while the id is taken and the user is added.
        synchronized (Db.class) {
            Db.User user = new Db.User();
            user.id = Db.nextId();
            user.name = name;
            // The mobile is built from the id: id 42 gives "188" + 10000042 = "18810000042", 11
            // digits.
            user.mobile = "188" + (10000000 + user.id);
            user.lat = lat;
            user.lng = lng;
            Db.users.add(user);
            return user;
        }
    }

    /** The device's position, as the location stand-in reads it. */
    static void locate(double lat, double lng) {
        // Stored as the GPS provider's last known location with the current time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static MainActivity start() {
        // Built with a MAIN intent and taken through setup, so the Home tab starts loading at
        // once.
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    static void click(View view) {
        view.performClick();
        // Idling after the click runs the work the click posted.
        ShadowLooper.idleMainLooper();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row's view at position (scrolled into sight). */
    static View row(RecyclerView list, int position) {
        // Scroll, measure at exactly 480 by 2000 and lay out, so the holder for the position is
        // bound; otherwise findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The entry of the "more" popup that the Home tab's gd_iv opens. */
    static void popupEntry(MainActivity main, int id) {
        // gd_iv opens the popup, and the entry is taken from the latest popup window.
        click(main.findViewById(R.id.gd_iv));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks the intent's target first, so a wrong screen fails with both class names.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** J16: the fix comes in, the nearest come first, 10 a page; load more, refresh; a row opens the profile. */
    @Test
    public void nearbyPeopleByDistancePagedAndOpened() throws Exception {
        Db.User me = Backend.signIn("13900050001", "我");
        Db.User[] near = new Db.User[11];
        // Inserted in shuffled order, so the expected order can only come from distance.
        for (int i : new int[]{10, 3, 0, 7, 1, 9, 4, 2, 8, 6, 5}) {
            // near[i] lies (i + 1) thousandths of a degree north of the device: near[0], "近1", is
            // 0.001° of latitude away, about 111 m, shown as "111m".
            near[i] = person("近" + (i + 1), 31 + (i + 1) * 0.001, 121);
        }
        locate(31, 121);
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The first page holds the 10 nearest of the 11.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("近1", text(row(list, 0), R.id.nc_tv));
        assertEquals("111m", text(row(list, 0), R.id.jl_tv));
        // The tenth row (index 9) is the tenth nearest, "近10".
        assertEquals("近10", text(row(list, 9), R.id.nc_tv));
        // Loading the list also stores the device's position on the signed-in user.
        waitFor(() -> me.lat == 31 && me.lng == 121);
        // With a signed-in user the login shortcut is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.login_iv).getVisibility());

        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // Runs two seconds of pending looper work before each load-more or refresh call; each call
        // must return true, meaning it was started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(refresh.autoLoadMore());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // The second page brings the eleventh and farthest person.
        assertEquals("近11", text(row(list, 10), R.id.nc_tv));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(refresh.autoRefresh());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Refresh goes back to a first page of 10 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Row 2 is the third nearest, near[2], whose id the profile intent must carry.
        click(row(list, 2));
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(FindHeadDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(near[2].id + "", profile.getStringExtra("to_uid"));
    }

    /** The filter dialog narrows the list (gender, distance, age, plate, brand, model); 查看全部 clears it. */
    @Test
    public void filterNarrowsAndShowAllClears() throws Exception {
        Backend.signIn("13900050002", "我");
        // Only 甲 passes every filter below: gender 2, close, age 25, plate 豫A11111, brand 1, model
        // 11.
        Db.User match = person("甲", 33.001, 113);
        match.gender = 2;
        match.job_number = "豫A11111";
        match.department = 1;
        match.station = 11;
        // Each other user fails one filter: 乙 is 40, 丙 has gender 1, 丁 is 0.08° (about 8.9 km)
        // away, 戊 has brand 2.
        Db.User old = person("乙", 33.002, 113);
        old.gender = 2;
        Db.User man = person("丙", 33.003, 113);
        man.gender = 1;
        Db.User far = person("丁", 33.08, 113);
        far.gender = 2;
        Db.User otherBrand = person("戊", 33.004, 113);
        otherBrand.gender = 2;
        otherBrand.department = 2;
        otherBrand.job_number = "豫A11112";
        for (Db.User user : new Db.User[]{match, man, far, otherBrand}) {
            Db.ages.put(user.id, 25);
        }
        Db.ages.put(old.id, 40);
        locate(33, 113);
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // At least the five seeded users are listed before filtering.
        waitFor(() -> list.getAdapter().getItemCount() >= 5);

        click(main.findViewById(R.id.fjr_ll));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test expects gender row 1 to pick gender 2; the picked row's text turns white.
        click(row(dialog.findViewById(R.id.xb_recycler), 1));
        assertEquals(0xFFFFFFFF, ((TextView) row(dialog.findViewById(R.id.xb_recycler), 1).findViewById(R.id.nr_tv)).getCurrentTextColor());
        // The first distance row is expected to leave out the user 0.08° away.
        click(row(dialog.findViewById(R.id.jl_recycler), 0));
        ((EditText) dialog.findViewById(R.id.xnl_et)).setText("20");
        ((EditText) dialog.findViewById(R.id.dnl_et)).setText("30");
        ((EditText) dialog.findViewById(R.id.gh_et)).setText("a111");
        // Asking for a model before a brand is refused with this toast.
        click(dialog.findViewById(R.id.gw_ll));
        assertEquals("请先选择汽车品牌", ShadowToast.getTextOfLatestToast());
        // the brand and model screens (issue 4) answer as the fragment reads them
        click(dialog.findViewById(R.id.bm_ll));
        // The brand screen's request is answered with a brand of id 1, built from JSON.
        ShadowActivity.IntentForResult brand = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("brand",
                new Gson().fromJson("{\"id\":1,\"name\":\"奥迪\"}", DepartmentBean.DataBean.ItemBean.class)));
        click(dialog.findViewById(R.id.gw_ll));
        ShadowActivity.IntentForResult model = shadowOf(main).getNextStartedActivityForResult();
        // The picked brand's id goes to the model screen as bm_id.
        assertEquals(1, model.intent.getIntExtra("bm_id", 0));
        // The model answer has id 11, which matches 甲's station.
        shadowOf(main).receiveResult(model.intent, Activity.RESULT_OK, new Intent().putExtra("model",
                new Gson().fromJson("{\"id\":11,\"name\":\"A4L\"}", CarModelListBean.DataBean.class)));
        // The picked model's name shows in the dialog.
        assertEquals("A4L", text(dialog.getWindow().getDecorView(), R.id.gw_tv));
        // wc_tv applies the filters and closes the dialog; only 甲 remains.
        click(dialog.findViewById(R.id.wc_tv));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The row's nc_tv shows the plate here.
        assertEquals("豫A11111", text(row(list, 0), R.id.nc_tv));
        assertFalse(dialog.isShowing());

        click(main.findViewById(R.id.fjr_ll));
        // ckqb_tv clears the filters, bringing back at least the five users.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ckqb_tv));
        waitFor(() -> list.getAdapter().getItemCount() >= 5);
    }

    /** Without a token: the login shortcut shows, rows and the "more" button lead to LoginActivity. */
    @Test
    public void withoutTokenRowsLeadToLogin() throws Exception {
        // A user near the device, so the list has a row while nobody is signed in.
        person("路人", 37.001, 115);
        locate(37, 115);
        MainActivity main = start();
        // The login shortcut shows at once, before any reply.
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_iv).getVisibility());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Without a token, a row leads to LoginActivity instead of the profile.
        click(row(list, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The "more" button shows this toast and also opens LoginActivity.
        click(main.findViewById(R.id.gd_iv));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** No fix yet: no list; the client tries again after its interval and the list comes once a fix is there. */
    @Test
    public void noLocationYetThenRetried() throws Exception {
        Db.User me = Backend.signIn("13900050003", "我");
        person("远方", 39.001, 117);
        // No locate() call here, so the device has no last known position.
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Three seconds of looper time, a 300 ms sleep, then another idle give any request time to
        // come back.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Nothing is listed, and the user's stored position is still 0.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, me.lat, 0);
        locate(39, 117);
        // With a position now set, three more seconds of looper time let the client's retry run
        // and the list load.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("远方", text(row(list, 0), R.id.nc_tv));
    }

    /** J17: add a friend by plate (without its region) or mobile; an empty field and a hidden user are refused. */
    @Test
    public void addFriendByPlateOrMobile() throws Exception {
        Backend.signIn("13900050004", "我");
        // Position 0, 0, so this user never shows among nearby people.
        Db.User friend = person("车友", 0, 0);
        friend.job_number = "京B22222";
        MainActivity main = start();
        popupEntry(main, R.id.jhy_ll);
        AddFriendActivity add = open(AddFriendActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("添加车友", text(add.getWindow().getDecorView(), R.id.title_tv));
        EditText input = add.findViewById(R.id.title_et);

        // Searching with an empty field is refused with this toast.
        click(add.findViewById(R.id.ss_iv));
        assertEquals("请输入车牌号/手机号", ShadowToast.getTextOfLatestToast());

        // The field upper-cases what is typed: "b22222" reads back as "B22222".
        input.setText("b22222");
        assertEquals("B22222", input.getText().toString());
        click(add.findViewById(R.id.ss_iv));
        // The plate without its region character matches 京B22222, and the profile opens with that
        // user's id.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(friend.id + "", open(FindHeadDetailsActivity.class, shadowOf(add).getNextStartedActivity()).getIntent().getStringExtra("to_uid"));

        // The mobile search is started by the IME search action instead of the button.
        input.setText(friend.mobile);
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(friend.id + "", shadowOf(add).getNextStartedActivity().getStringExtra("to_uid"));

        // the user turned "find me by mobile" off (AddStyleActivity, issue 4)
        Db.userSettings.put(friend.id, Collections.singletonMap("mobile", 0));
        // Resetting first, so the wait sees only the toast of this search.
        ShadowToast.reset();
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有找到该车友", ShadowToast.getTextOfLatestToast());
        // No profile is opened for the hidden user.
        assertEquals(null, shadowOf(add).getNextStartedActivity());
    }

    /** J18: a photo of a plate → upload → OCR (tesseract) → the users with that plate → a row opens the profile. */
    @Test
    public void platePhotoFindsItsOwner() throws Exception {
        Backend.signIn("13900050005", "我");
        Db.User owner = person("车主", 0, 0);
        owner.job_number = "苏KM4829";
        // Draws "KM4829" in black bold 72 pt sans-serif on a white 480 by 120 PNG; the region
        // character of 苏KM4829 is not drawn.
        File photo = File.createTempFile("plate", ".png");
        BufferedImage image = new BufferedImage(480, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 480, 120);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 72));
        g.drawString("KM4829", 20, 90);
        g.dispose();
        ImageIO.write(image, "png", photo);

        MainActivity main = start();
        popupEntry(main, R.id.scp_ll);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // The camera is started for a result with this request code.
        assertEquals(909, camera.requestCode);
        // The same start is also recorded in the plain started-activity queue; removing it there
        // leaves the later peek for the search intent only.
        shadowOf(main).getNextStartedActivity();
        // Only the compressed path is set; the photo is expected to be read from there.
        LocalMedia media = new LocalMedia();
        media.setCompressPath(photo.getPath());
        // The result intent is built by PictureSelector itself, as the camera would return it.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
        // Upload and recognition answer asynchronously; the search screen is started once the text
        // is back.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent search = shadowOf(main).getNextStartedActivity();
        // The recognised text is passed on as the search content.
        assertEquals("KM4829", search.getStringExtra("content"));

        SearchResultActivity result = open(SearchResultActivity.class, search);
        RecyclerView list = result.findViewById(R.id.recyclerView);
        // Only the owner of that plate is listed, and the row opens that owner's profile.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("车主", text(row(list, 0), R.id.nc_tv));
        click(row(list, 0));
        assertEquals(owner.id + "", shadowOf(result).getNextStartedActivity().getStringExtra("to_uid"));
    }

    /** A plate that nobody has: the result screen says so. */
    @Test
    public void searchWithoutResults() throws Exception {
        Backend.signIn("13900050006", "我");
        // Built straight from an intent whose content no seeded user's plate matches.
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("content", "QX0000")).setup().get();
        // The empty result is reported by a toast, and the list stays at zero rows.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有找到相关车友", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}

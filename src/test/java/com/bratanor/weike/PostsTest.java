/*
 * Robolectric tests that drive the post screens (feed, details, publishing, forwarding, new
 * messages, my posts and collections) against an in-process backend whose state lives in the
 * static members of Db. Each test seeds Db directly with topic(), builds activities, taps views
 * through tap(), and polls with waitFor() until server replies show up in the views or in Db.
 * Screen changes are followed by reading the next started intent off the shadow activity and
 * building the target with next(from, type). Seeding and pullShowsNoStaleRow both lock on
 * Db.class. The tests expect the app to act as me, the second user signed in, and switch identity
 * by writing a token into SPUtils.
 */
package com.bratanor.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.activity.FindForwardActivity;
import com.bratanor.weike.activity.FindListDetailsActivity;
import com.bratanor.weike.activity.FindNewMessageActivity;
import com.bratanor.weike.activity.FindReleaseActivity;
import com.bratanor.weike.activity.FindReleaseAddressActivity;
import com.bratanor.weike.activity.ImagePagerActivity;
import com.bratanor.weike.activity.MyCollectActivity;
import com.bratanor.weike.activity.MyDtActivity;
import com.bratanor.weike.activity.MyDtDetailsActivity;
import com.bratanor.weike.activity.OrtherDtActivity;
import com.bratanor.weike.activity.VideoPlayActivity;
import com.bratanor.weike.fragment.FindFragment;
import com.bratanor.weike.bean.FindListBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.jzvd.JzvdStd;
import server.Db;

/** Issue 6: the 动态 tab, post details and comments, publishing, forwarding, my posts and collections. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    /**
     * Seed for phone numbers, started at a value from 0 to 4999 taken from the clock so that
     * separate runs are likely to begin at different numbers; next() advances it by one per call.
     */
    private static int mobile = (int) (System.nanoTime() % 5000);
    /**
     * Both users are signed in afresh before every test, so each test gets new accounts and tokens
     * while Db's lists keep the rows of earlier tests.
     */
    private Db.User me;
    private Db.User other;

    @Before
    public void setUp() throws Exception {
        // The backend is started before the sign-ins because they go through it.
        Backend.start();
        // The other user signs in first and me second; the assertions in the tests expect the app
        // to then act as me.
        other = Backend.signIn(next(), "老王");
        me = Backend.signIn(next(), "小李");
    }

    @After
    public void tearDown() {
        // Runs tasks still queued on the main looper once a test ends.
        ShadowLooper.idleMainLooper();
    }

    /** A tap; the main looper then runs what it posted (ButterKnife lets the next click through only then). */
    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String next() {
        // Builds an 11-digit number from a fixed 7-digit prefix and a 4-digit suffix; with mobile
        // at 42 it returns "13900600042" and mobile becomes 43, and the modulo keeps the suffix to
        // four digits once mobile passes 9999.
        return "1390060" + String.format("%04d", mobile++ % 10000);
    }

    /** Waits for the server's replies; the main looper's clock goes on too (animations, layout frames). */
    static void waitFor(BooleanSupplier condition) {
        // At most 150 rounds of 20 ms, so about 3 s of real time and 3 s of looper time; a
        // condition that already holds returns at once without sleeping.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            try {
                // The real sleep gives the server's threads time to answer before the looper runs
                // the callbacks they posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
            // Advancing the looper clock by the same 20 ms lets delayed tasks such as animations
            // and layout frames run along with the replies.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition still false after the last round fails
        // here with an assertion error.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Adds a post straight to Db without going through the app: the content equals the title,
     * video is a path or "" for none, and each image path gets a matching size map. The live
     * object is returned so tests can read its likes and other fields after the app acts on it.
     */
    static Db.Topic topic(Db.User author, String title, String video, String... images) {
        // Taken under the Db.class lock, the same lock the tests hold while they seed or inspect
        // Db.
        synchronized (Db.class) {
            Db.Topic topic = new Db.Topic();
            topic.id = Db.nextId();
            topic.user_id = author.id;
            topic.title = title;
            topic.content = title;
            // Every seeded post gets the same fixed time, so within the tests their order on
            // screen comes from the order in which they were added.
            topic.created_at = "2026-01-01 10:00";
            topic.video = video;
            for (String image : images) {
                topic.images.add(image);
                // Each image gets a mutable map of width 4 and height 3, kept at the same index in
                // images_arr as the path in images.
                topic.images_arr.add(new java.util.HashMap<>(java.util.Map.of("width", 4, "height", 3)));
            }
            // Appended last; the feed tests expect the newest addition in row 0.
            Db.topics.add(topic);
            return topic;
        }
    }

    /** While the server holds its reply, a pull to refresh leaves no row of the old list on the screen. */
    static void pullShowsNoStaleRow(com.scwang.smart.refresh.layout.SmartRefreshLayout refresh, RecyclerView list) {
        // Both looper idles and the check run while this thread holds the Db.class lock.
        synchronized (Db.class) {
            // Two seconds of looper time let any refresh animation still running settle, so
            // autoRefresh is able to start a new one.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // autoRefresh must report that it started; the second pull in newMessagesOnMyPosts
            // depends on the first one having ended.
            assertTrue(refresh.autoRefresh());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // Position 0 must have no view holder, so the old rows were cleared from the screen
            // before the reply came in.
            assertNull(list.findViewHolderForAdapterPosition(0));
        }
    }

    static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more than position items and that row is laid out;
        // position 1, for example, needs a count of at least 2 and a bound holder.
        waitFor(() -> list.getAdapter().getItemCount() > position && list.findViewHolderForAdapterPosition(position) != null);
        // The holder is read again after the wait, and it may differ from any holder seen before a
        // rebind.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        // The id must name a TextView in parent; any other view type throws ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the shadow's queue, so each started activity can be read only once,
        // and a later call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent, so the extras set by the caller reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Dialog type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.content_et)).setText(text);
        tap(dialog.findViewById(R.id.release_tv));
        return dialog;
    }

    /** A place near the Forbidden City, picked from the nearby list; its result goes back to the caller. */
    private static void pickPlace(Activity caller) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9160);
        location.setLongitude(116.3970);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Sets a last known GPS fix, which the place screen reads before it searches for places
        // nearby.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        tap(caller.findViewById(R.id.dz_ll));
        // The place screen is started for a result, so its intent is read from the for-result
        // queue rather than the plain one.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        FindReleaseAddressActivity places = Robolectric.buildActivity(FindReleaseAddressActivity.class, intent).setup().get();
        ListView list = places.findViewById(R.id.address_lv);
        // Waits for the search results to fill the list; the first row must be the expected place.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("故宫博物院", ((com.amap.api.services.core.PoiItem) list.getAdapter().getItem(0)).getTitle());
        // Choosing row 0 must finish the place screen straight away with its result.
        list.performItemClick(null, 0, 0);
        assertTrue(places.isFinishing());
        // The result is passed back to the caller by hand with the same intent, which is how the
        // caller's result callback receives the chosen place.
        shadowOf(caller).receiveResult(intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    /** Images picked from the album; the grid then shows them and the "+" tile. */
    private static RecyclerView pick(FindReleaseActivity release, String... names) throws Exception {
        tap(release.findViewById(R.id.release_trends_add));
        // Called after the add dialog is open and before its album button is tapped.
        Backend.pictureSelectorReady();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album));
        Intent gallery = shadowOf(release).getNextStartedActivityForResult().intent;
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File file = new File(release.getCacheDir(), name);
            // Each file gets three bytes so that it exists on disk when the app reads or uploads
            // it.
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            // The compressed path is set to the same file, so either path the app reads leads to
            // the written bytes.
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        // Delivers the picks as the album's result, packed the way PictureSelector packs them.
        shadowOf(release).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        RecyclerView tiles = release.findViewById(R.id.release_trends_rv);
        // The grid holds one tile per image plus the "+" tile: two names give 3 tiles.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == names.length + 1);
        return tiles;
    }

    private MainActivity feed() {
        // Launched with ACTION_MAIN, as the launcher would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Tapping the tab switches the main screen to the feed fragment; the extra idle lets the
        // fragment's first work run.
        tap(main.findViewById(R.id.find_tv));
        ShadowLooper.idleMainLooper();
        return main;
    }

    private RecyclerView feedList(MainActivity main) {
        return MainActivityTest.view(main, FindFragment.class, R.id.recyclerView);
    }

    /** J21: the feed tab lists posts, newest first and paged; a row likes, forwards, opens images and plays a video. */
    @Test
    public void feedListsPagesAndActsOnRows() throws Exception {
        // Db keeps rows from earlier tests, so the expected totals are counted from this starting
        // size.
        int before = Db.topics.size();
        // Eleven plain posts plus the two below make 13 new posts, more than the first page of 10.
        for (int i = 0; i < 11; i++) {
            topic(other, "旧动态" + i, "");
        }
        Db.Topic pictures = topic(other, "两张图", "", "uploads/a.jpg", "uploads/b.jpg");
        Db.Topic video = topic(other, "一段视频", "video/v1.mp4");
        MainActivity main = feed();
        RecyclerView list = feedList(main);
        View first = row(list, 0);
        assertEquals("一段视频", text(first, R.id.nr_tv));
        assertEquals("老王", text(first, R.id.nc_tv));
        // The first page holds 10 rows even though more posts exist.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, first.findViewById(R.id.del_iv).getVisibility());

        com.scwang.smart.refresh.layout.SmartRefreshLayout srl = MainActivityTest.view(main, FindFragment.class, R.id.refreshLayout);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(srl.autoLoadMore());
        // Loading more adds the next page; with no earlier rows, before is 0 and the list grows to
        // 13, and with 10 or more earlier rows it reaches the 20-row cap.
        waitFor(() -> list.getAdapter().getItemCount() == Math.min(20, before + 13));

        // The like is tapped on the view found before paging; once the server records it, row 0 is
        // read again because it may have been rebound.
        tap(first.findViewById(R.id.dz_iv));
        waitFor(() -> video.likes.contains(me.id));
        waitFor(() -> "1".equals(text(row(list, 0), R.id.dz_tv)));

        // Tapping play on the row opens the player screen with the post's video path rather than
        // playing inline.
        tap(((JzvdStd) row(list, 0).findViewById(R.id.jz_video)).startButton);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("video/v1.mp4", play.getStringExtra("video_url"));

        tap(row(list, 0).findViewById(R.id.share_iv));
        FindForwardActivity forward = next(main, FindForwardActivity.class);
        assertEquals("一段视频", text(forward.getWindow().getDecorView(), R.id.nr_tv));

        // Row 1 is the two-image post, the second newest; tapping its second image opens the pager
        // at index 1 with all of the post's images.
        RecyclerView grid = row(list, 1).findViewById(R.id.recyclerView);
        tap(row(grid, 1).findViewById(R.id.head_iv));
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(pictures.images, pager.getSerializableExtra("image_urls"));
        assertEquals(1, pager.getIntExtra("image_index", -1));
    }

    /** J22: post details show comments; I comment, reply, like, collect and delete my own post. */
    @Test
    public void detailsCommentReplyLikeCollectDelete() throws Exception {
        Db.Topic topic = topic(me, "我的动态", "");
        MainActivity main = feed();
        // Tapping the row itself, not one of its buttons, opens the details screen.
        tap(row(feedList(main), 0));
        FindListDetailsActivity details = next(main, FindListDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        waitFor(() -> "我的动态".equals(text(root, R.id.nr_tv)));
        // The delete button shows because the post belongs to me.
        assertEquals(View.VISIBLE, root.findViewById(R.id.del_iv).getVisibility());

        tap(root.findViewById(R.id.pl_iv));
        // The comment button opens a dialog; type() fills it and sends, and one comment row must
        // then appear along with the success toast.
        type(ShadowDialog.getLatestDialog(), "第一条评论");
        RecyclerView comments = details.findViewById(R.id.pl_recycler);
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Tapping a comment's text opens a reply dialog; the reply is listed under that comment as
        // "replier回复commenter：text", here me replying to me.
        tap(row(comments, 0).findViewById(R.id.plnr_tv));
        type(ShadowDialog.getLatestDialog(), "回复一下");
        waitFor(() -> ((RecyclerView) row(comments, 0).findViewById(R.id.recyclerView)).getAdapter() != null);
        RecyclerView replies = row(comments, 0).findViewById(R.id.recyclerView);
        assertEquals("小李回复小李：回复一下", text(row(replies, 0), R.id.content_tv));
        // A pull to refresh must clear the rows first, then load the comment again into row 0.
        pullShowsNoStaleRow(details.findViewById(R.id.refreshLayout), comments);
        assertEquals("第一条评论", text(row(comments, 0), R.id.plnr_tv));

        // Two taps on like add the like and then take it back, the count going 1 and then 0.
        tap(root.findViewById(R.id.dz_iv));
        waitFor(() -> "1".equals(text(root, R.id.dz_tv)));
        assertTrue(topic.likes.contains(me.id));
        tap(root.findViewById(R.id.dz_iv));
        waitFor(() -> "0".equals(text(root, R.id.dz_tv)));
        // Collecting adds the post's id to my collection set on the server.
        tap(root.findViewById(R.id.sc_iv));
        waitFor(() -> Db.of(Db.collects, me.id).contains(topic.id));

        tap(root.findViewById(R.id.del_iv));
        // Confirming the dialog deletes the post; the details screen finishes and the post is gone
        // from Db.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(details::isFinishing);
        assertFalse(Db.topics.contains(topic));
    }

    /** J23: publish text with images and a nearby place; the post is in the feed. */
    @Test
    public void publishTextImagesAndPlace() throws Exception {
        MainActivity main = feed();
        tap(main.findViewById(R.id.find_release_tv));
        FindReleaseActivity release = next(main, FindReleaseActivity.class);
        ((EditText) release.findViewById(R.id.nr_et)).setText("今天天气好");
        // The camera button must start an activity for a result; that result is never delivered,
        // so the images come from the album path in pick().
        tap(release.findViewById(R.id.release_trends_add));
        Backend.pictureSelectorReady();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_photograph));
        assertNotNull(shadowOf(release).getNextStartedActivityForResult());
        // Takes the camera intent off the plain started-activity queue as well.
        shadowOf(release).getNextStartedActivity();
        RecyclerView tiles = pick(release, "p1.jpg", "p2.jpg");
        // Two images and the "+" tile.
        assertEquals(3, tiles.getAdapter().getItemCount());
        pickPlace(release);
        assertEquals("故宫博物院", text(release.getWindow().getDecorView(), R.id.wz_tv));

        tap(release.findViewById(R.id.fb_tv));
        waitFor(release::isFinishing);
        // The newest post is the last one in Db.topics.
        Db.Topic posted = Db.topics.get(Db.topics.size() - 1);
        assertEquals("今天天气好", posted.title);
        assertEquals("故宫博物院", posted.address);
        assertEquals(2, posted.images.size());
        // The server stored the first uploaded image at the path the post names.
        assertTrue(Files.exists(Db.file(posted.images.get(0))));
        // A fresh main screen shows the new post first in the feed.
        MainActivity again = feed();
        assertEquals("今天天气好", text(row(feedList(again), 0), R.id.nr_tv));
    }

    /**
     * Android tells an IP literal from a host name without a lookup; Robolectric's stand-in looks the name
     * up, so "localhost" would pass for an IP (and the OSS SDK would take the IP path). This one does not.
     */
    @Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
    public static class ShadowNumericAddress {
        @Implementation
        protected static InetAddress parseNumericAddressNoThrow(String address) {
            try {
                return address.matches("[0-9.]+|.*:.*") ? InetAddress.getByName(address) : null;
            } catch (UnknownHostException e) {
                // Text that fits the pattern but cannot be resolved is also treated as not
                // numeric.
                return null;
            }
        }
    }

    /** J23: one video goes up to the OSS endpoint with keys the server issued, and then the post names it; over 15 s is refused. */
    @Test
    @Config(shadows = ShadowNumericAddress.class)
    public void publishVideoThroughOss() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), "a short video".getBytes());
        File longClip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.mp4");
        Files.write(longClip.toPath(), "a long video".getBytes());
        // A duration of 20000 ms, 20 s, is given only to the long clip; the publish check refuses
        // it with a toast because it is over 15 s.
        ShadowMediaMetadataRetriever.addMetadata(longClip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        // Built without an intent; the video button in the add dialog opens a chooser started for
        // a result, and the picked file comes back as the result's data URI.
        FindReleaseActivity release = Robolectric.buildActivity(FindReleaseActivity.class).setup().get();
        tap(release.findViewById(R.id.release_trends_add));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_video));
        Intent chooser = shadowOf(release).getNextStartedActivityForResult().intent;

        shadowOf(release).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(longClip)));
        tap(release.findViewById(R.id.fb_tv));
        assertEquals("视频不能超过15秒", ShadowToast.getTextOfLatestToast());

        // a clip that is gone by the time it goes up: nothing is posted, the screen stays
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4");
        Files.write(gone.toPath(), "gone".getBytes());
        shadowOf(release).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(gone)));
        // The file is deleted after it is picked but before publishing, so the upload cannot read
        // it.
        Files.delete(gone.toPath());
        int before = Db.topics.size();
        tap(release.findViewById(R.id.fb_tv));
        // The failure toast comes from a server round trip, so it is waited for; the screen must
        // stay open and no post may be added.
        waitFor(() -> release.getString(R.string.onFailure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(release.isFinishing());
        assertEquals(before, Db.topics.size());

        shadowOf(release).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
        // Picking a readable clip shows the video preview in place of the image grid.
        assertEquals(View.VISIBLE, release.findViewById(R.id.release_trends_video_show).getVisibility());
        tap(release.findViewById(R.id.fb_tv));
        waitFor(release::isFinishing);
        Db.Topic posted = Db.topics.get(Db.topics.size() - 1);
        assertTrue(posted.video.startsWith("video/"));
        // The server may write the uploaded file after the post is already recorded, so its
        // existence is waited for before the bytes are compared.
        waitFor(() -> Files.exists(Db.file(posted.video)));
        assertEquals("a short video", new String(Files.readAllBytes(Db.file(posted.video))));
    }

    /** J24: forward a post with a comment and a place; the forward is in the feed. */
    @Test
    public void forwardWithCommentAndPlace() throws Exception {
        topic(other, "值得一看", "", "uploads/x.jpg");
        MainActivity main = feed();
        // The forward button on row 0 opens the forward screen for that post.
        tap(row(feedList(main), 0).findViewById(R.id.share_iv));
        FindForwardActivity forward = next(main, FindForwardActivity.class);
        ((EditText) forward.findViewById(R.id.nr_et)).setText("转给大家");
        pickPlace(forward);
        tap(forward.findViewById(R.id.fb_tv));
        waitFor(forward::isFinishing);
        Db.Topic posted = Db.topics.get(Db.topics.size() - 1);
        // The forward is a new post by me that carries the chosen place and copies the original's
        // image list.
        assertEquals(me.id, posted.user_id);
        assertEquals("故宫博物院", posted.address);
        assertEquals(Arrays.asList("uploads/x.jpg"), posted.images);
        MainActivity again = feed();
        View first = row(feedList(again), 0);
        assertEquals("转给大家", text(first, R.id.nr_tv));
        // The feed row shows the forward comment as its text and the place in its address field.
        assertEquals("故宫博物院", text(first, R.id.dd_tv));
    }

    /** J25: likes and comments on my posts are listed as new messages; 清空 clears the list. */
    @Test
    public void newMessagesOnMyPosts() throws Exception {
        Db.Topic mine = topic(me, "求点赞", "");
        // Switching the stored token makes the app act as the other user, who likes and comments
        // on my post.
        com.bratanor.weike.utils.SPUtils.setString(RuntimeEnvironment.getApplication(), "token", other.token);
        FindListDetailsActivity details = Robolectric.buildActivity(FindListDetailsActivity.class,
                new Intent().putExtra("topic_id", mine.id + "")).setup().get();
        View root = details.getWindow().getDecorView();
        waitFor(() -> "求点赞".equals(text(root, R.id.nr_tv)));
        tap(root.findViewById(R.id.dz_iv));
        waitFor(() -> mine.likes.contains(other.id));
        tap(root.findViewById(R.id.pl_iv));
        type(ShadowDialog.getLatestDialog(), "赞一个");
        waitFor(() -> Db.comments.stream().anyMatch(c -> c.topic_id == mine.id));

        // Back to me, to read the messages my posts received.
        com.bratanor.weike.utils.SPUtils.setString(RuntimeEnvironment.getApplication(), "token", me.token);
        MainActivity main = feed();
        tap(main.findViewById(R.id.find_msg_tv));
        FindNewMessageActivity messages = next(main, FindNewMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // The comment is listed in row 0 and the like in row 1; only the like row shows the like
        // icon.
        View comment = row(list, 0);
        assertEquals("老王", text(comment, R.id.nc_tv));
        assertEquals("赞一个", text(comment, R.id.nr_tv));
        assertEquals(View.GONE, comment.findViewById(R.id.dz_iv).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.dz_iv).getVisibility());
        // a pull to refresh ends once the list is back, so the next one can start
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = messages.findViewById(R.id.refreshLayout);
        // Two pulls in a row: the second can start only if the first ended when its list came
        // back.
        pullShowsNoStaleRow(refresh, list);
        assertEquals("赞一个", text(row(list, 0), R.id.nr_tv));
        pullShowsNoStaleRow(refresh, list);
        // Both messages come back after the second pull.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tap(messages.findViewById(R.id.right_icon_ll));
        // Clearing empties the list at once, without waiting for the server.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** J26: someone's posts from their profile, my posts, and a post's details from my posts. */
    @Test
    public void someonesPostsAndMine() throws Exception {
        topic(other, "一张图", "", "uploads/one.jpg");
        topic(other, "老王的动态", "");
        Db.Topic mineTopic = topic(me, "我自己的", "");
        // A comment from the other user on my post is seeded for the details screen below.
        synchronized (Db.class) {
            Db.Comment comment = new Db.Comment();
            comment.id = Db.nextId();
            comment.topic_id = mineTopic.id;
            comment.user_id = other.id;
            comment.content = "不错";
            Db.comments.add(comment);
        }
        OrtherDtActivity theirs = Robolectric.buildActivity(OrtherDtActivity.class,
                new Intent().putExtra("to_uid", other.id + "").putExtra("name", "老王")).setup().get();
        RecyclerView list = theirs.findViewById(R.id.recyclerView);
        assertEquals("老王的动态", text(row(list, 0), R.id.nr_tv));
        // Only that user's two posts are listed, newest first.
        assertEquals(2, list.getAdapter().getItemCount());
        pullShowsNoStaleRow(theirs.findViewById(R.id.refreshLayout), list);
        tap(row(list, 0).findViewById(R.id.share_iv));
        assertEquals("老王的动态", text(next(theirs, FindForwardActivity.class).getWindow().getDecorView(), R.id.nr_tv));
        // the row that showed the one image is reused for the text post: no image stays on it
        RecyclerView.ViewHolder pictured = list.getChildViewHolder(row(list, 1));
        assertEquals(View.VISIBLE, pictured.itemView.findViewById(R.id.content_iv).getVisibility());
        // Rebinding the holder of row 1, the image post, with position 0, the text post, must hide
        // the image.
        list.getAdapter().bindViewHolder(pictured, 0);
        assertEquals(View.GONE, pictured.itemView.findViewById(R.id.content_iv).getVisibility());

        MyDtActivity mine = Robolectric.buildActivity(MyDtActivity.class).setup().get();
        RecyclerView myList = mine.findViewById(R.id.recyclerView);
        // My posts screen holds only my one post; tapping its row opens my post details.
        tap(row(myList, 0));
        assertEquals(1, myList.getAdapter().getItemCount());
        MyDtDetailsActivity details = next(mine, MyDtDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        waitFor(() -> "我自己的".equals(text(root, R.id.nr_tv)));
        assertEquals("我的动态详情", text(root, R.id.title_tv));
        assertEquals(View.VISIBLE, root.findViewById(R.id.del_iv).getVisibility());
        // The heading counts the seeded comment.
        waitFor(() -> "全部评论(1)".equals(text(root, R.id.bt_tv)));
        RecyclerView comments = details.findViewById(R.id.pl_recycler);
        // The comment row must be laid out before the pull, so that the pull's clearing of it can
        // be checked.
        row(comments, 0);
        pullShowsNoStaleRow(details.findViewById(R.id.refreshLayout), comments);
        assertEquals("不错", text(row(comments, 0), R.id.plnr_tv));
        // Two taps on like add the like and then take it back.
        tap(root.findViewById(R.id.dz_iv));
        waitFor(() -> "1".equals(text(root, R.id.dz_tv)));
        tap(root.findViewById(R.id.dz_iv));
        waitFor(() -> "0".equals(text(root, R.id.dz_tv)));
    }

    /** J27: my collections list the posts and chat messages I collected; a post opens, forwards and is un-collected. */
    @Test
    public void collectionsListAndOpen() throws Exception {
        Db.Topic pictured = topic(other, "一张图", "", "uploads/one.jpg");
        Db.Topic kept = topic(other, "收藏的动态", "");
        synchronized (Db.class) {
            // The image post is collected first and the text post second; the list then shows the
            // text post in row 0.
            Db.of(Db.collects, me.id).add(pictured.id);
            Db.of(Db.collects, me.id).add(kept.id);
            Db.CollectedMessage message = new Db.CollectedMessage();
            message.owner = me.id;
            message.from = other.id;
            message.type = 1;
            message.content = "记得带钥匙";
            message.created_at = "2026-01-02 09:00";
            Db.collectedMessages.add(message);
        }
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        assertEquals("收藏的动态", text(row(list, 0), R.id.nr_tv));
        // the row that showed the one image is reused for the text post: no image stays on it
        RecyclerView.ViewHolder reused = list.getChildViewHolder(row(list, 1));
        // Row 1 shows the one image, and rebinding it as row 0 must leave no image on it.
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.content_iv).getVisibility());
        list.getAdapter().bindViewHolder(reused, 0);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.content_iv).getVisibility());
        // Rebinds every row so the holder that was rebound by hand shows its own post again before
        // the next taps.
        list.getAdapter().notifyDataSetChanged();
        tap(row(list, 0).findViewById(R.id.share_iv));
        FindForwardActivity forward = next(collect, FindForwardActivity.class);
        assertEquals("收藏的动态", text(forward.getWindow().getDecorView(), R.id.nr_tv));
        // Opening a collected post uses the same details screen, titled for collections.
        tap(row(list, 0));
        MyDtDetailsActivity details = next(collect, MyDtDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        waitFor(() -> "收藏的动态".equals(text(root, R.id.nr_tv)));
        assertEquals("我的收藏详情", text(root, R.id.title_tv));

        // The delete button on a collected row removes it from my collection after the dialog is
        // confirmed; the list drops to one row.
        View del = row(list, 0).findViewById(R.id.del_iv);
        assertEquals(View.VISIBLE, del.getVisibility());
        tap(del);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(Db.of(Db.collects, me.id).contains(kept.id));

        // The messages tab lists collected chat messages; the one seeded message shows its text,
        // and its tip begins with the sender's name.
        tap(collect.findViewById(R.id.collect_msg_tv));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("记得带钥匙", text(row(list, 0), R.id.content_tv));
        assertTrue(text(row(list, 0), R.id.tip_tv).startsWith("老王"));
    }

    /** J28: a video plays from the server; the image pager pages through a post's images. */
    @Test
    public void videoPlaysAndImagesPage() {
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("video_url", "video/v2.mp4")).setup().get();
        JzvdStd player = play.findViewById(R.id.jz_video);
        // The player's URL is the server base Constants.IP2 with the relative path appended.
        assertEquals(com.bratanor.weike.httpconfig.Constants.IP2 + "video/v2.mp4", player.jzDataSource.getCurrentUrl());
        // Posting the string "finish" on the default EventBus closes the player.
        org.greenrobot.eventbus.EventBus.getDefault().post("finish");
        assertTrue(play.isFinishing());

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, new Intent()
                .putExtra("image_urls", new ArrayList<>(Arrays.asList("uploads/1.jpg", "uploads/2.jpg", "uploads/3.jpg")))
                .putExtra("image_index", 1)).setup().get();
        // Index 1 of three images shows as "2/3", the count starting from 1; moving to page 2
        // shows "3/3".
        assertEquals("2/3", text(pager.getWindow().getDecorView(), R.id.image_index_tv));
        ((androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.image_pager)).setCurrentItem(2);
        assertEquals("3/3", text(pager.getWindow().getDecorView(), R.id.image_index_tv));
    }

    /** Publishing with no text and nothing picked is refused; so is an empty comment and deleting another's post. */
    @Test
    public void emptyPostsAndCommentsAndOthersDeletesAreRefused() throws Exception {
        FindReleaseActivity release = Robolectric.buildActivity(FindReleaseActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.nr_et)).setText("   ");
        int before = Db.topics.size();
        tap(release.findViewById(R.id.fb_tv));
        assertEquals("请输入这一刻想法", ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());
        assertEquals(before, Db.topics.size());

        Db.Topic theirs = topic(other, "别人的", "");
        MyDtDetailsActivity details = Robolectric.buildActivity(MyDtDetailsActivity.class,
                new Intent().putExtra("topic_id", theirs.id + "").putExtra("flag", "dt")).setup().get();
        View root = details.getWindow().getDecorView();
        waitFor(() -> "别人的".equals(text(root, R.id.nr_tv)));
        assertEquals(View.GONE, root.findViewById(R.id.del_iv).getVisibility());
        tap(root.findViewById(R.id.pl_iv));
        type(ShadowDialog.getLatestDialog(), "  ");
        // A blank comment is not sent, so there is no reply to wait for; one idle is enough before
        // checking that no comment was stored.
        ShadowLooper.idleMainLooper();
        assertFalse(Db.comments.stream().anyMatch(c -> c.topic_id == theirs.id));
        // performClick still runs the hidden button's listener; the server refuses the deletion
        // and the post stays.
        tap(root.findViewById(R.id.del_iv));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "只能删除自己的动态".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Db.topics.contains(theirs));
    }

    /** A like on a liked post takes the like back, on the row and on the server. */
    @Test
    public void likeOnALikedPostUnlikes() throws Exception {
        Db.Topic liked = topic(other, "点过赞的", "");
        // The post is seeded with likes from both users, so the row shows 2, and my tap takes mine
        // back, leaving 1.
        liked.likes.add(me.id);
        liked.likes.add(other.id);
        MainActivity main = feed();
        RecyclerView list = feedList(main);
        assertEquals("2", text(row(list, 0), R.id.dz_tv));
        tap(row(list, 0).findViewById(R.id.dz_iv));
        waitFor(() -> !liked.likes.contains(me.id));
        waitFor(() -> "1".equals(text(row(list, 0), R.id.dz_tv)));
    }

    /** Dragging the last image onto the delete bar brings back the add tile; the post is then plain text. */
    @Test
    public void deletingTheLastImage() throws Exception {
        FindReleaseActivity release = Robolectric.buildActivity(FindReleaseActivity.class).setup().get();
        RecyclerView tiles = pick(release, "only.jpg");
        // The activity's private ItemTouchHelper and that helper's callback are read by reflection
        // so a drag can be replayed directly.
        java.lang.reflect.Field helper = FindReleaseActivity.class.getDeclaredField("itemTouchHelper");
        helper.setAccessible(true);
        java.lang.reflect.Field callback = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        androidx.recyclerview.widget.ItemTouchHelper.Callback drag =
                (androidx.recyclerview.widget.ItemTouchHelper.Callback) callback.get(helper.get(release));
        // the image is let go below the grid, over the delete bar
        drag.onChildDraw(new android.graphics.Canvas(), tiles, tiles.getChildViewHolder(row(tiles, 0)),
                0, 2000, androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG, false);
        // Only the "+" tile is left; the grid is hidden and the add button shows again.
        assertEquals(1, tiles.getAdapter().getItemCount());
        assertEquals("松手即可删除", text(release.getWindow().getDecorView(), R.id.release_trends_tv));
        assertEquals(View.VISIBLE, release.findViewById(R.id.release_trends_add).getVisibility());
        assertEquals(View.INVISIBLE, tiles.getVisibility());
        ((EditText) release.findViewById(R.id.nr_et)).setText("只有文字");
        // With no images left the post is sent as text only.
        tap(release.findViewById(R.id.fb_tv));
        waitFor(release::isFinishing);
        Db.Topic posted = Db.topics.get(Db.topics.size() - 1);
        assertEquals("只有文字", posted.title);
        assertTrue(posted.images.isEmpty());
    }

    /** Signed out, the feed still lists posts; a like on a row asks to log in first. */
    @Test
    public void signedOutFeedAsksToLogIn() {
        topic(other, "谁都能看", "");
        // An empty token leaves the app signed out, yet the feed still lists posts.
        com.bratanor.weike.utils.SPUtils.setString(RuntimeEnvironment.getApplication(), "token", "");
        MainActivity main = feed();
        View first = row(feedList(main), 0);
        assertEquals("谁都能看", text(first, R.id.nr_tv));
        tap(first.findViewById(R.id.dz_iv));
        // A like while signed out shows the login toast and starts the login screen instead of
        // calling the server.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(com.bratanor.weike.activity.LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

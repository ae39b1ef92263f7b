package com.bratanor.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.activity.ReferralCodeActivity;
import com.bratanor.weike.zxing.activity.CaptureActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.Db;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** J10: my card shows the QR code the server made; scanning a photo of it opens my profile. */
    @Test
    public void cardQrScansToTheProfile() throws Exception {
        Db.User me = Backend.signIn("13900000010", "卡片");
        ReferralCodeActivity card = Robolectric.buildActivity(ReferralCodeActivity.class).setup().get();
        assertTrue(waitFor(() -> Files.isRegularFile(Db.file("qr/" + me.id + ".png"))));
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertNotNull(shadowOf(scan).getNextStartedActivity());
        scan.onActivityResult(909, Activity.RESULT_OK, picture(Db.file("qr/" + me.id + ".png").toString()));
        Intent profile = shadowOf(scan).getNextStartedActivity();
        assertEquals(FindHeadDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.id + "", profile.getStringExtra("to_uid"));
    }

    // ---- helpers

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    /** The result PictureSelector gives for one picture. */
    static Intent picture(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCompressPath(path);
        media.setCompressed(true);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return PictureSelector.putIntentResult(list);
    }
}

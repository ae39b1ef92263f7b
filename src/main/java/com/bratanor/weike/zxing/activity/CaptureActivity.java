/*
 * Scans a QR code from a camera photo. initData opens the camera at once through PictureSelector,
 * and the photo comes back in onActivityResult. decode then turns the photo into text with ZXing.
 * A text with the weike: prefix opens FindHeadDetailsActivity for the user id that follows the
 * prefix and closes this screen. Any other result shows a toast and leaves the screen open, so
 * sys_tv can take another photo.
 */
package com.bratanor.weike.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.bratanor.weike.R;
import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.views.GlideEngine;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 扫一扫: a camera photo of a QR code is decoded; a card's code ("weike:<user id>", shown by
 * ReferralCodeActivity) opens that user's profile.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.mine_sys));
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.sys_tv).setOnClickListener(this);
        openCamera();
    }

    @Override
    public void onClick(View view) {
        // Any other registered click, which is sys_tv, takes a new photo.
        if (view.getId() == R.id.left_back) {
            finish();
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        // Images only, no cropping, compressed; the result comes back under
        // PictureConfig.REQUEST_CAMERA, which onActivityResult checks for.
        PictureSelector.create(mInstance).openCamera(PictureMimeType.ofImage()).enableCrop(false).compress(true).loadImageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or any other request does nothing.
        if (requestCode == PictureConfig.REQUEST_CAMERA && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Decodes the compressed copy of the first result.
            String text = decode(BitmapFactory.decodeFile(selectList.get(0).getCompressPath()));
            if (text != null && text.startsWith("weike:")) {
                // Example: "weike:42" opens the profile screen with to_uid "42" and flag "sys".
                startActivity(new Intent(mInstance, FindHeadDetailsActivity.class)
                        .putExtra("to_uid", text.substring("weike:".length())).putExtra("flag", "sys"));
                finish();
            } else {
                // Also shown when the file can't be read or holds no code.
                ToastUtil.makeToast(mInstance, "未识别到车友名片二维码");
            }
        }
    }

    /** The QR code's text, or null when the picture holds none. */
    private String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // ARGB pixels row by row, with a stride equal to the width, as RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // HybridBinarizer turns the luminance into black and white, and MultiFormatReader
            // tries each format it supports; NotFoundException means no code was found.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}

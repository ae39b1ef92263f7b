/*
 * Lets the user submit a feedback text with an optional single image. Tapping the image slot opens
 * a bottom sheet that launches the gallery or the camera. The returned image is compressed,
 * previewed in the slot, Base64-encoded and uploaded at once, and the server's reply string is
 * kept in content_image. Submitting checks the text and posts it, adding that stored string as
 * imgs only if an upload has already succeeded. Both requests show a shared loading dialog that
 * each of their callbacks cancels, and a reply code of 1 means success.
 */
package com.bratanor.weike.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.PictureUtil;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.GlideEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.nr_et)
    EditText nrEt;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.release_trends_add)
    ImageView releaseTrendsAdd;

    private static final int IMAGE_PICKER = 1005;
    public static final int IMAGE_SIZE = 1;
    /**
     * Server-side value for the uploaded image, set only by a successful uploadtx reply. It stays
     * null until then, and a later pick replaces it only after that pick's own upload succeeds.
     */
    private String content_image;

    @Override
    public void initData() {
        titleTv.setText(getString(R.string.bzfk));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    /**
     * Single click entry point for four views. The binding class routes each of them here, and the
     * switch picks the action by view id.
     */
    @OnClick({R.id.release_trends_add, R.id.left_back, R.id.tj_tv, R.id.ck_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.ck_rl:
                startActivity(new Intent(mInstance, WebViewActivity.class).putExtra("flag", "5"));
                break;
            case R.id.release_trends_add:
                showHeadDialog();
                break;
            case R.id.tj_tv:
                // Whitespace-only text counts as empty and stops the submit here. The trimmed text
                // is used only for this check.
                if (TextUtils.isEmpty(nrEt.getText().toString().trim())){
                    ToastUtil.makeToast(mInstance, getString(R.string.input_nr));
                    return;
                };
               initTj();


                break;

        }
    }

    private void initTj() {
        ViewUtils.createLoadingDialog(mInstance,"");
        Map<String,Object> map = new HashMap<>();
        // The text is sent as typed, untrimmed, so leading or trailing spaces reach the server.
        map.put("content", nrEt.getText().toString());
        // imgs is left out entirely when no upload has succeeded yet, for example when the user
        // submits while the image upload is still running or after it failed.
        if (!TextUtils.isEmpty(content_image)){
            map.put("imgs", content_image);
        }
        // The loading dialog opened above is closed in both callbacks, so every outcome ends with
        // it dismissed.
        ApiManager.getInstence().getDailyService().addFeedback(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // Retrofit gives a null body for non-2xx responses. The catch below shows the
                    // failure toast for that.
                    String str = response.body().string();
                    Logger.getLogger().e("------"+str);
                    BaseJson bj = new Gson().fromJson(str,BaseJson.class);
                    // Code 1 means success and closes the activity. Any other code shows the
                    // server's msg and leaves the form open for another try.
                    if (bj.getCode() == 1){
                        ToastUtil.makeToast(mInstance,"反馈成功");
                        finish();
                    }else {
                        ToastUtil.makeToast(mInstance,bj.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
            }
        });
    }

    private void showHeadDialog() {
        View outerView = getLayoutInflater().inflate(R.layout.layout_photo_choose1, null);
        TextView photo_album_btn = outerView.findViewById(R.id.btn_photo_album);
        TextView photograph_btn = outerView.findViewById(R.id.btn_photograph);
        TextView cancel_btn = outerView.findViewById(R.id.cancel);

        // Each option button cancels this dialog before launching the picker, so the sheet is
        // already gone when the picker returns.
        final Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(outerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        photo_album_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Opens the gallery with a camera tile, one image at a time, compressed and
                // uncropped. The result comes back to onActivityResult with CHOOSE_REQUEST.
                PictureSelector.create(mInstance)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(true)
                        .compress(true)//是否压缩
                        .imageSpanCount(4)// 每行显示个数 int
                        .previewImage(true)    // 是否可预览图片 true or false
                        .enableCrop(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        photograph_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Camera capture also reports under CHOOSE_REQUEST, so onActivityResult handles
                // both sources in the same branch.
                PictureSelector.create(mInstance)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(false)
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window is made full width and content height with the DialogFragmentAnimation
        // transition. These attributes are applied through onWindowAttributesChanged before show.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a non-OK result and leaves both the slot and content_image
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                // Single selection mode means only the first entry is read. compress(true) in both
                // picker calls is what makes getCompressPath the source file.
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                String file_path = images.get(0).getCompressPath();

                String tmpPath = "";
                try {
                    // A second compression writes into a temp file from PictureUtil. The preview,
                    // decode and upload all read that output path, not the picker's file.
                    File tmpFile = PictureUtil.createTmpFile(mInstance);
                    tmpPath = tmpFile.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String ImgFilePath = PictureUtil.compressImage(file_path, tmpPath, 30);
                // Clearing the background removes the placeholder so only the picked image shows
                // in the slot.
                releaseTrendsAdd.setBackground(null);
                Glide.with(mInstance).load(Uri.fromFile(new File(ImgFilePath))).into(releaseTrendsAdd);
                Bitmap bitmap = BitmapFactory.decodeFile(ImgFilePath);
                // The upload starts right away. Its reply, not the local file, is what a later
                // submit sends.
                uploadtx(getStringImage(bitmap));
            }
        }
    }
    /**
     * Sends one Base64 image string and, on code 1, stores the reply's data in content_image.
     * Failures only show a toast, so any earlier value stays in place.
     */
    private void uploadtx(String img) {
        ViewUtils.createLoadingDialog(mInstance,"");
        ApiManager.getInstence().getDailyService().base64Upload(img).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String str = response.body().string();
                    Logger.getLogger().e("------"+str);
                    BaseJson bj = new Gson().fromJson(str,BaseJson.class);
                    if (bj.getCode() == 1){
                        // data is cast to String. A non-string payload throws here, and the catch
                        // shows the failure toast.
                        content_image = (String) bj.getData();
                    }else {
                        ToastUtil.makeToast(mInstance,bj.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
            }
        });
    }
    /**
     * Re-encodes the bitmap as JPEG at quality 100, then as Base64 with the DEFAULT flag, which
     * wraps the output with line breaks.
     */
    private String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }
}

/*
 * Lets the user compose and publish a post that is plain text, text with up to nine images, or
 * text with one video, plus an optional location. The string field theType tracks which of the
 * three modes is active, and the publish button branches on it. Images are chosen with
 * PictureSelector and kept in two parallel lists that end with a "+" placeholder entry; a
 * three-column grid shows them and supports drag-to-reorder and drag-to-delete. When the post is
 * published, images are sent as Base64 text to an upload endpoint, and a video is uploaded to OSS
 * with short-lived server credentials. Either path then hands the returned image string or object
 * key to initRelease, which calls topic_add. On success it posts "release" on EventBus and closes
 * the screen.
 */
package com.bratanor.weike.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hys.utils.AppUtils;
import com.hys.utils.InitCacheFileUtils;
import com.hys.utils.SdcardUtils;
import com.iceteck.silicompressorr.SiliCompressor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.PostArticleImgAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.MultiImageBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.DisplayUtil;
import com.bratanor.weike.utils.GetVideoPathFromUri;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.MobileModelUtil;
import com.bratanor.weike.utils.OnRecyclerItemClickListener;
import com.bratanor.weike.utils.RandomUtils;
import com.bratanor.weike.utils.StringUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.VideoUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.GlideEngine;
import com.bratanor.weike.views.MyCallBack;
import com.bratanor.weike.views.ShowVideoDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseActivity. getLayoutId supplies the layout, and initData runs the screen setup.
 * mInstance, used throughout as the Context for dialogs and toasts, comes from that base class.
 */
public class FindReleaseActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.nr_et)
    EditText nrEt;
    @BindView(R.id.wz_tv)
    TextView wzTv;
    @BindView(R.id.release_trends_video)
    ImageView releaseTrendsVideo;
    @BindView(R.id.release_trends_add)
    ImageView releaseTrendsAdd;
    @BindView(R.id.release_trends_rv)
    RecyclerView releaseTrendsRv;
    @BindView(R.id.release_trends_tv)
    TextView releaseTrendsTv;
    @BindView(R.id.release_trends_video_show)
    RelativeLayout releaseTrendsVideoShow;
    /**
     * Holds the compressed image paths in display order, with the "+" placeholder path last. The
     * grid's click handler indexes this list by adapter position while the adapter shows
     * dragImages, so the code relies on the two lists having matching positions.
     */
    private ArrayList<String> originImages = new ArrayList<>(); //可自由拖动图片集(用于处理排序)
    /**
     * Rebuilt on every publish of an image post from dragImages minus the "+" entry. The upload
     * therefore follows the order the user dragged the images into.
     */
    private ArrayList<String> notBtnImageList = new ArrayList<>();
    /**
     * Stays null until the first image pick, when initTheImages creates it. It is the list the
     * grid adapter displays, and the list that MyCallBack edits when items are dragged or deleted.
     */
    private ArrayList<String> dragImages; //可自由拖动图片集
    private PostArticleImgAdapter postArticleImgAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Request codes for onActivityResult. The address picker uses the bare request code 99
     * instead.
     */
    private static final int REQUEST_IMAGE_ONE = 1005, REQUEST_IMAGE_TWO = 1006, REQUEST_VIDEO = 1007, REQUEST_VIDEOTAPE = 1008;
    /**
     * Upper limit on the number of selected images. A later pick from the "+" tile is capped at
     * IMAGE_SIZE minus the images already chosen.
     */
    public static final int IMAGE_SIZE = 9;
    public static final String FILE_DIR_NAME = "com.zhqywl.xiuzhuoying", FILE_IMG_NAME = "images";
    /**
     * Both start at 0 and are set only from the address picker's result. Location fields are sent
     * only when both coordinates are non-zero.
     */
    private double latitude, longitude;
    /**
     * One of "onlyText", "containImg" or "containVid". Picking images or a video sets it, removing
     * them resets it, and the publish click switches on it.
     */
    private String theType = "onlyText"; //选择图片情况(默认为纯文本)
    /**
     * Filesystem path resolved from the picked or recorded video's Uri. The same path is used for
     * the duration check, the thumbnail, playback and the OSS upload.
     */
    private String videoPath = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_release;
    }

    @Override
    public void initData() {
        titleTv.setText("发布动态");
        //使得itemView的宽高相等(也就是初始化itemView)
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((DisplayUtil.getScreenWidth() - 80) / 3, (DisplayUtil.getScreenWidth() - 80) / 3);
        // Each side of the square add button is (screen width - 80) / 3 pixels, using integer
        // division. A 1080-pixel-wide screen gives 333 pixels. The margins offset it 30 pixels
        // from the left and top.
        lp.setMargins(30, 30, 0, 0);//左、上、右、下
        releaseTrendsAdd.setLayoutParams(lp);
    }

    /**
     * Posts the same "release" event that a successful publish posts, so listeners get notified on
     * every back press as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post("release");
        finish();
    }

    /**
     * Dispatches the back arrow, the add button, the publish button and the address row.
     */
    @OnClick({R.id.left_back, R.id.release_trends_add, R.id.fb_tv, R.id.dz_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                onBackPressed();
                break;
            case R.id.release_trends_add:
                selectDialog();
                break;
            case R.id.fb_tv:
                // Each branch validates only what its mode needs. The text mode opens the loading
                // dialog itself, while initUpLoad and uploadVideo open their own dialogs.
                switch (theType) {
                    case "onlyText"://纯文本
                        // A text-only post must have non-blank text. The image and video branches
                        // publish even when the text is empty.
                        if (TextUtils.isEmpty(nrEt.getText().toString().trim())) {
                            ToastUtil.makeToast(mInstance, "请输入这一刻想法");
                        } else {
                            ViewUtils.createLoadingDialog(mInstance, "");
                            initRelease(nrEt.getText().toString(), "", "");
                        }
                        break;
                    case "containImg"://含图片
                        // Rebuilds the upload list from dragImages, skipping any entry whose path
                        // contains the "+" marker string. For example, [a, b, +] yields [a, b].
                        notBtnImageList.clear();
                        if (dragImages != null) {
                            for (int i = 0; i < dragImages.size(); i++) {
                                if (!dragImages.get(i).contains(getString(R.string.glide_plus_icon_string))) {
                                    notBtnImageList.add(dragImages.get(i));
                                }
                            }
                        }
                        if (notBtnImageList.size() == 0) {
                            ToastUtil.makeToast(mInstance, "请选择图片");
                        } else {
                            initUpLoad();
                        }
                        break;
                    case "containVid"://含视频
                        // The duration string from VideoUtil is parsed as an integer and compared
                        // with 15000, matching the 15-second toast, so it is measured in
                        // milliseconds. A video of exactly 15000 is still accepted.
                        if (Integer.parseInt(VideoUtil.getDuration(videoPath)) <= 15000) {
                            uploadVideo();
                        } else {
                            ToastUtil.makeToast(mInstance, "视频不能超过15秒");
                        }
                        break;
                }
                break;
            case R.id.dz_ll:
                // The address picker's result is read in onActivityResult only when it returns
                // resultCode 2.
                startActivityForResult(new Intent(mInstance, FindReleaseAddressActivity.class), 99);
                break;
        }
    }

    //文件上传至阿里远程服务器
    private void uploadVideo() {
        // Opens the loading dialog and builds a fresh OSS client for this upload. It then starts
        // an asynchronous put of the file at videoPath. The dialog stays open on success and is
        // closed later by initRelease's callbacks.
        ViewUtils.createLoadingDialog(mInstance, "");
        //文件名
        String accessObjectKey = "video/" + new Date().getTime() + RandomUtils.getRandomLetters(10);
        String endpoint = Constants.oss_endPoint;
        // 临时凭证: the server issues short-lived keys to the signed-in user; none ships with the app
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                try {
                    // Expects a JSON body whose "data" object carries AccessKeyId,
                    // AccessKeySecret, SecurityToken and a numeric Expiration.
                    JsonObject data = new Gson().fromJson(ApiManager.getInstence().getDailyService().oss_sts().execute().body().string(), JsonObject.class).getAsJsonObject("data");
                    return new OSSFederationToken(data.get("AccessKeyId").getAsString(), data.get("AccessKeySecret").getAsString(),
                            data.get("SecurityToken").getAsString(), data.get("Expiration").getAsLong());
                } catch (Exception e) {
                    throw new ClientException(e);
                }
            }
        };
        // Built from the endpoint constant and the credential provider above.
        OSS oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(Constants.oss_bucket, accessObjectKey, videoPath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; no progress is shown to the user.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // asyncPutObject returns at once; the post names the object key once onSuccess has it stored.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The upload's ETag and request id are logged. The callback's thread is not
                // assumed to be the main thread, so initRelease, which reads nrEt and updates the
                // UI, is posted through runOnUiThread.
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog opened above is closed by initRelease's callbacks.
                        initRelease(nrEt.getText().toString().trim(), "", accessObjectKey);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure the dialog is cancelled straight away and a generic failure toast is
                // shown on the UI thread. Client-side and service-side error details are only
                // logged.
                ViewUtils.cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    }
                });
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    private void initUpLoad() {
        // Decodes each chosen file into a Bitmap and Base64-encodes it. The results are joined
        // with "-", so three images give "A-B-C". The caller's non-empty check guarantees a
        // trailing "-" exists for substring to drop.
        ViewUtils.createLoadingDialog(mInstance, "");
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < notBtnImageList.size(); i++) { //不包含“+”号的原图集
            str.append(StringUtils.bitmapToBase64(BitmapFactory.decodeFile(notBtnImageList.get(i))) + "-");
        }
        // Sends the whole joined string in one multiBase64Upload call, which is enqueued
        // asynchronously.
        ApiManager.getInstence().getDailyService().multiBase64Upload(str.substring(0, str.length() - 1)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("-------" + result);
                    Gson gson = new Gson();
                    MultiImageBean bean = gson.fromJson(result, MultiImageBean.class);
                    // Code 1 means success. data.str is passed on as the post's images value, and
                    // the loading dialog stays open until initRelease's callbacks close it. Any
                    // other code shows the server's message and closes the dialog.
                    if (bean.getCode() == 1) {
                        initRelease(nrEt.getText().toString().trim(), bean.getData().getStr(), "");
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                        ViewUtils.cancelLoadingDialog();
                    }
                } catch (Exception e) {
                    // A body or JSON parse failure closes the dialog without a toast.
                    e.printStackTrace();
                    ViewUtils.cancelLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    private void initRelease(String title, String str, String video) {
        // Builds the topic_add parameters, adding only non-empty fields. A text-only post
        // therefore sends just title and hidden_position, plus location when one is set.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(title)) {
            // The title argument is used only for the emptiness test. The value actually sent is
            // the editor's untrimmed text.
            map.put("title", nrEt.getText().toString());
        }
        if (!TextUtils.isEmpty(str)) {
            map.put("images", str);
        }
        if (!TextUtils.isEmpty(video)) {
            map.put("video", video);
        }
        // Location is attached only when both coordinates are non-zero, and hidden_position is
        // then 0. With the default 0/0 nothing but hidden_position 1 is sent.
        if (latitude != 0 && longitude != 0) {//地址
            map.put("hidden_position", 0);
            map.put("lat", latitude);
            map.put("lng", longitude);
            map.put("address", wzTv.getText().toString());
        } else {
            map.put("hidden_position", 1);
        }
        ApiManager.getInstence().getDailyService().topic_add(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is cancelled before the body is read, so every outcome of
                    // onResponse leaves it closed.
                    ViewUtils.cancelLoadingDialog();
                    String result = response.body().string();
                    Logger.getLogger().e("-------" + result);
                    Gson gson = new Gson();
                    BaseJson bean = gson.fromJson(result, BaseJson.class);
                    ToastUtil.makeToast(mInstance, bean.getMsg());
                    // The server's message is toasted whatever the code. Only code 1 notifies
                    // listeners and closes the screen.
                    if (bean.getCode() == 1) {
                        EventBus.getDefault().post("release");
                        finish();
                    }
                } catch (Exception e) {
                    // A read or parse failure shows the generic failure toast. The dialog was
                    // already closed above.
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }

        });
    }

    //选择图片或视频的底部弹框
    private void selectDialog() {
        // Shows a bottom sheet with album, camera, pick-video, record-video and cancel options.
        // Every option except cancel closes the sheet first, then starts a picker whose result
        // arrives in onActivityResult.
        View outerView = getLayoutInflater().inflate(R.layout.layout_photo_choose, null);
        TextView btn_photo_album = outerView.findViewById(R.id.btn_photo_album);
        TextView btn_photograph = outerView.findViewById(R.id.btn_photograph);
        TextView bottom_video = outerView.findViewById(R.id.bottom_video);
        TextView bottom_videotape = outerView.findViewById(R.id.bottom_videotape);
        TextView cancel = outerView.findViewById(R.id.cancel);

        // The sheet opens only from the add button, which is hidden once images or a video are
        // chosen. This is why both image options report under REQUEST_IMAGE_ONE, the first-pick
        // path.
        final Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(outerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btn_photo_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Multi-selects up to IMAGE_SIZE compressed images. A camera tile sits in the
                // grid, preview is on and cropping is off.
                dialog.cancel();
                PictureSelector.create(mInstance)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .isCamera(true)//是否在第一张图片显示相机
                        .compress(true)//是否压缩
                        .imageSpanCount(4)// 每行显示个数
                        .previewImage(true)// 是否可预览图片
                        .enableCrop(false)//裁剪
                        .selectionMode(PictureConfig.MULTIPLE)//单选/多选，
                        .maxSelectNum(IMAGE_SIZE)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(REQUEST_IMAGE_ONE);
            }
        });
        btn_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A single camera shot with compression on goes through the same first-pick
                // handling as the album.
                dialog.cancel();
                PictureSelector.create(mInstance)
                        .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(REQUEST_IMAGE_ONE);//结果回调onActivityResult code
            }
        });
        // Delegates to selectVideo, which chooses the intent to use.
        bottom_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                selectVideo();
            }
        });
        bottom_videotape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Records with the system camera app, and the result arrives under
                // REQUEST_VIDEOTAPE.
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivityForResult(intent, REQUEST_VIDEOTAPE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Full width with wrap-content height, slide animation, and dismissal on outside touches.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // Setting y to the display height pushes the dialog to the bottom.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes are applied before show(), so the sheet first appears already positioned.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //在主线程中把新选的图片插入到+号之前，完成后通知列表刷新
    class MyRunnable implements Runnable {
        /**
         * These fields shadow the activity's fields of the same names. itemImages is the list
         * scanned, while originImages and dragImages receive the inserts.
         */
        ArrayList<String> itemImages, originImages, dragImages;
        Handler handler;
        /**
         * false is used on the first pick: the loop only writes each entry back unchanged, and the
         * run just schedules a grid refresh. true inserts the non-"+" items of itemImages into
         * both lists.
         */
        boolean add;

        public MyRunnable(ArrayList<String> itemImages, ArrayList<String> originImages, ArrayList<String> dragImages, Handler handler, boolean add) {
            this.itemImages = itemImages;
            this.originImages = originImages;
            this.dragImages = dragImages;
            this.handler = handler;
            this.add = add;
        }

        @Override
        public void run() {
            new SdcardUtils();
            // The insertion point starts at the "+" entry's index. For [a, b, +] it is 2, so
            // adding c and d gives [a, b, c, d, +] in both lists.
            int dragPosition = originImages.size() - 1;//最后一个位置(+号所在位置)
            for (int i = 0; i < itemImages.size(); i++) {
                if (itemImages.get(i).contains(getString(R.string.glide_plus_icon_string))) {//只处理非(+)号部分
                    continue;
                }
                if (!add) {//首次选图,图片地址保持不变
                    itemImages.set(i, itemImages.get(i));
                } else {
                    // The same item goes to the same index in both lists, which keeps their
                    // positions aligned for the click handler.
                    dragImages.add(dragPosition, itemImages.get(i));
                    originImages.add(dragPosition, itemImages.get(i));
                    dragPosition++;
                }
            }
            // Message 1 asks MyHandler to refresh the adapter. When run() is called on the main
            // thread, the message is handled on a later loop pass. This is after initRecyclerView
            // has assigned postArticleImgAdapter in the first-pick path.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    //接收上方线程发送过来的信息,使用静态弱引用方式避免内存泄漏
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity alive.
         */
        private WeakReference<Activity> reference;

        public MyHandler(Activity reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity makes the message a no-op. Only what == 1 is handled; it
            // refreshes the image grid.
            FindReleaseActivity mInstance = (FindReleaseActivity) reference.get();
            if (mInstance == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    mInstance.postArticleImgAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * On message 1 it starts uploadVideo. Returning false lets Handler's own handleMessage run
     * afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    uploadVideo();
                    break;
            }
            return false;
        }
    });

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    private MyHandler myHandler = new MyHandler(this);

    //图库选择完图片后，间接调用此函数初始化图片
    public void initRecyclerView() {
        // Runs on each first pick. It binds a new adapter over dragImages and lays the grid out in
        // three vertical columns.
        postArticleImgAdapter = new PostArticleImgAdapter(this, dragImages);
        releaseTrendsRv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        releaseTrendsRv.setAdapter(postArticleImgAdapter);


        //初始化拖动监听
        MyCallBack myCallBack = new MyCallBack(postArticleImgAdapter, dragImages, originImages);
        // MyCallBack gets the adapter and both lists, and handles reordering and drop-to-delete.
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(releaseTrendsRv);//设置拖拽事件

        //点击事件
        releaseTrendsRv.addOnItemTouchListener(new OnRecyclerItemClickListener(releaseTrendsRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // Only the "+" tile reacts to a tap. Tapping an image does nothing here.
                int position = viewHolder.getAdapterPosition();
                // The limit counts the "+" entry in originImages: four images plus "+" make size
                // 5, so 9 - 5 + 1 = 5 more can be picked.
                String path = originImages.get(position);
                if (path.contains(getString(R.string.glide_plus_icon_string))) {
                    PictureSelector.create(mInstance)
                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .isCamera(true)//是否在第一张图片显示相机
                            .compress(true)//是否压缩
                            .imageSpanCount(4)// 每行显示个数
                            .previewImage(true)// 是否可预览图片
                            .enableCrop(false)//裁剪
                            .selectionMode(PictureConfig.MULTIPLE)//单选/多选，
                            .maxSelectNum(IMAGE_SIZE - originImages.size() + 1)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(REQUEST_IMAGE_TWO);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                // A long press starts a drag on every position except the last one, which holds
                // the "+" tile.
                if (viewHolder.getLayoutPosition() != dragImages.size() - 1) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
        });


        //监听拖拽时、删除状态时是否需要设置删除按钮的状态
        myCallBack.setDragListener(new MyCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                // While an item is held over the delete area, the bar turns dark red with the
                // delete label. Otherwise it shows the other label in light red.
                if (delete) {
                    releaseTrendsTv.setBackgroundResource(R.color.holo_red_dark);
                    releaseTrendsTv.setText(getResources().getString(R.string.post_delete_tv_s));
                    // When only "+" is left after a delete, the grid is hidden, originImages is
                    // emptied and the post is plain text again. The next pick then goes through
                    // REQUEST_IMAGE_ONE and rebuilds the list from scratch.
                    if (dragImages.size() == 1) {
                        theType = "onlyText";
                        releaseTrendsAdd.setVisibility(View.VISIBLE);
                        releaseTrendsRv.setVisibility(View.INVISIBLE);
                        originImages.clear();
                    }
                } else {
                    releaseTrendsTv.setText(getResources().getString(R.string.post_delete_tv_d));
                    releaseTrendsTv.setBackgroundResource(R.color.holo_red_light);
                }
            }

            @Override
            public void dragState(boolean start) {
                if (start) {
                    releaseTrendsTv.setVisibility(View.VISIBLE);
                } else {
                    releaseTrendsTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the image pickers, the video picker, the video recorder and the
        // address picker.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            // Switches to image mode and swaps the add button for the grid.
            if (requestCode == REQUEST_IMAGE_ONE) {//首次选图
                theType = "containImg";
                releaseTrendsAdd.setVisibility(View.INVISIBLE);
                releaseTrendsRv.setVisibility(View.VISIBLE);

                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < selectList.size(); i++) {
                    // Stores the compressed copy's path, which exists because both image pickers
                    // enable compression.
                    String path = selectList.get(i).getCompressPath();
                    originImages.add(path);
                }
                // initTheImages must run first, since it creates dragImages and appends "+" before
                // the adapter is built over it.
                initTheImages();
                initRecyclerView();
            } else if (requestCode == REQUEST_IMAGE_TWO) {//再次选图
                // Collects the compressed paths of a later pick made from the "+" tile.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                ArrayList<String> images = new ArrayList<String>(0);
                for (int i = 0; i < selectList.size(); i++) {
                    String path = selectList.get(i).getCompressPath();
                    images.add(path);
                }
                // Images chosen from the "+" tile are merged into the existing lists here, on the
                // main thread that reads them; the grid refreshes when MyHandler gets message 1.
                new MyRunnable(images, originImages, dragImages, myHandler, true).run();
            } else if (data != null && requestCode == REQUEST_VIDEO) {//选择视频
                // The video branches require data because they read its Uri. Both branches share
                // the same steps: switch to video mode, show the preview, resolve the path, draw
                // the thumbnail and attach the preview's listeners.
                theType = "containVid";
                //根据Uri获取视频路径
                releaseTrendsAdd.setVisibility(View.INVISIBLE);
                releaseTrendsVideoShow.setVisibility(View.VISIBLE);
                // Converts the content Uri into a filesystem path, which the duration check and
                // the upload both need.
                videoPath = GetVideoPathFromUri.getPath(FindReleaseActivity.this, data.getData());
                releaseTrendsVideo.setImageBitmap(VideoUtil.getVideoThumbnail(videoPath));
                initVideo();
            } else if (data != null && requestCode == REQUEST_VIDEOTAPE) {//获取录制视频
                theType = "containVid";
                //根据Uri获取视频路径
                releaseTrendsAdd.setVisibility(View.INVISIBLE);
                releaseTrendsVideoShow.setVisibility(View.VISIBLE);
                videoPath = GetVideoPathFromUri.getPath(FindReleaseActivity.this, data.getData());
                releaseTrendsVideo.setImageBitmap(VideoUtil.getVideoThumbnail(videoPath));
                initVideo();
            }
        } else if (requestCode == 99 && resultCode == 2) {
            // resultCode 2 carries the chosen place's title and coordinates. Missing coordinate
            // extras default to 0, which keeps the location out of the post.
            String title = data.getStringExtra("title");
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);
            wzTv.setText(title);
        }
    }

    //选择视频框
    public void selectVideo() {
        if (MobileModelUtil.isMIUI()) {//是小米手机
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            Intent wrapperIntent = Intent.createChooser(intent, "选择视频");
            startActivityForResult(wrapperIntent, REQUEST_VIDEO);
        } else {
            Intent intent = new Intent();
            // Below API 19 it uses ACTION_GET_CONTENT.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
            } else {
                // From API 19 it uses ACTION_OPEN_DOCUMENT, restricted to openable documents.
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("video/*");
            }
            Intent wrapperIntent = Intent.createChooser(intent, "选择视频");
            startActivityForResult(wrapperIntent, REQUEST_VIDEO);
        }
    }

    public void initVideo() {
        // A tap on the video preview plays it in a dialog.
        releaseTrendsVideoShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideoDialog();
            }
        });
        // A long press offers a single delete option.
        releaseTrendsVideoShow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 长按弹出删除视频选项
                AlertDialog.Builder builder = new AlertDialog.Builder(mInstance);
                String[] stringItems = {getResources().getString(R.string.delete_video)};
                builder.setItems(stringItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deleting returns the post to text-only mode and brings back the add
                        // button. videoPath keeps its old value until another video is picked.
                        theType = "onlyText";
                        releaseTrendsAdd.setVisibility(View.VISIBLE);
                        releaseTrendsVideoShow.setVisibility(View.INVISIBLE);
                    }
                });
                builder.show();
                return false;
            }
        });
    }

    //弹出视频播放框
    private void showVideoDialog() {
        ShowVideoDialog dialog;
        // Plays videoPath. Any touch on the dialog closes it, as does a tap outside.
        dialog = new ShowVideoDialog(mInstance, videoPath, 1);
        dialog.setCanceledOnTouchOutside(true);// 点击屏幕外Dialog消失
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.show();
        dialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                return false;
            }
        });
    }

    //初始化图片集,并在末尾加入+号
    private void initTheImages() {
        // Prepares the image cache directory named by the two constants.
        InitCacheFileUtils.initImgDir(FILE_DIR_NAME, FILE_IMG_NAME);
        //不要改动此处代码！！！(系统会根据+号路径识别来进行下一步选择照片的操作)
        String originPath = getString(R.string.glide_plus_icon_string) + AppUtils.getPackageInfo(FindReleaseActivity.this).packageName + "/mipmap/2131623937";
        // dragImages is recreated as a copy of originImages once the "+" path has been appended,
        // so both lists start with the same entries in the same order.
        dragImages = new ArrayList<>();
        // The "+" path begins with the glide_plus_icon_string marker. That marker is how the
        // publish filter, the click handler and MyRunnable recognise the placeholder.
        originImages.add(originPath);
        dragImages.addAll(originImages);
        // With add false this only schedules the grid refresh message.
        new MyRunnable(dragImages, originImages, dragImages, myHandler, false).run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued messages so none are handled after the activity is gone.
        myHandler.removeCallbacksAndMessages(null);//清空全部消息
    }

    /**
     * 压缩视频
     **/
    public void compressVideo() {
        // Shows the loading dialog and compresses videoPath on a new thread. The compressed file's
        // path replaces videoPath, and then message 2 is sent to myHandler.
        ViewUtils.createLoadingDialog(mInstance, "");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // mkdir creates only the final directory level, so the parent must already
                    // exist.
                    String filePath = "/sdcard/myFolder";
                    File file = new File(filePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // Compresses into the same fixed folder. A URISyntaxException is only printed,
                    // which leaves videoPath unchanged and sends no message.
                    String comPath = SiliCompressor.with(mInstance).compressVideo(videoPath, "/sdcard/myFolder");
                    videoPath = comPath;
                    Message msg = new Message();
                    msg.what = 2;
                    myHandler.sendMessage(msg);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}

/*
 * Lets the user find another member by a typed plate or phone number, or by photographing
 * something for server-side text recognition. On start it fetches the user's own record into ghTv
 * and fills the abbreviation list that the picker dialog reads. It also hooks the keyboard's
 * search key to the search and upper-cases typed text. A search posts a type and keywords to
 * addFriend and opens FindHeadDetailsActivity for the user it finds. The photo path runs camera,
 * compress, Base64, base64Upload, then ocr, and opens SearchResultActivity with the recognized
 * content, with one loading dialog spanning both network calls.
 */
package com.bratanor.weike.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.ProvinceJcAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.base.OcrResultBean;
import com.bratanor.weike.bean.AddFriendSearchBean;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.MeMessageBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.DisplayUtil;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.PictureUtil;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.GlideEngine;
import com.bratanor.weike.zxing.activity.CaptureActivity;
import com.zrq.divider.Divider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFriendActivity extends BaseActivity {


    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.zw_tv)
    TextView zwTv;
    @BindView(R.id.gh_tv)
    TextView ghTv;
    private OptionsPickerView pvBmOption;
    /**
     * Province abbreviations shown in the picker grid. showBmDialog fills it from initData, and
     * the click handler in showJchDialog reads it by position, so the adapter and that lookup
     * share this one list.
     */
    private List<String> options1Items = new ArrayList<>();

    @Override
    public void initData() {
        titleTv.setText("添加车友");
        // initMe opens a loading dialog that its callbacks close. showBmDialog only fills
        // options1Items and shows nothing, so the list is ready before any tap on zwTv.
        initMe();
        showBmDialog();
        // Every path returns true, so the editor action is always consumed, including actions
        // other than search, which do nothing here.
        titleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Same check as the ss_iv click; because of trim, whitespace-only input counts
                    // as empty.
                    if (TextUtils.isEmpty(titleEt.getText().toString().trim())) {
                        ToastUtil.makeToast(mInstance, "请输入车牌号/手机号");
                        return true;
                    }
                    initSearch();
                }
                return true;
            }
        });
        // Forces typed text to upper case, e.g. "a12b" becomes "A12B", so the keywords initSearch
        // sends are upper case.
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detach while rewriting the text so the change does not re-enter this watcher
                titleEt.removeTextChangedListener(this);
                titleEt.setText(s.toString().toUpperCase());
                // setText resets the cursor, so it is moved to the end after each rewrite.
                titleEt.setSelection(s.toString().length());
                titleEt.addTextChangedListener(this);
            }
        });
    }

    /**
     * 选择简称
     */
    private void showJchDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_jc_dialog, null);
        AutoUtils.auto(view);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Ten columns, so the 34 entries of options1Items lay out as three full rows and a last
        // row of four.
        recyclerView.setLayoutManager(new GridLayoutManager(mInstance, 10));
        // Transparent 25-wide dividers only add spacing between cells; no lines are visible.
        recyclerView.addItemDecoration(Divider.builder()
                .color(getResources().getColor(R.color.transparent))
                .width(25)
                .height(25)
                .headerCount(0)//不设置分割线的头部条数
                .footerCount(0)//不设置分割线的尾部条数
                .build());
        ProvinceJcAdapter provinceJcAdapter = new ProvinceJcAdapter(R.layout.layout_jc_adapter, options1Items);
        recyclerView.setAdapter(provinceJcAdapter);

        provinceJcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same list the adapter was given, so the chosen abbreviation
                // becomes the prefix initSearch reads from zwTv.
                zwTv.setText(options1Items.get(position));
                dialog.dismiss();
            }
        });


        Window window = dialog.getWindow();
        // 设置样式为底部弹出
        window.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        lp.y = screenHeight;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The edited attributes only take effect once passed back to the dialog, and this happens
        // before show.
        dialog.onWindowAttributesChanged(lp);
        // Tapping outside the grid closes the dialog and leaves zwTv unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 进行查询
     */
    private void initSearch() {
        // Whichever callback runs closes this loading dialog.
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> config = new HashMap<>();
        // An empty prefix gives type 1 with just the typed text. A chosen prefix gives type 2 and
        // joins the two, e.g. zwTv "京" and titleEt "A12345" send keywords "京A12345".
        if (TextUtils.isEmpty(zwTv.getText().toString().trim())) {
            config.put("type", 1);
            config.put("keywords", titleEt.getText().toString().trim());
        } else {
            config.put("type", 2);
            config.put("keywords", zwTv.getText().toString().trim() + titleEt.getText().toString().trim());
        }
        ApiManager.getInstence().getDailyService()
                .addFriend(config)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The loading dialog is closed before parsing, so it also closes when the
                        // body is null or unparsable. Those cases show the failure toast.
                        ViewUtils.cancelLoadingDialog();
                        try {
                            String body = response.body().string();
                            Logger.getLogger().e("------" + body);
                            Gson gson = new Gson();
                            AddFriendSearchBean addFriendSearchBean = gson.fromJson(body, AddFriendSearchBean.class);
                            // Code 1 is the success value in every response handled here. The
                            // user_id from data is passed on as a string extra, along with flag
                            // "addFriend".
                            if (addFriendSearchBean.getCode() == 1) {
                                startActivity(new Intent(mInstance, FindHeadDetailsActivity.class)
                                        .putExtra("to_uid", addFriendSearchBean.getData().getUser_id() + "")
                                        .putExtra("flag", "addFriend"));
                            } else {
                                ToastUtil.makeToast(mInstance, addFriendSearchBean.getMsg());
                            }
                        } catch (Exception e) {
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @OnClick({R.id.left_back, R.id.zw_tv, R.id.sys_ll, R.id.sys_gp_ll, R.id.ss_iv})
    public void onViewClicked(View view) {
        // One handler for the bound clicks, chosen by view ID.
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.ql_ll:
                startActivity(new Intent(mInstance, FoundGroupActivity.class)
                        .putExtra("flag", "found"));
                break;
            case R.id.yyy_ll:
                goToActivity(ShakeActivity.class);
                break;
            case R.id.sys_ll:
                goToActivity(CaptureActivity.class);
                break;
            case R.id.sys_gp_ll:
                // Opens the camera for a still image with compression on and cropping off. The
                // result comes back to onActivityResult under REQUEST_CAMERA.
                PictureSelector.create(mInstance)
                        .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .enableCrop(false)
                        .compress(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.REQUEST_CAMERA);
                break;
            case R.id.ss_iv:
                // Same blank check as the keyboard search path, so both entry points reject empty
                // input in the same way.
                if (TextUtils.isEmpty(titleEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, "请输入车牌号/手机号");
                    return;
                }
                initSearch();
                break;
            case R.id.zw_tv:
                // Hides the keyboard first so it does not sit over the full-screen picker.
                DisplayUtil.hideSoftInput(mInstance, zwTv);
                showJchDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, and nothing is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used. Its compressed path is the source, which
                    // depends on compress(true) being set when the camera was opened.
                    String compressPath = selectList.get(0).getCompressPath();
                    String outputPath;
                    try {
                        // The temp file is the target of a second compression. If it cannot be
                        // created, the path becomes an empty string.
                        outputPath = PictureUtil.createTmpFile(mInstance).getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputPath = "";
                    }
                    // The path returned by compressImage, not the temp path built above, is the
                    // file decoded next.
                    outputPath = PictureUtil.compressImage(compressPath, outputPath, 30);
                    Bitmap bitmap = BitmapFactory.decodeFile(outputPath);
                    // The bitmap becomes Base64 JPEG text, which is the whole payload of uploadtx.
                    String image = getStringImage(bitmap);
                    uploadtx(image);
                    break;
            }
        }
    }

    /**
     * First of two chained calls. On success the dialog opened here stays up and initOcr closes
     * it, while each failure branch here closes it itself.
     */
    private void uploadtx(String image) {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService()
                .base64Upload(image)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String body = response.body().string();
                            Logger.getLogger().e("------" + body);
                            Gson gson = new Gson();
                            BaseJson baseJson = gson.fromJson(body, BaseJson.class);
                            if (baseJson.getCode() == 1) {
                                // data is cast to String and used as the address given to ocr.
                                // Data that is not a string throws into the catch, which closes
                                // the dialog without a toast.
                                initOcr((String) baseJson.getData());
                            } else {
                                ViewUtils.cancelLoadingDialog();
                                ToastUtil.makeToast(mInstance, baseJson.getMsg());
                            }
                        } catch (Exception e) {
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

    /**
     * 图片识别
     */
    private void initOcr(String url) {
        // Second call in the photo path. Both callbacks close the loading dialog that uploadtx
        // left open.
        ApiManager.getInstence().getDailyService().ocr(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ViewUtils.cancelLoadingDialog();
                            String body = response.body().string();
                            Logger.getLogger().e("------" + body);
                            Gson gson = new Gson();
                            OcrResultBean ocrResultBean = gson.fromJson(body, OcrResultBean.class);
                            if (ocrResultBean.getCode() == 1) {
                                // The recognized text goes to SearchResultActivity under
                                // "content"; this screen does not search with it itself.
                                startActivity(new Intent(mInstance, SearchResultActivity.class)
                                        .putExtra("content", ocrResultBean.getData().getContent()));
                            } else {
                                ToastUtil.makeToast(mInstance, ocrResultBean.getMsg());
                            }
                        } catch (Exception e) {
                            // The dialog was already closed at the top of the try, so a parse
                            // error is only logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    }
                });
    }

    /**
     * Re-encodes at JPEG quality 100 into memory. Base64.DEFAULT output contains line breaks, so
     * the uploaded text is wrapped.
     */
    private String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImagePre = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImagePre;
    }

    /**
     * 省市简称   四个直辖市和两个特别行政区划
     */
    private void showBmDialog() {
        // 34 entries in a fixed order, which is the order the grid shows them. Each call appends
        // all of them again, so it runs once, from initData.
        options1Items.add("京");
        options1Items.add("津");
        options1Items.add("冀");
        options1Items.add("晋");
        options1Items.add("蒙");
        options1Items.add("辽");
        options1Items.add("吉");
        options1Items.add("黑");
        options1Items.add("沪");
        options1Items.add("苏");
        options1Items.add("浙");
        options1Items.add("皖");
        options1Items.add("闽");
        options1Items.add("赣");
        options1Items.add("鲁");
        options1Items.add("豫");
        options1Items.add("鄂");
        options1Items.add("湘");
        options1Items.add("粤");
        options1Items.add("桂");
        options1Items.add("琼");
        options1Items.add("渝");
        options1Items.add("川");
        options1Items.add("黔");
        options1Items.add("滇");
        options1Items.add("藏");
        options1Items.add("陕");
        options1Items.add("甘");
        options1Items.add("青");
        options1Items.add("宁");
        options1Items.add("新");
        options1Items.add("台");
        options1Items.add("港");
        options1Items.add("澳");
    }

    /**
     * 我的信息
     */
    private void initMe() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService()
                .me()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Closed before parsing, so a malformed body still dismisses the dialog.
                        ViewUtils.cancelLoadingDialog();
                        try {
                            String body = response.body().string();
                            Logger.getLogger().e("------" + body);
                            Gson gson = new Gson();
                            MeMessageBean meMessageBean = gson.fromJson(body, MeMessageBean.class);
                            if (meMessageBean.getCode() == 1) {
                                // Shows the job_number field of data after a fixed label.
                                ghTv.setText("我的车牌号：" + meMessageBean.getData().getJob_number());
                            } else {
                                ToastUtil.makeToast(mInstance, meMessageBean.getMsg());
                            }
                        } catch (Exception e) {
                            // Parse errors are only logged here, with no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    }
                });
    }
}

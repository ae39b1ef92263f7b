/*
 * Builds a contacts screen with four swipeable tabs and a popup of shortcut actions, one of which
 * turns a camera photo into a text search. initData calls initContent first, which fills the title
 * list and the fragment list in matching order. It then gives the fragments to a ViewPager and the
 * titles to a MagicIndicator navigator, and binds the two so tapping and swiping stay in sync. A
 * successful camera result flows from onActivityResult through getStringImage into uploadtx and
 * then initOcr. One loading dialog stays open across both network calls until either call ends.
 */
package com.bratanor.weike.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.ViewPagerAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.base.OcrResultBean;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.fragment.FriendListFragment;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.PictureUtil;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.GlideEngine;
import com.bratanor.weike.views.ScaleTransitionPagerTitleView;
import com.bratanor.weike.zxing.activity.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendListActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.right_icon1)
    ImageView rightIcon1;
    /**
     * Tab titles: index i here labels fragment i in fragments, and getCount reads this size, so
     * the two lists must grow together.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Holds the most recently shown popup so that the shared item listener built in handleLogic
     * can dismiss it when an item is tapped.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Pager pages in tab order; the ViewPagerAdapter receives this same list instance in initData.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void initData() {
        titleTv.setText("通讯录");
        rightIcon.setBackgroundResource(R.mipmap.ic_home_c);
        rightIcon.setVisibility(View.VISIBLE);
        // Must run before the adapters are set, because both the pager and the navigator read the
        // lists it fills.
        initContent();
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.setFragments(fragments);
        viewPager.setAdapter(viewPagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(mInstance);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the title list, so with initContent's four titles the
                // navigator shows four tabs for the four pager pages.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A fresh title view is created per index with gray normal and black selected
                // text, bold at size 20.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The listener captures the final index, so tapping the third title (index 2)
                // selects page 2.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the titles; only the title colors and
                // scaling mark the selected tab.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping also
        // updates the highlighted title.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @OnClick({R.id.left_back, R.id.right_icon, R.id.right_icon1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.right_icon:
                // Listeners are attached before the popup exists; this works because the listener
                // reads mCustomPopWindow only at click time, after it has been assigned below.
                View contentView = LayoutInflater.from(mInstance).inflate(R.layout.layout_popwindow, null);
                AutoUtils.auto(contentView);
                handleLogic(contentView);
                // The popup opens below rightIcon, 20 pixels lower and with no horizontal offset.
                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mInstance)
                        .setView(contentView)
                        .create()
                        .showAsDropDown(rightIcon, 0, 20);
                break;
            case R.id.right_icon1:
                startActivity(new Intent(mInstance, FriendListSearchActivity.class));
                break;
        }
    }

    /**
     * Wires one shared listener to the four popup items; each tap first dismisses the popup and
     * then dispatches on the tapped view's id.
     */
    private void handleLogic(View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.sys_ll:
                        goToActivity(CaptureActivity.class);
                        break;
                    case R.id.jhy_ll:
                        goToActivity(AddFriendActivity.class);
                        break;
                    case R.id.ql_ll:
                        startActivity(new Intent(mInstance, FoundGroupActivity.class).putExtra("flag", "found"));
                        break;
                    case R.id.scp_ll:
                        // Opens the camera for a single image with cropping off and compression
                        // on; the result returns to onActivityResult with request code
                        // REQUEST_CAMERA.
                        PictureSelector.create(mInstance)
                                .openCamera(PictureMimeType.ofImage())
                                .enableCrop(false)
                                .compress(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.REQUEST_CAMERA);
                        break;

                }
            }
        };
        contentView.findViewById(R.id.sys_ll).setOnClickListener(listener);
        contentView.findViewById(R.id.jhy_ll).setOnClickListener(listener);
        contentView.findViewById(R.id.ql_ll).setOnClickListener(listener);
        contentView.findViewById(R.id.scp_ll).setOnClickListener(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera capture is handled; cancelled captures and other request codes
        // are passed to the superclass only.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.REQUEST_CAMERA) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Takes the first returned item's compressed path, which exists because compress(true)
            // was requested above.
            String path = selectList.get(0).getCompressPath();
            String compressPath = "";
            try {
                // A new temporary file is the destination for a second compression; if creating it
                // throws, the trace is printed and execution continues.
                compressPath = PictureUtil.createTmpFile(mInstance).getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Compresses again with quality 30 and continues with the path that compressImage
            // returns, which is the file decoded on the next line.
            path = PictureUtil.compressImage(path, compressPath, 30);
            Bitmap ssbitmap = BitmapFactory.decodeFile(path);
            // The decoded bitmap is re-encoded to a Base64 JPEG string and sent to the server.
            uploadtx(getStringImage(ssbitmap));
        }
    }

    /**
     * First of two chained calls: this one shows the loading dialog, which is closed here only on
     * failure; on success initOcr closes it.
     */
    private void uploadtx(String base64) {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().base64Upload(base64).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    // Code 1 means success, and the data field is cast to a String and passed to
                    // the OCR call as its url argument.
                    if (baseJson.getCode() == 1) {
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
     * Second call in the chain: sends the uploaded image's url for OCR and closes the dialog left
     * open by uploadtx as soon as a response arrives.
     */
    private void initOcr(String url) {
        ApiManager.getInstence().getDailyService().ocr(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String s = response.body().string();
                    Logger.getLogger().e("------" + s);
                    OcrResultBean ocrResultBean = new Gson().fromJson(s, OcrResultBean.class);
                    if (ocrResultBean.getCode() == 1) {
                        // The recognised text is passed as the content extra so
                        // SearchResultActivity can search with it.
                        startActivity(new Intent(mInstance, SearchResultActivity.class).putExtra("content", ocrResultBean.getData().getContent()));
                    } else {

                        ToastUtil.makeToast(mInstance, ocrResultBean.getMsg());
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

    //-------图片转Base64--------------------------------------------------------------------------------------------------------
    private String getStringImage(Bitmap bmp) {
        // Encodes at JPEG quality 100 after the earlier quality-30 file compression.
        // Base64.DEFAULT wraps lines, so the string sent to base64Upload contains line breaks.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Adds the four titles and four fragments in the same order; fragment argument "1" pairs with
     * the first title, and "4" with the last.
     */
    private void initContent() {
        mDataList.add("好友");
        mDataList.add("关注");
        mDataList.add("粉丝");
        mDataList.add("群组");
        // newInstance is called on a new FriendListFragment, and the fragment it returns is the
        // one stored.
        fragments.add(new FriendListFragment().newInstance("1"));
        fragments.add(new FriendListFragment().newInstance("2"));
        fragments.add(new FriendListFragment().newInstance("3"));
        fragments.add(new FriendListFragment().newInstance("4"));
    }
}

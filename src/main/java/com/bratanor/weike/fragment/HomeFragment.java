/*
 * Shows a paged list of nearby users on the home screen, driven by one-shot AMap location fixes.
 * Each successful fix stores the coordinates, reports them through changePosition and reloads page
 * 1 from nearBy. Pull-to-refresh and load-more reuse the same initContent request, with the page
 * counter and the filter values set in the bottom filter dialog. The dialog's option lists come
 * from nearByOptions, and its brand and model pickers return through onActivityResult with request
 * codes 99 and 98. A popup menu can also take a photo, which is compressed, Base64-encoded,
 * uploaded and sent to ocr, and the recognised text is opened in SearchResultActivity.
 */
package com.bratanor.weike.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bratanor.weike.R;
import com.bratanor.weike.activity.AddFriendActivity;
import com.bratanor.weike.activity.CarBrandChoiceActivity;
import com.bratanor.weike.activity.CarModelActivity;
import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.activity.FoundGroupActivity;
import com.bratanor.weike.activity.LoginActivity;
import com.bratanor.weike.activity.SearchResultActivity;
import com.bratanor.weike.adapter.HomeListAdapter;
import com.bratanor.weike.adapter.HomeNeaybyNOptionAdapter;
import com.bratanor.weike.adapter.HomeNeaybyXbOptionAdapter;
import com.bratanor.weike.app.MyApplication;
import com.bratanor.weike.base.BaseFragment;
import com.bratanor.weike.base.OcrResultBean;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.CarModelListBean;
import com.bratanor.weike.bean.DepartmentBean;
import com.bratanor.weike.bean.HomeNearByBean;
import com.bratanor.weike.bean.HomeNearbyOptionBean;
import com.bratanor.weike.bean.MeMessageBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.PictureUtil;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.GlideEngine;
import com.bratanor.weike.zxing.activity.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AMapLocationListener itself, so every client built by initLocation reports its fixes
 * to onLocationChanged here.
 */
public class HomeFragment extends BaseFragment implements AMapLocationListener {
    @BindView(R.id.gd_iv)
    ImageView gdIv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.login_iv)
    ImageView loginIv;
    /**
     * Backing list handed to HomeListAdapter. It is cleared and appended in place, never replaced,
     * so the adapter keeps the same list instance and only needs notifyDataSetChanged.
     */
    private List<HomeNearByBean.DataBean.ListBean> mList = new ArrayList<>();
    private HomeListAdapter homeListAdapter;
    /**
     * The n and gender option lists are filled by initNearbyOption and passed straight to the
     * filter dialog's adapters. Their check flags live on the items, so a selection survives
     * closing and reopening the dialog.
     */
    private List<HomeNearbyOptionBean.DataBean.NBean> mNList = new ArrayList<>();
    private List<HomeNearbyOptionBean.DataBean.GenderBean> mXbList = new ArrayList<>();
    private List<DepartmentBean.DataBean> bmList = new ArrayList<>();
    private List<DepartmentBean.DataBean> gwList = new ArrayList<>();
    //定位结果回调
    private LocationSource.OnLocationChangedListener mListener = null;//定位监听器

    //声明AMapLocationClient类对象，定位发起端
    private AMapLocationClient mLocationClient = null;
    /**
     * Last successful fix. Both values stay 0.0 until onLocationChanged succeeds, and initContent
     * treats 0 in either one as having no fix yet.
     */
    private double longitude;
    private double latitude;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Point into the most recently built filter dialog so onActivityResult can show the picked
     * brand and model names. They are null until showSxDialog has run once.
     */
    private TextView bmTv, gwTv;
    private OptionsPickerView pvBmOptions, pvGwOptions;
    /**
     * bm_id and gw_id hold the ids returned by request codes 99 and 98. While bm_id is 0, the
     * model picker cannot be opened.
     */
    private int city_id, gw_id, bm_id;
    /**
     * 1-based page sent to nearBy. Every reload that clears mList resets it to 1, and load-more
     * increments it.
     */
    private int page = 1;
    /**
     * Filter values. initContent sends a parameter only when its string is non-empty, so null or
     * empty means no filter. For bm_string and gw_string, the string only decides whether the
     * parameter is sent; the value sent is the numeric bm_id or gw_id.
     */
    private String xnl_string, dnl_string, gh_string, bm_string, gw_string, n_string, xb_string;
    private CustomPopWindow mCustomPopWindow;
    private CustomPopWindow mBmCustomPopWindow;
    private CustomPopWindow mGwCustomPopWindow;
    /**
     * Used once in onBaseCreate to schedule a single delayed location refresh.
     */
    private Timer  tExit=new Timer();

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the profile on every resume, so the stored is_ws flag follows the server's
        // current birthday value.
        initMe();
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        homeListAdapter = new HomeListAdapter(R.layout.layout_home_list_adapter, mList);
        recyclerView.setAdapter(homeListAdapter);
        // The login icon is shown only while no token is stored. Its visibility is set here at
        // creation and is not updated on resume.
        if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
            loginIv.setVisibility(View.VISIBLE);
        } else {
            loginIv.setVisibility(View.GONE);
        }
        // Location starts before any list request. The first page is loaded from onLocationChanged
        // once coordinates exist, not from here.
        initLocation();
        // Options are fetched up front so the filter dialog's lists are already filled when it
        // opens. If this call fails, the lists stay empty.
        initNearbyOption();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and empties the list, so the response replaces the
                // old rows instead of being appended after them.
                page = 1;
                mList.clear();
                initContent();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request, so the first load-more after a
                // reload asks for page 2 and its rows are appended to mList.
                page++;
                initContent();
            }
        });
        // Timer.schedule with only a delay runs the task once, 600000 ms (10 x 60 x 1000) later,
        // on the timer's own thread. The task builds a new location client, and that client's fix
        // then reloads the list.
        tExit.schedule(new TimerTask() {
            @Override
            public void run() {
                initLocation();
            }
        }, 10*60*1000);
        homeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening details needs a login. The row's id is passed as a string in to_uid,
                // together with flag nearby.
                if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                    mActivity.goToActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(mActivity, FindHeadDetailsActivity.class)
                            .putExtra("to_uid", mList.get(position).getId() + "")
                            .putExtra("flag", "nearby"));
                }
            }
        });
    }

    /**
     * Reads the current user's profile and stores is_ws as 0 when the birthday is empty, otherwise
     * 1. Nothing is written when code is not 1 or the call fails, so the previous value stays.
     */
    private void initMe() {
        ApiManager.getInstence().getDailyService().me().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    MeMessageBean meMessageBean = new Gson().fromJson(string, MeMessageBean.class);
                    if (meMessageBean.getCode() == 1) {
                        if (TextUtils.isEmpty(meMessageBean.getData().getBirthday())) {
                            SPUtils.setString(mActivity, "is_ws", "0");
                        } else {
                            SPUtils.setString(mActivity, "is_ws", "1");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a new client each call and requests a single high-accuracy fix that includes the
     * address. Further fixes come from explicit startLocation calls: on error in
     * onLocationChanged, and in initContent when coordinates are missing.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(mActivity);
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置为高精度定位模式
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    /**
     * gd_iv and fjr_ll both require a stored token. Without one, a toast is shown and
     * LoginActivity is opened instead.
     */
    @OnClick({R.id.gd_iv, R.id.fjr_ll, R.id.login_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gd_iv:
                if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                    ToastUtil.makeToast(mActivity, getString(R.string.tip_tdl));
                    mActivity.goToActivity(LoginActivity.class);
                } else {
                    // The popup is built fresh on each tap and kept in mCustomPopWindow so the
                    // menu's click handler can dismiss it.
                    View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_popwindow, null);
                    AutoUtils.auto(contentView);
                    //处理popWindow 显示内容
                    handleLogic(contentView);
                    //创建并显示popWindow
                    mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                            .setView(contentView)
                            .create()
                            .showAsDropDown(gdIv, 0, 20);
                }
                break;
            case R.id.fjr_ll:
                if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                    ToastUtil.makeToast(mActivity, getString(R.string.tip_tdl));
                    mActivity.goToActivity(LoginActivity.class);
                } else {
                    showSxDialog();
                }
                break;
            case R.id.login_iv:
                mActivity.goToActivity(LoginActivity.class);
                break;
        }
    }

    /**
     * Wires the four menu rows to one listener that closes the popup first and then starts the
     * chosen screen. scp_ll opens the camera with compression on and cropping off; its result is
     * handled by the REQUEST_CAMERA case in onActivityResult.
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
                        //扫一扫
                        mActivity.goToActivity(CaptureActivity.class);
                        break;
                    case R.id.jhy_ll:
                        //加好友
                        mActivity.goToActivity(AddFriendActivity.class);
                        break;
                    case R.id.ql_ll:
                        //寻群
                        startActivity(new Intent(mActivity, FoundGroupActivity.class).putExtra("flag", "found"));
                        break;
                    case R.id.scp_ll:
                        PictureSelector.create(mActivity)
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

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns it as Base64 text. With Base64.DEFAULT
     * the output contains line breaks. The bitmap must be non-null.
     */
    private String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled camera or picker leaves every field
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    // Only the first captured item is used, through its compressed path.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    String path = result.get(0).getCompressPath();
                    String content = "";
                    try {
                        // If the temp file cannot be created, content stays an empty string and is
                        // still passed to compressImage.
                        content = PictureUtil.createTmpFile(mActivity).getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The photo is compressed into the temp file, decoded, Base64-encoded and
                    // uploaded. The loading dialog opened in uploadtx stays up until initOcr
                    // finishes.
                    String compressImage = PictureUtil.compressImage(path, content, 30);
                    Bitmap bitmap = BitmapFactory.decodeFile(compressImage);
                    String stringImage = getStringImage(bitmap);
                    uploadtx(stringImage);
                    break;
                // Result of the model picker started with code 98. The model's id becomes gw_id,
                // and its name is shown and stored in gw_string so initContent sends station.
                case 98:
                    //车型
                    CarModelListBean.DataBean carModelDatas = (CarModelListBean.DataBean) data.getSerializableExtra("model");
                    gw_id = carModelDatas.getId();
                    gwTv.setText(carModelDatas.getName());
                    gw_string = carModelDatas.getName();
                    break;
                // Result of the brand picker started with code 99. A non-zero bm_id unlocks the
                // model picker, and bm_string makes initContent send department.
                case 99:
                    //品牌
                    DepartmentBean.DataBean.ItemBean departmentdatas = (DepartmentBean.DataBean.ItemBean) data.getSerializableExtra("brand");
                    bm_id = departmentdatas.getId();
                    bmTv.setText(departmentdatas.getName());
                    bm_string = departmentdatas.getName();
                    break;
            }
        }
    }

    /**
     * First step of the photo search: uploads the Base64 image. On code 1 it passes the returned
     * data, cast to String, to initOcr without closing the loading dialog. Every other outcome
     * closes the dialog here.
     */
    private void uploadtx(String image) {
        ViewUtils.createLoadingDialog(mActivity, "");
        ApiManager.getInstence().getDailyService().base64Upload(image).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    BaseJson baseJson = new Gson().fromJson(string, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        initOcr((String) baseJson.getData());
                    } else {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mActivity, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtils.cancelLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mActivity, getString(R.string.onFailure));
            }
        });
    }

    /**
     * Second step: sends the uploaded image reference to ocr and opens SearchResultActivity with
     * the recognised content. The loading dialog is closed first in onResponse, so a parse error
     * afterwards still leaves it closed.
     */
    private void initOcr(String url) {
        ApiManager.getInstence().getDailyService().ocr(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    OcrResultBean ocrResultBean = new Gson().fromJson(string, OcrResultBean.class);
                    if (ocrResultBean.getCode() == 1) {
                        startActivity(new Intent(mActivity, SearchResultActivity.class)
                                .putExtra("content", ocrResultBean.getData().getContent()));
                    } else {
                        ToastUtil.makeToast(mActivity, ocrResultBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mActivity, getString(R.string.onFailure));
            }
        });
    }

    /**
     * On success, stores the coordinates locally and in MyApplication, reloads page 1 under a
     * loading dialog and reports the position. On a non-zero error code, it logs and calls
     * startLocation again on the same client, so a failing fix is retried until one succeeds.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            latitude = amapLocation.getLatitude();//获取纬度
            longitude = amapLocation.getLongitude();//获取经度
            MyApplication.setLat(amapLocation.getLatitude());
            MyApplication.setLng(amapLocation.getLongitude());
            // The dialog is closed by initContent's response or failure callback.
            ViewUtils.createLoadingDialog(mActivity, "");
            page = 1;
            mList.clear();
            initContent();
            initLocationPos();
        } else {
            //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
            Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            mLocationClient.startLocation();
        }
    }

    /**
     * 将当前位置上传到后台进行处理
     */
    private void initLocationPos() {
        // Sends the lat and lng just stored. The reply is only logged, and a failure is ignored.
        Map<String, Object> map = new HashMap<>();
        map.put("lat", latitude);
        map.put("lng", longitude);
        ApiManager.getInstence().getDailyService().changePosition(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    Logger.getLogger().e("-------" + string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Appends the n and gender options. Because it appends rather than replaces, it must run only
     * once per fragment instance, as it does from onBaseCreate.
     */
    private void initNearbyOption() {
        ApiManager.getInstence().getDailyService().nearByOptions().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    Logger.getLogger().e("-------" + string);
                    HomeNearbyOptionBean homeNearbyOptionBean = new Gson().fromJson(string, HomeNearbyOptionBean.class);
                    if (homeNearbyOptionBean.getCode() == 1) {
                        mNList.addAll(homeNearbyOptionBean.getData().getN());
                        mXbList.addAll(homeNearbyOptionBean.getData().getGender());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a new bottom filter dialog on each call. The two horizontal lists share mXbList and
     * mNList, so their check flags persist between openings. The brand and model rows launch
     * pickers whose results update bmTv and gwTv in onActivityResult.
     */
    private void showSxDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.layout_home_shaixuan, null);
        AutoUtils.auto(dialogView);
        LinearLayout gbLayout = dialogView.findViewById(R.id.gb_ll);
        EditText xnlEt = dialogView.findViewById(R.id.xnl_et);
        EditText dnlEt = dialogView.findViewById(R.id.dnl_et);
        EditText ghEt = dialogView.findViewById(R.id.gh_et);
        RecyclerView xbRecycler = dialogView.findViewById(R.id.xb_recycler);
        LinearLayout bmLayout = dialogView.findViewById(R.id.bm_ll);
        LinearLayout gwLayout = dialogView.findViewById(R.id.gw_ll);
        RecyclerView nRecycler = dialogView.findViewById(R.id.jl_recycler);
        // Kept in fields rather than locals because onActivityResult writes the picked names into
        // them.
        bmTv = dialogView.findViewById(R.id.bm_tv);
        gwTv = dialogView.findViewById(R.id.gw_tv);
        TextView wcTv = dialogView.findViewById(R.id.wc_tv);
        TextView ckqbTv = dialogView.findViewById(R.id.ckqb_tv);
        Dialog dialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
        // Full width, height fitted to content.
        dialog.setContentView(dialogView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        xbRecycler.setLayoutManager(layoutManager);
        HomeNeaybyXbOptionAdapter homeNeaybyXbOptionAdapter = new HomeNeaybyXbOptionAdapter(R.layout.layout_home_nearby_option_adapter, mXbList);
        xbRecycler.setAdapter(homeNeaybyXbOptionAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity);
        layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        nRecycler.setLayoutManager(layoutManager1);
        HomeNeaybyNOptionAdapter homeNeaybyNOptionAdapter = new HomeNeaybyNOptionAdapter(R.layout.layout_home_nearby_option_adapter, mNList);
        nRecycler.setAdapter(homeNeaybyNOptionAdapter);
        //部门
        bmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 99 is matched by the brand case in onActivityResult.
                startActivityForResult(new Intent(mActivity, CarBrandChoiceActivity.class), 99);
            }
        });
        //岗位
        gwLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model picker receives bm_id, so it is refused while no brand has been
                // picked.
                if (bm_id == 0) {
                    ToastUtil.makeToast(mActivity, "请先选择汽车品牌");
                } else {
                    //车型选择
                    startActivityForResult(new Intent(mActivity, CarModelActivity.class).putExtra("bm_id", bm_id), 98);
                }
            }
        });
        // Single-choice toggle: the tapped item flips and every other item is unchecked. Example
        // with three unchecked items: tapping position 1 checks it and sets xb_string to its id.
        // Tapping position 1 again unchecks it and empties xb_string, so gender is dropped from
        // the query.
        homeNeaybyXbOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < mXbList.size(); i++) {
                    if (i == position) {
                        if (mXbList.get(position).isCheck()) {
                            xb_string = "";
                            mXbList.get(position).setCheck(false);
                        } else {
                            xb_string = "" + mXbList.get(position).getId();
                            mXbList.get(position).setCheck(true);
                        }
                    } else {
                        mXbList.get(i).setCheck(false);
                    }
                }
                homeNeaybyXbOptionAdapter.notifyDataSetChanged();
            }
        });
        // Same single-choice toggle for the n options, storing the picked id in n_string.
        homeNeaybyNOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < mNList.size(); i++) {
                    if (i == position) {
                        if (mNList.get(position).isCheck()) {
                            n_string = "";
                            mNList.get(position).setCheck(false);
                        } else {
                            n_string = "" + mNList.get(position).getId();
                            mNList.get(position).setCheck(true);
                        }
                    } else {
                        mNList.get(i).setCheck(false);
                    }
                }
                homeNeaybyNOptionAdapter.notifyDataSetChanged();
            }
        });
        // Clears every filter string, which removes all filter parameters from initContent even
        // though bm_id and gw_id keep their values. It then reloads page 1.
        ckqbTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xnl_string = "";
                dnl_string = "";
                gh_string = "";
                xb_string = "";
                bm_string = "";
                gw_string = "";
                n_string = "";
                page = 1;
                mList.clear();
                initContent();
                dialog.dismiss();
            }
        });
        // Reads the three text fields and reloads page 1; the option, brand and model filters were
        // already stored when picked. Example: 20 and 30 typed and a gender with id 1 picked gives
        // lat, lng, page 1, gender 1, age_start 20 and age_end 30.
        wcTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xnl_string = xnlEt.getText().toString().trim();
                dnl_string = dnlEt.getText().toString().trim();
                gh_string = ghEt.getText().toString().trim();
                page = 1;
                mList.clear();
                initContent();
                dialog.dismiss();
            }
        });
        // gb_ll closes the dialog without changing filters or reloading.
        gbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogFragmentAnimation); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited x, y, width and height to the dialog's window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        // Touching outside dismisses the dialog the same way gb_ll does, keeping the current
        // filters.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * Requests one page of nearby users and appends it to mList. Without a fix (latitude or
     * longitude exactly 0.0), it restarts location and returns, and the request is made later from
     * onLocationChanged. Otherwise, every non-empty filter adds its parameter to the map.
     */
    private void initContent() {
        Map<String, Object> map = new HashMap<>();
        map.put("lat", latitude);
        map.put("lng", longitude);
        // lat and lng are put before this check, but on return the map is discarded unused.
        if (latitude == 0D || longitude == 0D) {
            mLocationClient.startLocation();
            return;
        }
        map.put("page", page);
        if (!TextUtils.isEmpty(xb_string)) {
            map.put("gender", xb_string);
        }
        if (!TextUtils.isEmpty(xnl_string)) {
            map.put("age_start", xnl_string);
        }
        if (!TextUtils.isEmpty(dnl_string)) {
            map.put("age_end", dnl_string);
        }
        if (!TextUtils.isEmpty(gh_string)) {
            map.put("job_number", gh_string);
        }
        // department and station send the numeric ids, while the name strings decide whether each
        // is sent at all.
        if (!TextUtils.isEmpty(bm_string)) {
            map.put("department", bm_id);
        }
        if (!TextUtils.isEmpty(gw_string)) {
            map.put("station", gw_id);
        }
        if (!TextUtils.isEmpty(n_string)) {
            map.put("n", n_string);
        }
        ApiManager.getInstence().getDailyService().nearBy(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // finishRefresh and finishLoadMore are both called, whichever started the
                    // request, and before parsing, so the indicators stop even if parsing throws.
                    ViewUtils.cancelLoadingDialog();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    String string = response.body().string();
                    Logger.getLogger().e("-------" + string);
                    HomeNearByBean homeNearByBean = new Gson().fromJson(string, HomeNearByBean.class);
                    // Rows are appended only on code 1. On any other code the list keeps its
                    // earlier contents, which are empty after a reload.
                    if (homeNearByBean.getCode() == 1) {
                        mList.addAll(homeNearByBean.getData().getList());
                    }
                    homeListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure only stops the indicators and shows a toast. page and mList keep the values
            // they had before the request.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.makeToast(mActivity, getString(R.string.onFailure));
            }
        });
    }

}

/*
 * Lets the user fill in or edit a profile: avatar, nickname, gender, birthday, age, city,
 * signature, and a plate number with a licence photo. initData reads the "flag" extra, loads the
 * current profile when it is not "login", and builds the pickers and plate-prefix list. Each
 * dialog or picker writes a backing field together with its TextView. Chosen images are
 * compressed, base64-encoded and uploaded, and the returned string goes into head_image or
 * gh_image depending on click_flag. Confirming checks the required fields and then initSure posts
 * only the non-empty values; the flag decides where the user goes afterwards.
 */
package com.bratanor.weike.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bratanor.weike.MainActivity;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.ProvinceJcAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.CarModelListBean;
import com.bratanor.weike.bean.CityByLettersBean;
import com.bratanor.weike.bean.DepartmentBean;
import com.bratanor.weike.bean.MeMessageBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AppManager;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.DisplayUtil;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.PictureUtil;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.StringUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.GlideEngine;
import com.bratanor.weike.views.RoundImageView;
import com.zrq.divider.Divider;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineMessageActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.head_iv)
    RoundImageView headIv;
    @BindView(R.id.gh_iv)
    ImageView ghIv;
    @BindView(R.id.bm_tv)
    TextView bmTv;
    @BindView(R.id.gw_tv)
    TextView gwTv;
    @BindView(R.id.nc_tv)
    TextView ncTv;
    @BindView(R.id.xb_tv)
    TextView xbTv;
    @BindView(R.id.sr_tv)
    TextView srTv;
    @BindView(R.id.nl_tv)
    TextView nlTv;
    @BindView(R.id.cs_ll)
    LinearLayout csLl;
    @BindView(R.id.cs_tv)
    TextView csTv;
    @BindView(R.id.qm_et)
    EditText qmEt;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.sure_tv)
    TextView sureTv;
    @BindView(R.id.gh_tv)
    TextView ghTv;
    /**
     * Intent extra "flag"; the value "login" marks the first-time completion flow, and any other
     * value means editing an existing profile that initMe loads first.
     */
    private String flag;

    /**
     * Which image the next pick is for: 1 for the avatar, 2 for the licence photo. It is read both
     * in onActivityResult and again when the upload response arrives, so the value at response
     * time decides the target field.
     */
    private int click_flag = 0;
    private String head_image;//上传头像地址
    private String ncText;//昵称
    private String xbText;//性别1男2女
    private String srText;//生日
    private String nlText;//年龄
    /**
     * Zero means no city chosen in this screen, and initSure leaves city_id out of the request in
     * that case.
     */
    private int city_id;//所在城市
    private String ghText;//车牌号
    private String gh_image;//上传行驶证照片
    private int gw_id;//车系ID
    private String gwText;//车系
    private int bm_id;//所在站点
    private String bmText;//所在站点
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvBmOption;
    private TimePickerView pvTime;
    /**
     * Prefix TextView of the plate dialog that is currently open, kept as a field so the item
     * click in showJchDialog can write into it; every showCphDialog call replaces it.
     */
    private TextView zwTv;

    //选项1
    private List<String> options1Items = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_message;
    }

    /**
     * Order matters: flag must be read before the check, and the pickers and options1Items must
     * exist before any click calls pvTime.show, pvOptions.show or showJchDialog. initMe is
     * asynchronous, so its data fills the views later.
     */
    @Override
    public void initData() {
        titleTv.setText("个人资料");
        flag = getIntent().getStringExtra("flag");
        // Any value other than "login" fetches the saved profile so the fields start pre-filled.
        if (!flag.equals("login")) {//编辑调用接口
            initMe();
        }
        showTimeDialog();
        showSexDialog();
        showBmDialog();
    }

    /**
     * Routes taps on each row of the form to the dialog, picker or screen that edits it.
     */
    @OnClick({R.id.head_ll, R.id.nc_ll, R.id.gh_ll, R.id.xb_ll, R.id.sr_ll,
            R.id.nl_ll, R.id.gh_iv, R.id.cs_ll, R.id.sure_tv, R.id.left_back, R.id.right_icon_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                onBackPressed();
                break;
            case R.id.right_icon_ll:
                // Only the login flow reacts: it clears the activity stack and opens the main
                // screen, skipping the rest of the form.
                if (flag.equals("login")) {
                    AppManager.getAppManager().finishAllActivity();
                    goToNextActivity(MainActivity.class);
                }
                break;
            case R.id.head_ll://头像
                // Set before the chooser opens so the picked image is previewed in headIv and
                // uploaded into head_image.
                click_flag = 1;
                showHeadDialog();
                break;
            case R.id.nc_ll://昵称
                showInputDialog("nc");
                break;
            case R.id.gh_ll://车牌号
                showCphDialog();
                break;
            case R.id.sr_ll://生日
                // The soft keyboard is hidden first, then the birthday picker built in
                // showTimeDialog is shown.
                DisplayUtil.hideSoftInput(mInstance, srTv);
                pvTime.show();
                break;
            case R.id.xb_ll://性别
                DisplayUtil.hideSoftInput(mInstance, xbTv);
                pvOptions.show();
                break;
            case R.id.nl_ll://年龄
                showInputDialog("nl");
                break;
            case R.id.gh_iv://附件2行驶证上传
                click_flag = 2;
                showHeadDialog();
                break;
            case R.id.cs_ll://所在城市
                // The city screen reports back with request code 99 and result code 100, which
                // onActivityResult handles outside its RESULT_OK branch.
                startActivityForResult(new Intent(mInstance, MineCityChoiceActivity.class), 99);
                break;
            case R.id.sure_tv:
                // Checks run in order and only the first missing item is reported. In edit mode
                // initMe has already filled head_image, ncText, xbText and srText, so an unchanged
                // profile passes. The city check reads csTv rather than city_id, so a city shown
                // by initMe passes while city_id stays 0. Age, plate and signature are optional.
                if (TextUtils.isEmpty(head_image)) {
                    ToastUtil.makeToast(mInstance, "请先上传头像");
                } else if (TextUtils.isEmpty(ncText)) {
                    ToastUtil.makeToast(mInstance, "请填写昵称");
                } else if (TextUtils.isEmpty(xbText)) {
                    ToastUtil.makeToast(mInstance, "请选择性别");
                } else if (TextUtils.isEmpty(srText)) {
                    ToastUtil.makeToast(mInstance, "请选择生日");
                } else if (TextUtils.isEmpty(csTv.getText().toString())) {
                    ToastUtil.makeToast(mInstance, "请选择所在城市");
                } else {
                    initSure();
                }
                break;
        }
    }

    /**
     * Bottom dialog for the plate number: a tappable prefix that opens the abbreviation grid, plus
     * a text field for the rest. The prefix starts as the first character of the plate shown, so
     * "京A12345" gives "京".
     */
    private void showCphDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_cph_dialog, null);
        AutoUtils.auto(view);
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        TextView sureBtn = view.findViewById(R.id.sure_btn);
        zwTv = view.findViewById(R.id.zw_tv);
        EditText nameEt = view.findViewById(R.id.title_et);
        Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The emptiness check guards substring(0, 1), which would throw on an empty string.
        // Trimming keeps a leading space from becoming the prefix.
        if (!TextUtils.isEmpty(ghTv.getText().toString().trim())) {
            zwTv.setText(ghTv.getText().toString().trim().substring(0, 1));
        }
        zwTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJchDialog();
            }
        });
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText fires afterTextChanged again, so the watcher removes itself first and
                // re-adds itself afterwards to avoid endless recursion. The cursor goes to the end
                // using the length of the text before it was uppercased.
                nameEt.removeTextChangedListener(this);
                String nick = s.toString().toUpperCase();
                nameEt.setText(nick);
                nameEt.setSelection(s.toString().length());
                nameEt.addTextChangedListener(this);
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both parts are required before the dialog closes.
                if (TextUtils.isEmpty(zwTv.getText().toString())) {
                    ToastUtil.makeToast(mInstance, "请选择省简称");
                } else if (TextUtils.isEmpty(nameEt.getText().toString())) {
                    ToastUtil.makeToast(mInstance, "请输入车牌号");
                } else {
                    dialog.dismiss();
                    // The plate is the prefix followed by the typed text, e.g. "京" + "A12345"
                    // gives "京A12345". The user is then asked for the licence photo, and OK routes
                    // the pick to gh_image through click_flag 2.
                    ghText = zwTv.getText().toString() + nameEt.getText().toString();
                    ghTv.setText(ghText);
                    //增加一个行驶证标识

                    new AlertDialog.Builder(mInstance).setMessage("请上传行驶证照片")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    click_flag = 2;
                                    showHeadDialog();
                                }
                            }).setNegativeButton("", null).create().show();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The window spans the full width and height, with y set to the display height and the
        // DialogFragmentAnimation style applied. Touching outside closes it. The same block is
        // repeated in each dialog builder here.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows options1Items in a 10-column grid with 25-pixel transparent gaps. A tap writes the
     * abbreviation into zwTv of the open plate dialog and closes the grid, so zwTv must already
     * have been set by showCphDialog.
     */
    private void showJchDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_jc_dialog, null);
        AutoUtils.auto(view);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new GridLayoutManager(mInstance, 10));
        recyclerView.addItemDecoration(Divider.builder().color(getResources().getColor(R.color.transparent)).width(25).height(25).headerCount(0).footerCount(0).build());
        ProvinceJcAdapter provinceJcAdapter = new ProvinceJcAdapter(R.layout.layout_jc_adapter, options1Items);
        recyclerView.setAdapter(provinceJcAdapter);
        provinceJcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                zwTv.setText(options1Items.get(position));
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //获取个人资料
    private void initMe() {
        // Fetches the saved profile. With code 1, avatar, name, gender and birthday are copied
        // into backing fields, so they pass validation and are sent again. Plate, city and age
        // only go into the views, so initSure omits them unless they are picked again. The
        // signature is resent because initSure reads qmEt directly. A null body or a parse error
        // falls into the catch and shows the generic failure toast.
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().me().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    meMessageBean = new Gson().fromJson(json, MeMessageBean.class);
                    if (meMessageBean.getCode() == 1) {
                        head_image = meMessageBean.getData().getAvatar();
                        ncText = meMessageBean.getData().getName();
                        // Turned into a string so it has the same form as the value the gender
                        // picker writes.
                        xbText = meMessageBean.getData().getGender() + "";
                        srText = meMessageBean.getData().getBirthday();

                        ghTv.setText(meMessageBean.getData().getJob_number());
                        bmTv.setText(meMessageBean.getData().getDepartment_text());
                        ncTv.setText(meMessageBean.getData().getName());
                        xbTv.setText(meMessageBean.getData().getGender_text());
                        srTv.setText(meMessageBean.getData().getBirthday());
                        nlTv.setText(meMessageBean.getData().getAge() + "");
                        csTv.setText(meMessageBean.getData().getCity_text());
                        qmEt.setText(meMessageBean.getData().getSign());
                        statusTv.setText(meMessageBean.getData().getVerify_status_text());

                        // Images are loaded from Constants.IP2 followed by the stored path, so
                        // avatar and job_number_img hold paths relative to that prefix.
                        Glide.with(mInstance).load(Constants.IP2 + meMessageBean.getData().getAvatar()).into(headIv);
                        Glide.with(mInstance).load(Constants.IP2 + meMessageBean.getData().getJob_number_img()).into(ghIv);
                    } else {
                        ToastUtil.makeToast(mInstance, meMessageBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * Last profile loaded by initMe. The edit branch of initSure reads it for whichever of name or
     * avatar was not set locally; in the login flow it is never loaded.
     */
    private MeMessageBean meMessageBean;

    //完备个人资料接口，修改信息
    private void initSure() {
        // When nothing at all is filled in, no request is made and nothing is shown.
        if (TextUtils.isEmpty(head_image) && TextUtils.isEmpty(ghText) && TextUtils.isEmpty(gh_image)
                && TextUtils.isEmpty(bmText) && TextUtils.isEmpty(gwText) && TextUtils.isEmpty(ncText) && TextUtils.isEmpty(xbText)
                && TextUtils.isEmpty(srText) && TextUtils.isEmpty(nlText) && city_id == 0 && TextUtils.isEmpty(qmEt.getText().toString().trim())) {
            return;
        } else {
            ViewUtils.createLoadingDialog(mInstance, "");
            // Only non-empty values are added, so the server receives just the fields that were
            // set. city_id is sent as a decimal string.
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(head_image)) {
                map.put("avatar", head_image);
            }
            if (!TextUtils.isEmpty(ghText)) {
                map.put("job_number", ghText);
            }
            if (!TextUtils.isEmpty(gh_image)) {
                map.put("job_number_img", gh_image);
            }
            if (!TextUtils.isEmpty(ncText)) {
                map.put("name", ncText);
            }
            if (!TextUtils.isEmpty(xbText)) {
                map.put("gender", xbText);
            }
            if (!TextUtils.isEmpty(srText)) {
                map.put("birthday", srText);
            }
            if (!TextUtils.isEmpty(nlText)) {
                map.put("age", nlText);
            }
            if (city_id != 0) {
                map.put("city_id", city_id + "");
            }
            // Emptiness is tested on the trimmed text, but the untrimmed text is sent, so "  hi "
            // goes out as "  hi ".
            if (!TextUtils.isEmpty(qmEt.getText().toString().trim())) {
                map.put("sign", qmEt.getText().toString());
            }
            ApiManager.getInstence().getDailyService().profile(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ViewUtils.cancelLoadingDialog();
                    try {
                        String json = response.body().string();
                        Logger.getLogger().e("------" + json);
                        BaseJson baseJson = new Gson().fromJson(json, BaseJson.class);
                        if (baseJson.getCode() == 1) {
                            ToastUtil.makeToast(mInstance, "操作成功!");
                            // The login flow clears the stack and opens the main screen. Editing
                            // instead refreshes the chat library's cached user info and closes
                            // this screen.
                            if (flag.equals("login")) {
                                AppManager.getAppManager().finishAllActivity();
                                goToNextActivity(MainActivity.class);
                            } else {
                                // The user id comes from SPUtils under "user_id". New values take
                                // precedence over the loaded profile: with only ncText set, the
                                // avatar comes from meMessageBean. When neither is set, no refresh
                                // happens.
                                if (!TextUtils.isEmpty(head_image) && !TextUtils.isEmpty(ncText)) {
                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(SPUtils.getString(mInstance, "user_id", ""), ncText, Uri.parse(Constants.IP2 + head_image)));
                                } else if (!TextUtils.isEmpty(ncText) && TextUtils.isEmpty(head_image)) {
                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(SPUtils.getString(mInstance, "user_id", ""), ncText, Uri.parse(Constants.IP2 + meMessageBean.getData().getAvatar())));
                                } else if (TextUtils.isEmpty(ncText) && !TextUtils.isEmpty(head_image)) {
                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(SPUtils.getString(mInstance, "user_id", ""), meMessageBean.getData().getName(), Uri.parse(Constants.IP2 + head_image)));
                                }
                                finish();
                            }
                        } else {
                            ToastUtil.makeToast(mInstance, baseJson.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    ViewUtils.cancelLoadingDialog();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            });
        }
    }

    /**
     * Appends 34 province abbreviations to options1Items in a fixed order, which is the order the
     * grid in showJchDialog shows them. The method appends and never clears, so calling it a
     * second time would list every entry twice.
     */
    private void showBmDialog() {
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
     * The local list shadows the options1Items field. Index 0 maps to "1"; any other index maps to
     * "2", so choosing "女" (index 1) shows "女" and sets xbText to "2".
     */
    private void showSexDialog() {
        List<String> options1Items = new ArrayList<>();
        options1Items.add("男");
        options1Items.add("女");
        pvOptions = new OptionsPickerBuilder(mInstance, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                xbTv.setText(options1Items.get(options1));
                if (options1Items.get(options1).equals("男")) {
                    xbText = "1";
                } else {
                    xbText = "2";
                }
            }
        }).setTitleText("性别选择").build();
        pvOptions.setPicker(options1Items);
    }

    private void showTimeDialog() {
        // Built once in initData and shown from the birthday row. Each selection overwrites srText
        // and srTv.
        pvTime = new TimePickerBuilder(mInstance, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The string from StringUtils.getDateString is kept as is and later sent as
                // birthday.
                srText = StringUtils.getDateString(date);
                srTv.setText(srText);
            }
        }).setTitleText("生日选择").build();
    }

    /**
     * The key picks the hint and the field that receives the text: "gh" for plate, "nc" for
     * nickname, "nl" for age. An unknown key shows no hint and stores nothing. The parameter
     * shadows the flag field inside this method.
     */
    private void showInputDialog(String flag) {
        View view = getLayoutInflater().inflate(R.layout.layout_name_dialog, null);
        AutoUtils.auto(view);
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        TextView sureBtn = view.findViewById(R.id.sure_btn);
        EditText nameEt = view.findViewById(R.id.name_et);
        if (flag.equals("gh")) {
            nameEt.setHint("请输入车牌号");
        } else if (flag.equals("nc")) {
            nameEt.setHint("请输入昵称");
        } else if (flag.equals("nl")) {
            nameEt.setHint("请输入年龄");
        }
        Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the check. Empty input leaves the previous value
                // untouched. Age is kept as free text with no number check here.
                dialog.dismiss();
                if (TextUtils.isEmpty(nameEt.getText().toString())) {

                } else {
                    if (flag.equals("gh")) {
                        ghText = nameEt.getText().toString();
                        ghTv.setText(ghText);
                    } else if (flag.equals("nc")) {
                        ncText = nameEt.getText().toString();
                        ncTv.setText(ncText);
                    } else if (flag.equals("nl")) {
                        nlText = nameEt.getText().toString();
                        nlTv.setText(nlText);
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Bottom sheet offering album, camera or cancel. Both album and camera ask PictureSelector for
     * one compressed, uncropped image and return with CHOOSE_REQUEST. The album grid shows 4 per
     * row and includes a camera tile.
     */
    private void showHeadDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_photo_choose1, null);
        TextView albumBtn = view.findViewById(R.id.btn_photo_album);
        TextView photographBtn = view.findViewById(R.id.btn_photograph);
        TextView cancelBtn = view.findViewById(R.id.cancel);
        Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                PictureSelector.create(mInstance).openGallery(PictureMimeType.ofImage()).isCamera(true).compress(true).imageSpanCount(4)
                        .previewImage(true).enableCrop(false).selectionMode(PictureConfig.SINGLE)
                        .loadImageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        photographBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                PictureSelector.create(mInstance).openCamera(PictureMimeType.ofImage()).enableCrop(false).compress(true).loadImageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * With RESULT_OK, request 98 fills the car series and 99 fills the station. Image results are
     * previewed, encoded and uploaded. A city comes back on request 99 with result code 100, which
     * is handled in the else branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 98://车系
                    CarModelListBean.DataBean model = (CarModelListBean.DataBean) data.getSerializableExtra("model");
                    gw_id = model.getId();
                    gwTv.setText(model.getName());
                    gwText = model.getName();
                    break;
                case 99://站点
                    DepartmentBean.DataBean.ItemBean brand = (DepartmentBean.DataBean.ItemBean) data.getSerializableExtra("brand");
                    bm_id = brand.getId();
                    bmTv.setText(brand.getName());
                    bmText = brand.getName();
                    break;
                // REQUEST_CAMERA is handled exactly like CHOOSE_REQUEST.
                case PictureConfig.REQUEST_CAMERA:
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, via its compressed path. It is
                    // compressed again by PictureUtil with 30 into a temp file. If creating the
                    // temp file fails, targetPath stays "".
                    String path = selectList.get(0).getCompressPath();
                    String targetPath = "";
                    try {
                        targetPath = PictureUtil.createTmpFile(mInstance).getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String thumbPath = PictureUtil.compressImage(path, targetPath, 30);
                    // The local file is previewed at once; the matching field is only set when the
                    // upload succeeds.
                    if (click_flag == 1) {
                        Glide.with(mInstance).load(Uri.fromFile(new File(thumbPath)))
                                .into(headIv);
                    } else if (click_flag == 2) {
                        Glide.with(mInstance).load(Uri.fromFile(new File(thumbPath)))
                                .into(ghIv);
                    }
                    String imgUrl = getStringImage(BitmapFactory.decodeFile(thumbPath));
                    uploadtx(imgUrl);
                    break;
            }
        } else if (requestCode == 99 && resultCode == 100) {//所属城市
            CityByLettersBean.DataBean.ItemBean item = (CityByLettersBean.DataBean.ItemBean) data.getSerializableExtra("city");
            city_id = item.getId();
            csTv.setText(item.getName());
        }
    }

    //上传图片
    private void uploadtx(String base64_file) {
        // Sends the base64 image. With code 1, the data string is stored as head_image or gh_image
        // according to click_flag at that moment. Until the response arrives, validation still
        // sees the previous value. Any other code shows the server message.
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().base64Upload(base64_file).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    BaseJson baseJson = new Gson().fromJson(json, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        if (click_flag == 1) {
                            head_image = (String) baseJson.getData();
                        } else if (click_flag == 2) {
                            gh_image = (String) baseJson.getData();
                        }
                    } else {
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    //图片转成base64
    private String getStringImage(Bitmap bitmap) {
        // Re-encodes the bitmap as JPEG at quality 100 and returns it as Base64 with DEFAULT
        // flags, which wraps lines every 76 characters.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * super handles the usual back behaviour first. In the login flow the stack is then cleared
     * and the main screen opened, so backing out of first-time setup still lands on the main
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (flag.equals("login")) {
            AppManager.getAppManager().finishAllActivity();
            goToNextActivity(MainActivity.class);
        } else {
            finish();
        }
    }
}

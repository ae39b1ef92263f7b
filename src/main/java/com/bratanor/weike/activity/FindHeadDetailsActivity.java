/*
 * Shows another user's profile page for the id passed in the "to_uid" intent extra and lets the
 * viewer message, follow or send a friend request to that user. initData only reads the extras and
 * wires touch forwarding; the profile itself is fetched by initContent on every onResume, and
 * setData fills the views and sets the shared fields name, mList and is_follow. The click handlers
 * read those fields, so before the first response arrives they see an empty name, an empty image
 * list and is_follow 0. The follow and friend-request calls reuse to_uid, and a successful follow
 * reloads the whole profile.
 */
package com.bratanor.weike.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.FindHeadDetailsAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.HomePageBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.RoundImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindHeadDetailsActivity extends BaseActivity {

    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.head_iv)
    RoundImageView headIv;
    @BindView(R.id.xb_iv)
    ImageView xbIv;
    @BindView(R.id.nc_tv)
    TextView ncTv;
    @BindView(R.id.nl_tv)
    TextView nlTv;
    @BindView(R.id.dq_v)
    TextView dqV;
    @BindView(R.id.jl_tv)
    TextView jlTv;
    @BindView(R.id.qm_tv)
    TextView qmTv;
    @BindView(R.id.xb_ll)
    LinearLayout xbLl;
    @BindView(R.id.gh_tv)
    TextView ghTv;
    @BindView(R.id.bm_tv)
    TextView bmTv;
    @BindView(R.id.zw_tv)
    TextView zwTv;
    @BindView(R.id.car_msg_ll)
    LinearLayout carMsgLl;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.dt_ll)
    LinearLayout dtLl;
    @BindView(R.id.right_icon_ll)
    LinearLayout rightIconLl;
    @BindView(R.id.dzh_tv)
    TextView dzhIv;
    @BindView(R.id.fxx_tv)
    TextView fxxIv;
    @BindView(R.id.jhy_tv)
    TextView jhyIv;
    @BindView(R.id.gz_ll)
    LinearLayout gzLl;
    @BindView(R.id.gz_tv)
    TextView gzIv;
    @BindView(R.id.head_ll)
    LinearLayout headLl;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;

    /**
     * Target user id taken from the intent; every request, conversation and started activity below
     * uses it, so a missing extra makes all of them run with null.
     */
    private String to_uid;
    /**
     * Display name used as the conversation title and passed to OrtherDtActivity; it stays ""
     * until setData runs, and setData always assigns it.
     */
    private String name = "";
    /**
     * Holds exactly one entry after setData, the raw avatar path, so the image viewer opens on a
     * single-item list.
     */
    private List<String> mList = new ArrayList<>();
    private String headUrl;
    /**
     * Copied from the server on each load and forwarded in the dzh conversation bundle; 0 selects
     * the follow label and any other value the opposite one.
     */
    private int is_follow;
    private String flag;
    @Override
    public int getLayoutId() {
        // Layout inflated for this screen; every @BindView id below must exist in it.
        return R.layout.activity_find_head_details;
    }

    @Override
    public void initData() {
        rightIcon.setBackgroundResource(R.mipmap.ic_gd_icon);
        rightIcon.setVisibility(View.VISIBLE);
        // Read once here; onResume reuses the same id for every reload.
        to_uid = getIntent().getStringExtra("to_uid");
        flag = getIntent().getStringExtra("flag");
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the image grid are handed to dtLl, so tapping the grid acts like
                // tapping dt_ll and opens OrtherDtActivity; the value dtLl returns decides whether
                // the RecyclerView still handles the event itself.
                return dtLl.onTouchEvent(event);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume is also the first load, and it refreshes remark and friend
        // state after returning from FriendSettingActivity or a conversation.
        initContent();
    }

    @OnClick({R.id.left_back,R.id.dt_ll,R.id.right_icon_ll,R.id.dzh_tv,R.id.jhy_tv,R.id.gz_tv,R.id.fxx_tv,R.id.head_iv,2131296557})
    public void onViewClicked(View view) {
        Intent intent;
        // intent is declared before the switch because all cases share one scope; only the head_iv
        // branch assigns it.
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.jhy_tv:
                showInputDialog();
                break;
            case R.id.gz_tv:
                initFollow();
                break;
            case R.id.fxx_tv:
                // Opens a private conversation titled with the name computed by the last setData
                // call.
                RongIM.getInstance().startConversation(mInstance, Conversation.ConversationType.PRIVATE, to_uid, name, null);
                break;
            case R.id.right_icon_ll:
                startActivity(new Intent(mInstance, FriendSettingActivity.class).putExtra("to_uid",to_uid));
                break;
            case R.id.dzh_tv:
                Bundle bundle = new Bundle();
                // The "dzh" flag and the current is_follow travel with the conversation in a
                // bundle, unlike the fxx button, which passes none.
                bundle.putString("flag", "dzh");
                bundle.putInt("is_follow",is_follow);
                RongIM.getInstance().startConversation(mInstance, Conversation.ConversationType.PRIVATE, to_uid, name, bundle);
                break;
            case R.id.dt_ll:
                // Both the id and the computed display name are forwarded to the user's own list
                // screen.
                startActivity(new Intent(mInstance, OrtherDtActivity.class).putExtra("to_uid", to_uid).putExtra("name", name));
                break;
            case R.id.head_iv:
                intent = new Intent(mInstance, ImagePagerActivity.class);
                // The cast picks the putExtra(String, Serializable) overload; ArrayList implements
                // Serializable, and index 0 opens on the avatar, the list's only entry.
                intent.putExtra("image_urls", (Serializable) mList);
                intent.putExtra("image_index", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a full-screen dialog from layout_name_dialog whose text field collects the
     * friend-request message; confirming sends it through initAddFriend.
     */
    private void showInputDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_name_dialog, null);
        AutoUtils.auto(view);
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        TextView sureBtn = view.findViewById(R.id.sure_btn);
        final EditText nameEt = view.findViewById(R.id.name_et);
        nameEt.setHint("请输入验证信息");

        final Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the check, so an empty message just dismisses it
                // without sending a request.
                dialog.dismiss();
                if (TextUtils.isEmpty(nameEt.getText().toString())){
                    return;
                }else{
                    initAddFriend(nameEt.getText().toString());
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Placing the window's y at the display height, together with the animation style set just
        // above, positions the dialog from the bottom edge of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Pushes the edited attributes back to the window; without this the position and size set
        // above have no effect.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //加好友
    private void initAddFriend(String content) {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("to_uid", to_uid);
        map.put("remark", content);
        ApiManager.getInstence().getDailyService().friend_apply(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loading dialog is cancelled first in both callbacks, so it closes even when
                // parsing fails.
                ViewUtils.cancelLoadingDialog();
                try {
                    // Retrofit returns a null body for non-2xx responses; the resulting
                    // NullPointerException lands in the catch and shows the generic failure toast.
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    BaseJson model = new Gson().fromJson(json, BaseJson.class);
                    ToastUtil.makeToast(mInstance,model.getMsg());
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

    //加关注
    private void initFollow() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().topic_follow(to_uid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    BaseJson model = new Gson().fromJson(json, BaseJson.class);
                    if (model.getCode() == 1) {
                        // A full reload rather than a local update, so the label, the buttons and
                        // is_follow all follow the server's new state.
                        initContent();
                    }else{
                        ToastUtil.makeToast(mInstance,model.getMsg());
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

    //获取内容
    private void initContent() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().homepage(to_uid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    HomePageBean model = new Gson().fromJson(json, HomePageBean.class);
                    if (model.getCode() == 1) {
                        setData(model.getData());
                    }else{
                        ToastUtil.makeToast(mInstance,model.getMsg());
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

    /**
     * Fills every view from one profile response and sets name, mList and is_follow for the click
     * handlers. name is the remark when present, else the user's name when job number, department
     * and station are all empty, else the non-empty ones joined in that order with "  |  ".
     * Example: empty remark, job number "A12", empty department and station "Sales" give "A12  |
     * Sales".
     */
    private void setData(HomePageBean.DataBean data) {
        if (!TextUtils.isEmpty(data.getUser().getTo_remark())){
           name = data.getUser().getTo_remark();
        }else{
            // The seven branches below cover every mix in which at least one of the three fields
            // is non-empty, so name is always reassigned on this path.
            if (TextUtils.isEmpty(data.getUser().getJob_number())
                    && TextUtils.isEmpty(data.getUser().getDepartment_text())
                    && TextUtils.isEmpty(data.getUser().getStation_text())){
                name = data.getUser().getName();
            }else{
                if (!TextUtils.isEmpty(data.getUser().getJob_number())
                        && !TextUtils.isEmpty(data.getUser().getDepartment_text())
                        && !TextUtils.isEmpty(data.getUser().getStation_text())) {
                    name = data.getUser().getJob_number() + "  |  " + data.getUser().getDepartment_text() + "  |  " + data.getUser().getStation_text();
                } else if (TextUtils.isEmpty(data.getUser().getJob_number())
                        && !TextUtils.isEmpty(data.getUser().getDepartment_text())
                        && !TextUtils.isEmpty(data.getUser().getStation_text())) {
                    name = data.getUser().getDepartment_text() + "  |  " + data.getUser().getStation_text();
                } else if (!TextUtils.isEmpty(data.getUser().getJob_number())
                        && TextUtils.isEmpty(data.getUser().getDepartment_text())
                        && !TextUtils.isEmpty(data.getUser().getStation_text())) {
                    name = data.getUser().getJob_number() + "  |  " + data.getUser().getStation_text();
                } else if (!TextUtils.isEmpty(data.getUser().getJob_number())
                        && !TextUtils.isEmpty(data.getUser().getDepartment_text())
                        && TextUtils.isEmpty(data.getUser().getStation_text())) {
                    name = data.getUser().getJob_number() + "  |  " + data.getUser().getDepartment_text();
                } else if (!TextUtils.isEmpty(data.getUser().getJob_number())
                        && TextUtils.isEmpty(data.getUser().getDepartment_text())
                        && TextUtils.isEmpty(data.getUser().getStation_text())) {
                    name = data.getUser().getJob_number();
                } else if (TextUtils.isEmpty(data.getUser().getJob_number())
                        && !TextUtils.isEmpty(data.getUser().getDepartment_text())
                        && TextUtils.isEmpty(data.getUser().getStation_text())) {
                    name = data.getUser().getDepartment_text();
                } else if (TextUtils.isEmpty(data.getUser().getJob_number())
                        && TextUtils.isEmpty(data.getUser().getDepartment_text())
                        && !TextUtils.isEmpty(data.getUser().getStation_text())) {
                    name = data.getUser().getStation_text();
                }
            }
        }
        // Cleared first so repeated resumes do not stack avatars; the stored path is unprefixed,
        // while Glide loads it with Constants.IP2 in front.
        mList.clear();
        mList.add(data.getUser().getAvatar());
        Glide.with(mInstance).load(Constants.IP2 + data.getUser().getAvatar()).into(headIv);
        // Only gender values 0, 1 and 2 are handled; any other value leaves xbIv and xbLl as the
        // previous load left them.
        if (data.getUser().getGender() == 0) {
            xbIv.setVisibility(View.GONE);
            xbLl.setBackgroundResource(R.drawable.shape_black1);
        } else if (data.getUser().getGender() == 1) {
            xbIv.setVisibility(View.VISIBLE);
            xbIv.setBackgroundResource(R.mipmap.ic_nan_icon);
            xbLl.setBackgroundResource(R.drawable.shape_blue1);
        } else if (data.getUser().getGender() == 2) {
            xbIv.setVisibility(View.VISIBLE);
            xbIv.setBackgroundResource(R.mipmap.ic_nv_icon);
            xbLl.setBackgroundResource(R.drawable.shape_red);
        }


        // The header background depends on the job number alone, not on department or station.
        if (!TextUtils.isEmpty(data.getUser().getJob_number())){
            headLl.setBackgroundResource(R.drawable.shape_sm_blue);
        }else{
            headLl.setBackgroundResource(R.drawable.shape_msm);
        }
        // ghTv, bmTv and zwTv get the job number, department and station text. view1 is hidden
        // when the job number is empty and view2 when department or station is empty, so both are
        // hidden whenever fewer than two fields are present.
        if (!TextUtils.isEmpty(data.getUser().getJob_number())
                && !TextUtils.isEmpty(data.getUser().getDepartment_text())
                && !TextUtils.isEmpty(data.getUser().getStation_text())) {
            ghTv.setText(data.getUser().getJob_number());
            bmTv.setText(data.getUser().getDepartment_text());
            zwTv.setText(data.getUser().getStation_text());
        } else if (TextUtils.isEmpty(data.getUser().getJob_number())
                && !TextUtils.isEmpty(data.getUser().getDepartment_text())
                && !TextUtils.isEmpty(data.getUser().getStation_text())) {
            view1.setVisibility(View.GONE);
            bmTv.setText(data.getUser().getDepartment_text());
            zwTv.setText(data.getUser().getStation_text());
        } else if (!TextUtils.isEmpty(data.getUser().getJob_number())
                && TextUtils.isEmpty(data.getUser().getDepartment_text())
                && !TextUtils.isEmpty(data.getUser().getStation_text())) {
            ghTv.setText(data.getUser().getJob_number());
            view2.setVisibility(View.GONE);
            zwTv.setText(data.getUser().getStation_text());
        } else if (!TextUtils.isEmpty(data.getUser().getJob_number())
                && !TextUtils.isEmpty(data.getUser().getDepartment_text())
                && TextUtils.isEmpty(data.getUser().getStation_text())) {
            ghTv.setText(data.getUser().getJob_number());
            bmTv.setText(data.getUser().getDepartment_text());
            view2.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(data.getUser().getJob_number())
                && TextUtils.isEmpty(data.getUser().getDepartment_text())
                && TextUtils.isEmpty(data.getUser().getStation_text())) {
            ghTv.setText(data.getUser().getJob_number());
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(data.getUser().getJob_number())
                && !TextUtils.isEmpty(data.getUser().getDepartment_text())
                && TextUtils.isEmpty(data.getUser().getStation_text())) {
            bmTv.setText(data.getUser().getDepartment_text());
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(data.getUser().getJob_number())
                && TextUtils.isEmpty(data.getUser().getDepartment_text())
                && !TextUtils.isEmpty(data.getUser().getStation_text())) {
            zwTv.setText(data.getUser().getStation_text());
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        } else {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }

        // With a remark the label shows both, as "Name(Remark)"; without one it shows just the
        // user's name.
        if (!TextUtils.isEmpty(data.getUser().getTo_remark())){
            ncTv.setText(data.getUser().getName()+"("+data.getUser().getTo_remark()+")");
        }else{
            ncTv.setText(data.getUser().getName());
        }
        // Concatenating with "" turns the age into text; passing an int to setText would be taken
        // as a string resource id.
        nlTv.setText(""+data.getUser().getAge());
        dqV.setText("地区:"+data.getUser().getCity_text());
        jlTv.setText("距离:"+data.getDistance());
        qmTv.setText(data.getUser().getSign());
        // A missing topic and an empty image list both hide the grid with INVISIBLE, which keeps
        // its space in the layout; otherwise the images fill a three-column grid.
        if (data.getTopic()!=null){
            if (data.getTopic().getImages().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new GridLayoutManager(mInstance, 3));
                recyclerView.setAdapter(new FindHeadDetailsAdapter(R.layout.layout_head_details_image_adapter, data.getTopic().getImages()));
            } else {
                recyclerView.setVisibility(View.INVISIBLE);
            }
        }else{
            recyclerView.setVisibility(View.INVISIBLE);
        }
        // All three action buttons are hidden first, and the friend check below shows fxx for
        // friends, dzh and jhy otherwise.
        dzhIv.setVisibility(View.GONE);
        fxxIv.setVisibility(View.GONE);
        jhyIv.setVisibility(View.GONE);
        is_follow = data.getIs_follow();
        // The follow button is made visible on every load; the text below is the only thing that
        // changes with is_follow.
        gzIv.setVisibility(View.VISIBLE);
        if (is_follow == 0){
            gzIv.setText("关注");
        }else{
            gzIv.setText("取消关注");
        }
        // Only friends (is_friend 1) get the right-hand icon and a clickable rightIconLl;
        // otherwise rightIconLl is made unclickable, so FriendSettingActivity cannot be opened
        // from this screen.
        if (data.getIs_friend() == 1){
            rightIcon.setVisibility(View.VISIBLE);
            fxxIv.setVisibility(View.VISIBLE);
            rightIconLl.setClickable(true);
        }else{
            rightIcon.setVisibility(View.GONE);
            rightIconLl.setClickable(false);
            dzhIv.setVisibility(View.VISIBLE);
            jhyIv.setVisibility(View.VISIBLE);
        }
        // The gz_ll row shows only when is_star_friend is 1 and is hidden for any other value.
        if (data.getIs_star_friend() == 1){
            gzLl.setVisibility(View.VISIBLE);
        }else{
            gzLl.setVisibility(View.GONE);
        }
    }

}

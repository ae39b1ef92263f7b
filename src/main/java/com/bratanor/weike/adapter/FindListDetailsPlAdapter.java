/*
 * Binds the top-level comments of a detail page into rows, each showing the author's age, gender
 * styling, avatar, time, text and a header label built from job number, department and station.
 * Replies under a comment go into a nested RecyclerView run by FindListDetailsPlItemAdapter.
 * Tapping the comment text opens a bottom input dialog through showPlDialog. A non-blank entry
 * then goes to initRelease, which posts a reply through comment_add with this row's topic, id and
 * author. Tapping the avatar or the name label opens FindHeadDetailsActivity for the comment's
 * author.
 */
package com.bratanor.weike.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.CommentListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindListDetailsPlAdapter extends BaseQuickAdapter<CommentListBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Keeps the list given to the constructor; initRelease reads the tapped row from it by layout
     * position, so it has to stay in step with the rows on screen.
     */
    private List<CommentListBean.DataBean.ListBean> mList;

    public FindListDetailsPlAdapter(int layoutResId, List<CommentListBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        mList = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentListBean.DataBean.ListBean item) {
        // Age is joined to "" so that a String is passed, because an int argument would pick the
        // setText overload that takes a string resource id. The name written to nc_tv here is
        // replaced below whenever any label part is present.
        helper.setText(R.id.nc_tv, item.getUser().getName())
                .setText(R.id.nl_tv, "" + item.getUser().getAge())
                .setText(R.id.plnr_tv, item.getContent())
                .setText(R.id.sj_tv, item.getCreated_at())
        ;
        // Gender 0 gets a black background with the icon hidden, 1 and 2 get blue or red with
        // their own icon. Any other value sets nothing, so a recycled row keeps the styling of
        // whatever comment it last showed.
        if (item.getUser().getGender() == 0) {
            helper.getView(R.id.xb_ll).setBackgroundResource(R.drawable.shape_black);
            helper.getView(R.id.xb_iv).setVisibility(View.GONE);
        } else if (item.getUser().getGender() == 1) {
            helper.getView(R.id.xb_ll).setBackgroundResource(R.drawable.shape_blue1);
            helper.getView(R.id.xb_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.xb_iv).setBackgroundResource(R.mipmap.ic_nan_icon);
        } else if (item.getUser().getGender() == 2) {
            helper.getView(R.id.xb_ll).setBackgroundResource(R.drawable.shape_red);
            helper.getView(R.id.xb_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.xb_iv).setBackgroundResource(R.mipmap.ic_nv_icon);
        }

        // The label joins the non-empty parts among job number, department and station, in that
        // order, with "  |  ". For example, job "A12", an empty department and station "Ops" give
        // "A12  |  Ops". Any present part also gives the shape_sm_blue header. This branch and the
        // seven below cover all eight empty/non-empty combinations.
        if (!TextUtils.isEmpty(item.getUser().getJob_number())
                && !TextUtils.isEmpty(item.getUser().getDepartment_text())
                && !TextUtils.isEmpty(item.getUser().getStation_text())) {
            helper.setText(R.id.nc_tv, item.getUser().getJob_number()
                    + "  |  " + item.getUser().getDepartment_text()
                    + "  |  " + item.getUser().getStation_text());
            helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
        } else {
            if (TextUtils.isEmpty(item.getUser().getJob_number())
                    && !TextUtils.isEmpty(item.getUser().getDepartment_text())
                    && !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getDepartment_text()
                        + "  |  " + item.getUser().getStation_text());
                helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
            } else if (!TextUtils.isEmpty(item.getUser().getJob_number())
                    && TextUtils.isEmpty(item.getUser().getDepartment_text())
                    && !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getJob_number()
                        + "  |  " + item.getUser().getStation_text());
                helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
            } else if (!TextUtils.isEmpty(item.getUser().getJob_number())
                    && !TextUtils.isEmpty(item.getUser().getDepartment_text())
                    && TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getJob_number()
                        + "  |  " + item.getUser().getDepartment_text());
                helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
            } else if (!TextUtils.isEmpty(item.getUser().getJob_number())
                    && TextUtils.isEmpty(item.getUser().getDepartment_text())
                    && TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getJob_number());
                helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
            } else if (TextUtils.isEmpty(item.getUser().getJob_number())
                    && !TextUtils.isEmpty(item.getUser().getDepartment_text())
                    && TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getDepartment_text());
                helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
            } else if (TextUtils.isEmpty(item.getUser().getJob_number())
                    && TextUtils.isEmpty(item.getUser().getDepartment_text())
                    && !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getStation_text());
                helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
            } else {
                // All three parts are empty, so the plain name stays and the header gets the other
                // background.
                helper.setText(R.id.nc_tv, item.getUser().getName());
                helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_msm);
            }
        }
        // The avatar value is appended to Constants.IP2, so it is used as a path relative to that
        // base.
        Glide.with(mContext).load(Constants.IP2 + item.getUser().getAvatar()).into((ImageView) helper.getView(R.id.head_iv));
        // A new layout manager and child adapter are built on every bind, so a recycled row never
        // keeps another comment's replies. The else branch hides the list so that a recycled row
        // does not show stale replies.
        if (item.getChild_comments() != null && item.getChild_comments().size() > 0) {
            helper.getView(R.id.recyclerView).setVisibility(View.VISIBLE);
            RecyclerView rv = helper.getView(R.id.recyclerView);
            rv.setLayoutManager(new LinearLayoutManager(mContext));
            FindListDetailsPlItemAdapter plItemAdapter = new FindListDetailsPlItemAdapter(R.layout.layout_find_details_pl_child_adapter, item.getChild_comments());
            rv.setAdapter(plItemAdapter);
        } else {
            helper.getView(R.id.recyclerView).setVisibility(View.GONE);
        }
        helper.getView(R.id.plnr_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, and
                // initRelease later uses it to index mList.
                showPlDialog(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.head_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is turned into a String with "" so that the extra is read as text.
                mContext.startActivity(new Intent(mContext, FindHeadDetailsActivity.class)
                        .putExtra("flag", "find_details")
                        .putExtra("to_uid", "" + item.getUser_id()));
            }
        });
        helper.getView(R.id.nc_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, FindHeadDetailsActivity.class)
                        .putExtra("flag", "find_details")
                        .putExtra("to_uid", "" + item.getUser_id()));
            }
        });
    }

    /**
     * Builds a full-width, wrap-height dialog from layout_pl_dialog, offsets it vertically by the
     * display height, and lets a touch outside close it. Each tap makes a new dialog, and the row
     * position is carried through to initRelease.
     */
    private void showPlDialog(final int pos) {
        // The adapter's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        final Activity activity = (Activity) mContext;
        View view = activity.getLayoutInflater().inflate(R.layout.layout_pl_dialog, null);
        AutoUtils.auto(view);
        final EditText content_et = view.findViewById(R.id.content_et);
        TextView release_tv = view.findViewById(R.id.release_tv);
        final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        release_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only closes the dialog. Otherwise the untrimmed
                // text is sent, so leading and trailing spaces reach the server.
                String plnr = content_et.getText().toString().trim();
                if (TextUtils.isEmpty(plnr)) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    initRelease(content_et.getText().toString(), pos);
                }
            }
        });

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushes the changed x, y, width and height onto the dialog window before it is shown.
        dialog.onWindowAttributesChanged(wlp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows a loading dialog, then builds the form fields from the tapped row, with numbers turned
     * into text by "" concatenation. pid is the row's own id, so the new reply hangs under this
     * comment. For example, a row with id 42 and topic 7 sends pid "42" and topic_id "7".
     * target_user_id is the comment's author.
     */
    private void initRelease(String content, int pos) {
        ViewUtils.createLoadingDialog(mContext, "加载");
        Map<String, String> map = new HashMap<>();
        map.put("topic_id", "" + mList.get(pos).getTopic_id());
        map.put("pid", "" + mList.get(pos).getId());
        map.put("content", content);
        map.put("target_user_id", "" + mList.get(pos).getUser_id());
        // The call runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so the toasts and dialog calls below run on the UI thread.
        ApiManager.getInstence().getDailyService().comment_add(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body() is null for a non-2xx response. The resulting exception, like a JSON
                    // parse error, falls into the catch block, which cancels the loading dialog
                    // and shows the generic failure text.
                    String ss = response.body().string();
                    Logger.getLogger().e("-----" + ss);
                    Gson gson = new Gson();
                    BaseJson baseJson = gson.fromJson(ss, BaseJson.class);
                    // A code of 1 counts as success: the user sees a toast, and the String event
                    // "update" goes to every EventBus subscriber that takes a String. Any other
                    // code shows the server's msg.
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mContext, "操作成功");
                        EventBus.getDefault().post("update");
                    } else {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mContext, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtils.cancelLoadingDialog();
                    ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
            }
        });
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Runs once for each row view that is created, not on each bind, so the scaling is applied
        // only once per recycled view.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

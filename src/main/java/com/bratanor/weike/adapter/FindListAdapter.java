/*
 * Binds each feed entry into a list row and wires the row's buttons to screens and server calls.
 * Each row shows the author's info, the text fields, the like state, and a media area holding one
 * sized image, a three-column image grid, or a video player. Most click handlers first check for a
 * stored token and send the user to login if it is absent. The like, delete and comment calls show
 * a loading dialog and parse the body as BaseJson. On code 1 they change the entry at a position
 * in mList and refresh the adapter.
 */
package com.bratanor.weike.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.activity.FindForwardActivity;
import com.bratanor.weike.activity.FindHeadDetailsActivity;
import com.bratanor.weike.activity.ImagePagerActivity;
import com.bratanor.weike.activity.LoginActivity;
import com.bratanor.weike.activity.VideoPlayActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.FindListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.DisplayUtil;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindListAdapter extends BaseQuickAdapter<FindListBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Used for Glide loads, dialogs, the layout inflater and the window manager; mContext from the
     * base adapter is used for most intents and toasts.
     */
    private Activity mActivity;
    /**
     * Holds the same list reference handed to the superclass constructor; the network callbacks
     * read and change entries in it by index.
     */
    private List<FindListBean.DataBean.ListBean> mList;

    public FindListAdapter(int layoutResId, List<FindListBean.DataBean.ListBean> data, Activity activity) {
        super(layoutResId, data);
        this.mList = data;
        this.mActivity = activity;
    }

    /**
     * Runs AutoUtils.auto once when a row view is first created, before the holder wraps it, so it
     * is not repeated on every bind.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }

    /**
     * Rows are recycled, so the grid, video and single image are hidden first and only the branch
     * matching this item makes one visible again; without this, a view reused from a video entry
     * would keep its player.
     */
    @Override
    protected void convert(BaseViewHolder helper, FindListBean.DataBean.ListBean item) {
        helper.getView(R.id.recyclerView).setVisibility(View.GONE);
        helper.getView(R.id.jz_video).setVisibility(View.GONE);
        helper.getView(R.id.content_iv).setVisibility(View.GONE);
        helper.getView(R.id.content_iv).setVisibility(View.GONE);
        // Prefixing the int fields with "" turns them into strings, so setText treats them as text
        // rather than as string resource ids.
        helper.setText(R.id.nl_tv, "" + item.getUser().getAge())
                .setText(R.id.nr_tv, item.getTitle())
                .setText(R.id.sj_tv, item.getCreated_at())
                .setText(R.id.dd_tv, item.getAddress())
                .setText(R.id.dz_tv, "" + item.getLike_num())
                .setText(R.id.pl_tv, "" + item.getComment_num());
        // Only isLike == 1 selects the clicked icon; every other value shows the unclicked one.
        if (item.getIsLike() == 1) {
            helper.getView(R.id.dz_iv).setBackgroundResource(R.mipmap.ic_dz_click);
        } else {
            helper.getView(R.id.dz_iv).setBackgroundResource(R.mipmap.ic_dz_unclick);
        }
        // TextUtils.isEmpty is true for both null and "", so the dd_iv icon is hidden in either
        // case.
        if (TextUtils.isEmpty(item.getAddress())) {
            helper.getView(R.id.dd_iv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.dd_iv).setVisibility(View.VISIBLE);
        }
//        性别： 0 未设置1 男 2 女
        if (item.getUser().getGender() == 0) {
            helper.getView(R.id.xb_iv).setVisibility(View.GONE);
            helper.getView(R.id.xb_ll).setBackgroundResource(R.drawable.shape_black1);
        } else if (item.getUser().getGender() == 1) {
            helper.getView(R.id.xb_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.xb_iv).setBackgroundResource(R.mipmap.ic_nan_icon);
            helper.getView(R.id.xb_ll).setBackgroundResource(R.drawable.shape_blue1);
        } else if (item.getUser().getGender() == 2) {
            helper.getView(R.id.xb_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.xb_iv).setBackgroundResource(R.mipmap.ic_nv_icon);
            helper.getView(R.id.xb_ll).setBackgroundResource(R.drawable.shape_red);
        }
        // A non-empty job number gives head_ll the shape_sm_blue background, the same test used in
        // the name chain below.
        if (!TextUtils.isEmpty(item.getUser().getJob_number())) {
            helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
        } else {
            helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_msm);
        }
//        用户信息
        if (!TextUtils.isEmpty(item.getUser().getTo_remark())) {
            helper.setText(R.id.nc_tv, item.getUser().getTo_remark());
        } else if (!TextUtils.isEmpty(item.getUser().getJob_number()) && !TextUtils.isEmpty(item.getUser().getDepartment_text()) && !TextUtils.isEmpty(item.getUser().getStation_text())) {
            helper.setText(R.id.nc_tv, item.getUser().getJob_number() + "  |  " + item.getUser().getDepartment_text() + "  |  " + item.getUser().getStation_text());
        } else if (TextUtils.isEmpty(item.getUser().getJob_number()) && !TextUtils.isEmpty(item.getUser().getDepartment_text()) && !TextUtils.isEmpty(item.getUser().getStation_text())) {
            helper.setText(R.id.nc_tv, item.getUser().getDepartment_text() + "  |  " + item.getUser().getStation_text());
        } else if (!TextUtils.isEmpty(item.getUser().getJob_number()) && TextUtils.isEmpty(item.getUser().getDepartment_text()) && !TextUtils.isEmpty(item.getUser().getStation_text())) {
            helper.setText(R.id.nc_tv, item.getUser().getJob_number() + "  |  " + item.getUser().getStation_text());
        } else if (!TextUtils.isEmpty(item.getUser().getJob_number()) && !TextUtils.isEmpty(item.getUser().getDepartment_text()) && TextUtils.isEmpty(item.getUser().getStation_text())) {
            helper.setText(R.id.nc_tv, item.getUser().getJob_number() + "  |  " + item.getUser().getDepartment_text());
        } else if (!TextUtils.isEmpty(item.getUser().getJob_number()) && TextUtils.isEmpty(item.getUser().getDepartment_text()) && TextUtils.isEmpty(item.getUser().getStation_text())) {
            helper.setText(R.id.nc_tv, item.getUser().getJob_number());
        } else if (TextUtils.isEmpty(item.getUser().getJob_number()) && !TextUtils.isEmpty(item.getUser().getDepartment_text()) && TextUtils.isEmpty(item.getUser().getStation_text())) {
            helper.setText(R.id.nc_tv, item.getUser().getDepartment_text());
        } else if (TextUtils.isEmpty(item.getUser().getJob_number()) && TextUtils.isEmpty(item.getUser().getDepartment_text()) && !TextUtils.isEmpty(item.getUser().getStation_text())) {
            helper.setText(R.id.nc_tv, item.getUser().getStation_text());
        } else {
            helper.setText(R.id.nc_tv, item.getUser().getName());
        }
        // The delete icon appears only when the stored user_id string equals the entry's user_id
        // written as a string.
        if (SPUtils.getString(mContext, "user_id", "").equals("" + item.getUser_id())) {
            helper.getView(R.id.del_iv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.del_iv).setVisibility(View.GONE);
        }
        // Avatar paths are relative, so Constants.IP2 is prepended to form the URL.
        Glide.with(mContext).load(Constants.IP2 + item.getUser().getAvatar()).into((ImageView) helper.getView(R.id.head_iv));

        // Images are tested before video, so an entry carrying both shows only its images.
        if (item.getImages() != null && item.getImages().size() > 0) {
            if (item.getImages().size() == 1) {
                helper.getView(R.id.content_iv).setVisibility(View.VISIBLE);
                // The longer side is fixed at two thirds of the screen width and the other side
                // keeps the aspect ratio. Multiplying before dividing keeps the integer result
                // precise. With a 1080 px screen the side is 720: an 800x600 image gets 720x540,
                // and a 600x800 image gets 540x720. Sizes come from getImages_arr while the URL
                // comes from getImages, both at index 0.
                if (item.getImages_arr().get(0).getWidth() >= item.getImages_arr().get(0).getHeight()) {
                    helper.getView(R.id.content_iv).setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth() * 2 / 3, DisplayUtil.getScreenWidth() * 2 / 3 * item.getImages_arr().get(0).getHeight() / item.getImages_arr().get(0).getWidth()));
                } else {
                    helper.getView(R.id.content_iv).setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth() * 2 / 3 * item.getImages_arr().get(0).getWidth() / item.getImages_arr().get(0).getHeight(), DisplayUtil.getScreenWidth() * 2 / 3));
                }
                Glide.with(mActivity).load(Constants.IP2 + item.getImages().get(0)).into((ImageView) helper.getView(R.id.content_iv));
                helper.getView(R.id.content_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the pager at index 0 with the whole list, which here holds one
                        // URL.
                        imageBrower(0, item.getImages());
                    }
                });
            } else {
                // A new GridLayoutManager and image adapter are set on every bind. The image list
                // is read from mList at the holder's layout position, not from item.
                RecyclerView view = helper.getView(R.id.recyclerView);
                view.setVisibility(View.VISIBLE);
                view.setLayoutManager(new GridLayoutManager(mContext, 3));
                view.setAdapter(new FindListImageAdapter(R.layout.layout_find_list_image_adapter, mList.get(helper.getLayoutPosition()).getImages()));
                // Touches on the grid are passed to the row's itemView and its result is returned,
                // so the row's own press handling still sees them.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return helper.itemView.onTouchEvent(event);
                    }
                });
            }

        } else if (!TextUtils.isEmpty(item.getVideo())) {
            helper.getView(R.id.jz_video).setVisibility(View.VISIBLE);
            JzvdStd view = helper.getView(R.id.jz_video);
            // FULLSCREEN_ORIENTATION is a static field, so this assignment applies to every
            // JzvdStd player, and it is repeated on each bind.
            JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            view.setUp(Constants.IP2 + item.getVideo(), "");
            Glide.with(mActivity).load(Constants.IP2 + item.getSnapshot()).into(view.posterImageView);
            // Replacing the start button's listener means tapping it opens VideoPlayActivity
            // instead of playing in the row. The extra carries the raw video path without the IP2
            // prefix.
            view.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                        ToastUtil.makeToast(mActivity, mContext.getString(R.string.tip_tdl));
                        mContext.startActivity(new Intent(mActivity, LoginActivity.class));
                        return;
                    }
                    mContext.startActivity(new Intent(mActivity, VideoPlayActivity.class).putExtra("video_url", item.getVideo()));
                }
            });
        }
//        点击用户头部
        helper.getView(R.id.msg_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                    ToastUtil.makeToast(mActivity, mContext.getString(R.string.tip_tdl));
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // The user id is sent as a string in "to_uid", together with "flag" set to "find".
                mContext.startActivity(new Intent(mContext, FindHeadDetailsActivity.class).putExtra("to_uid", "" + item.getUser().getId()).putExtra("flag", "find"));
            }
        });
//        转发
        helper.getView(R.id.share_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                    ToastUtil.makeToast(mActivity, mContext.getString(R.string.tip_tdl));
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // Passes the whole entry as the "data" extra, which requires ListBean to be
                // Serializable or Parcelable for this putExtra call.
                mContext.startActivity(new Intent(mContext, FindForwardActivity.class).putExtra("data", item));
            }
        });
//        点赞
        helper.getView(R.id.dz_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                    ToastUtil.makeToast(mActivity, mContext.getString(R.string.tip_tdl));
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // The position is read at click time rather than bind time, so it reflects where
                // the row sits now; initZan uses it to index mList.
                initZan(item.getId(), helper.getLayoutPosition());
            }
        });
//        删除
        helper.getView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null negative listener makes the cancel button only dismiss the dialog.
                new AlertDialog.Builder(mContext).setMessage("确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when confirm is pressed, not when the delete icon
                        // was tapped.
                        initDel(item.getId(), helper.getLayoutPosition());
                    }
                }).setNegativeButton("取消", null).create().show();
            }
        });
    }

    /**
     * Builds a bottom comment dialog for the entry at layoutPosition. Blank or whitespace-only
     * input just closes it. Otherwise it closes and initRelease sends the untrimmed text.
     */
    private void showPlDialog(int layoutPosition) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_pl_dialog, null);
        AutoUtils.auto(view);
        EditText contentEt = view.findViewById(R.id.content_et);
        TextView releaseTv = view.findViewById(R.id.release_tv);
        // The dialog is final so that the release button's listener can dismiss it.
        final Dialog dialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        releaseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    initRelease(contentEt.getText().toString(), layoutPosition);
                }
            }
        });
        Window window = dialog.getWindow();
        //添加动画
        window.setWindowAnimations(R.style.DialogFragmentAnimation);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        //设置窗口高度为包裹内容
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // x is zero and y is offset by the display height in pixels.
        lp.x = 0;
        lp.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        // Full width plus WRAP_CONTENT height. The attributes are applied before show() is called.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //将属性设置给窗口
        dialog.onWindowAttributesChanged(lp);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts a top-level comment (pid "0") on the entry at pos, sending its id and the author's
     * user_id as the target. On code 1 it adds one to the local comment count and redraws only
     * that row.
     */
    private void initRelease(String content, int pos) {
        ViewUtils.createLoadingDialog(mActivity, "加载");
        Map map = new HashMap<>();
        map.put("topic_id", mList.get(pos).getId());
        map.put("pid", "0");
        map.put("content", "" + content);
        map.put("target_user_id", mList.get(pos).getUser_id() + "");
        ApiManager.getInstence().getDailyService().comment_add(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is closed inside the try and again in the catch, so it closes
                    // whether parsing succeeds or throws.
                    ViewUtils.cancelLoadingDialog();
                    // Any exception while reading the body or parsing the JSON lands in the catch,
                    // which prints the trace and closes the dialog without a toast.
                    String s = response.body().string();
                    Logger.getLogger().e("-----" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mContext, "操作成功");
                        // pos was captured before the request, so the count goes to whatever entry
                        // sits at that index when the response arrives.
                        mList.get(pos).setComment_num(mList.get(pos).getComment_num() + 1);
                        notifyItemChanged(pos);
                    } else {
                        ToastUtil.makeToast(mContext, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtils.cancelLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures close the dialog and show the generic failure string.
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
            }
        });
    }

    //打开图片查看器
    private void imageBrower(int position, List<String> urls) {
        // The cast to Serializable needs the runtime list to be Serializable, or it throws
        // ClassCastException.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * Deletes the entry by id, with the id sent as a string. On code 1 it removes index pos from
     * mList.
     */
    private void initDel(int id, int pos) {
        ViewUtils.createLoadingDialog(mActivity, "");
        ApiManager.getInstence().getDailyService().topic_del(id + "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("-----" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        mList.remove(pos);
                        // notifyDataSetChanged redraws every row, so the rows below pos rebind at
                        // their shifted positions.
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(mActivity, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike initRelease, a parse or read exception here also shows the failure
                    // toast.
                    ToastUtil.makeToast(mActivity, mContext.getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mActivity, mContext.getString(R.string.onFailure));
            }
        });
    }

    /**
     * Sends a like request for the entry and, on code 1, flips the local state without reading a
     * count from the server. isLike 0 becomes 1 with like_num plus one; any other value becomes 0
     * with minus one. For example, 5 likes with isLike 0 becomes 6 likes with isLike 1.
     */
    private void initZan(int id, int pos) {
        ViewUtils.createLoadingDialog(mActivity, "");
        ApiManager.getInstence().getDailyService().topic_like(id + "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("-----" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        if (mList.get(pos).getIsLike() == 0) {
                            mList.get(pos).setIsLike(1);
                            mList.get(pos).setLike_num(mList.get(pos).getLike_num() + 1);
                        } else {
                            mList.get(pos).setIsLike(0);
                            mList.get(pos).setLike_num(mList.get(pos).getLike_num() - 1);
                        }
                        // Only row pos is redrawn, so convert rereads isLike and like_num for that
                        // row.
                        notifyItemChanged(pos);
                    } else {
                        ToastUtil.makeToast(mActivity, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    // Exceptions are only printed here; the user sees no toast, and the dialog was
                    // already closed before the try.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures close the dialog and show the generic failure string, leaving
                // the like state unchanged.
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mActivity, mContext.getString(R.string.onFailure));
            }
        });
    }
}

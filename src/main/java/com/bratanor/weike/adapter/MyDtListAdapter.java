/*
 * Binds each post in a feed: author name, age and gender badge, title, time, place, like and
 * comment counts, and at most one media form (one image, an image grid, or a video). Taps open the
 * profile, forward, image pager, video or login screens. The like and delete taps call the server
 * through ApiManager. Their callbacks then edit mList by adapter position and refresh the affected
 * rows. mActivity is the context for the loading dialog, toasts and some Glide loads.
 */
package com.bratanor.weike.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDtListAdapter extends BaseQuickAdapter<FindListBean.DataBean.ListBean,BaseViewHolder> {
    /**
     * The same list handed to the base class. The network callbacks index into it by position to
     * flip likes or remove rows.
     */
    private List<FindListBean.DataBean.ListBean> mList;
    /**
     * Used for the loading dialog, toasts, the login intent and the media Glide loads.
     */
    private Activity mActivity;

    public MyDtListAdapter(int layoutId, List<FindListBean.DataBean.ListBean> data, Activity activity) {
        super(layoutId, data);
        this.mList = data;
        this.mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FindListBean.DataBean.ListBean item) {
        // Grid, video and single image are hidden on every bind because holders are recycled. Only
        // the branch below that matches this item shows one again.
        helper.getView(R.id.recyclerView).setVisibility(View.GONE);
        helper.getView(R.id.jz_video).setVisibility(View.GONE);
        helper.getView(R.id.content_iv).setVisibility(View.GONE);
        // Counts are turned into strings with +"" so the BaseViewHolder setText overload that
        // takes a string resource id is not chosen. nc_tv gets the plain name here, and the
        // display-name logic below may overwrite it.
        helper
                .setText(R.id.nc_tv,item.getUser().getName())
                .setText(R.id.nl_tv,item.getUser().getAge()+"")
                .setText(R.id.nr_tv,item.getTitle())
                .setText(R.id.sj_tv,item.getCreated_at())
                .setText(R.id.dd_tv,item.getAddress())
                .setText(R.id.dz_tv,item.getLike_num()+"")
                .setText(R.id.pl_tv,item.getComment_num()+"");
        // Only isLike 1 shows the liked icon; every other value shows the unliked one.
        if(item.getIsLike()==1){
            helper.getView(R.id.dz_iv).setBackgroundResource(R.mipmap.ic_dz_click);
        }else {
            helper.getView(R.id.dz_iv).setBackgroundResource(R.mipmap.ic_dz_unclick);
        }
        // The place icon appears only when the address is non-empty, while dd_tv is filled either
        // way.
        if (TextUtils.isEmpty(item.getAddress())) {
            helper.getView(R.id.dd_iv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.dd_iv).setVisibility(View.VISIBLE);
        }
        // Gender 0 hides the icon on a black badge, 1 and 2 pick their own icon and colour, and
        // any other value changes neither view.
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
        // A non-empty job number gives the avatar frame the blue background.
        if (!TextUtils.isEmpty(item.getUser().getJob_number())) {
            helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
        } else {
            helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_msm);
        }
        // A remark takes priority. Otherwise the non-empty values among job number, department and
        // station are joined with "  |  " in that order. The seven branches cover every non-empty
        // combination, and the final else falls back to the name. Example: job "A12", empty
        // department, station "Ops" gives "A12  |  Ops".
        if (!TextUtils.isEmpty(item.getUser().getTo_remark())) {
            helper.setText(R.id.nc_tv, item.getUser().getTo_remark());
        } else {
            if (!TextUtils.isEmpty(item.getUser().getJob_number()) &&
                    !TextUtils.isEmpty(item.getUser().getDepartment_text()) &&
                    !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getJob_number() + "  |  " +
                        item.getUser().getDepartment_text() + "  |  " +
                        item.getUser().getStation_text());
            } else if (TextUtils.isEmpty(item.getUser().getJob_number()) &&
                    !TextUtils.isEmpty(item.getUser().getDepartment_text()) &&
                    !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getDepartment_text() + "  |  " +
                        item.getUser().getStation_text());
            } else if (!TextUtils.isEmpty(item.getUser().getJob_number()) &&
                    TextUtils.isEmpty(item.getUser().getDepartment_text()) &&
                    !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getJob_number() + "  |  " +
                        item.getUser().getStation_text());
            } else if (!TextUtils.isEmpty(item.getUser().getJob_number()) &&
                    !TextUtils.isEmpty(item.getUser().getDepartment_text()) &&
                    TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getJob_number() + "  |  " +
                        item.getUser().getDepartment_text());
            } else if (!TextUtils.isEmpty(item.getUser().getJob_number()) &&
                    TextUtils.isEmpty(item.getUser().getDepartment_text()) &&
                    TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getJob_number());
            } else if (TextUtils.isEmpty(item.getUser().getJob_number()) &&
                    !TextUtils.isEmpty(item.getUser().getDepartment_text()) &&
                    TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getDepartment_text());
            } else if (TextUtils.isEmpty(item.getUser().getJob_number()) &&
                    TextUtils.isEmpty(item.getUser().getDepartment_text()) &&
                    !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv, item.getUser().getStation_text());
            } else{
                helper.setText(R.id.nc_tv, item.getUser().getName());
            }
        }
        // The delete icon shows only when the stored user_id string equals the post's user_id
        // turned into a string.
        if (SPUtils.getString(mContext, "user_id", "").equals(item.getUser_id() + "")) {
            helper.getView(R.id.del_iv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.del_iv).setVisibility(View.GONE);
        }
        Glide.with(mContext).load(Constants.IP2+item.getUser().getAvatar()).into((ImageView) helper.getView(R.id.head_iv));
        // Images take priority: one image or a grid. Video is considered only when there are no
        // images, and with neither, all three media views stay hidden.
        if(item.getImages()!=null&&item.getImages().size()>0){
            // The single image's size comes from the first entry of images_arr, not from the
            // loaded bitmap. Its longer side is fixed at two thirds of the screen width, and the
            // other side keeps the aspect ratio.
            if(item.getImages().size()==1){
                helper.getView(R.id.content_iv).setVisibility(View.VISIBLE);
                if(item.getImages_arr().get(0).getWidth()>=item.getImages_arr().get(0).getHeight()){
                    // Example: screen width 1080 gives 720. A 1600x1200 image becomes 720 wide and
                    // 720*1200/1600 = 540 high. Integer division runs left to right, so rounding
                    // happens at each step.
                    helper.getView(R.id.content_iv).setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth()*2/3, DisplayUtil.getScreenWidth()*2/3* item.getImages_arr().get(0).getHeight()/ item.getImages_arr().get(0).getWidth()));
                }else {
                    // Portrait case: a 1200x1600 image becomes 720*1200/1600 = 540 wide and 720
                    // high.
                    helper.getView(R.id.content_iv).setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth()*2/3* item.getImages_arr().get(0).getWidth()/ item.getImages_arr().get(0).getHeight(),DisplayUtil.getScreenWidth()*2/3));

                }
                Glide.with(mActivity).load(Constants.IP2+item.getImages().get(0)).into((ImageView) helper.getView(R.id.content_iv));
                helper.getView(R.id.content_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The pager gets the unprefixed paths and starts at the first image.
                        imageBrower(0,item.getImages());
                    }
                });
            }else {
                // Two or more images use a three-column grid. A new layout manager and adapter are
                // created on every bind, replacing those of the recycled holder.
                RecyclerView recyclerView=helper.getView(R.id.recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
                // The image list is read through mList at the holder's layout position rather than
                // from item.
                FindListImageAdapter adapter=new FindListImageAdapter(R.layout.layout_find_list_image_adapter,mList.get(helper.getLayoutPosition()).getImages());
                recyclerView.setAdapter(adapter);
                // Touches on the grid are forwarded to the row's itemView, and its return value
                // decides whether the grid consumes the event.
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return helper.itemView.onTouchEvent(event);
                    }
                });
            }
        }else {
            // Video is shown only when the video path is non-empty.
            if(!TextUtils.isEmpty(item.getVideo())){
                helper.getView(R.id.jz_video).setVisibility(View.VISIBLE);
                JzvdStd jzVideo=helper.getView(R.id.jz_video);
                // The full-screen orientation is set to sensor portrait before setUp.
                jzVideo.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                // The player is given the prefixed video URL and an empty title. The poster comes
                // from the snapshot path with the same prefix.
                jzVideo.setUp(Constants.IP2+item.getVideo(),"");
                Glide.with(mActivity).load(Constants.IP2+item.getSnapshot()).into(jzVideo.posterImageView);
                // This listener replaces the start button's click handling. Without a stored token
                // it shows a toast and opens LoginActivity. With one, it opens VideoPlayActivity,
                // passing the unprefixed path as "video_url".
                jzVideo.startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TextUtils.isEmpty(SPUtils.getString(mActivity,"token","") )){
                            ToastUtil.makeToast(mActivity,mContext.getString(R.string.tip_tdl));
                            mContext.startActivity(new Intent(mActivity, LoginActivity.class));
                        }else {
                            mContext.startActivity(new Intent(mActivity, VideoPlayActivity.class).putExtra( "video_url", item.getVideo()));

                        }                    }
                });
            }
        }
        helper.getView(R.id.head_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen gets the author's id as a string and the flag "wddt".
                mContext.startActivity(new Intent(mContext, FindHeadDetailsActivity.class).putExtra( "to_uid", item.getUser().getId() + "")
                        .putExtra("flag","wddt"));
            }
        });
        helper.getView(R.id.share_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole item goes in as the extra "data", so ListBean must be Serializable or
                // Parcelable for this call to compile.
                mContext.startActivity(new Intent(mContext, FindForwardActivity.class).putExtra("data", item));
            }
        });
        helper.getView(R.id.dz_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not at bind time, so rows removed or
                // moved since the bind are taken into account.
                initZan(item.getId(),helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button calls initDel; the negative button has no listener and
                // just closes the dialog.
                new AlertDialog.Builder(mContext).setMessage("确定删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        initDel(item.getId(),helper.getLayoutPosition());
                    }
                }).setNegativeButton("取消",null)
                        .create().show();
            }
        });
    }

    /**
     * Same contract as the other adapters' viewer launch: a Serializable list under "image_urls"
     * and the start index under "image_index".
     */
    private void imageBrower(int position, List<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // 图片url
        intent.putExtra("image_urls", (Serializable) urls2);
        // 当前位置
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);

    }

    /**
     * Deletes a post on the server. The parameter pos is an adapter position. The loading
     * dialog is closed in both callbacks before anything else. On code 1 the row is removed from
     * mList and the whole list redrawn; other codes toast the server message. A null body or
     * unparsable JSON shows the failure toast.
     */
    private void initDel(int id,final int pos) {
        ViewUtils.createLoadingDialog(mActivity, "");
        ApiManager.getInstence().getDailyService().topic_del(id+"")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ViewUtils.cancelLoadingDialog();
                        try {
                            String str = response.body().string();
                            Logger.getLogger().e("-----" + str);
                            Gson gson=new Gson();
                            BaseJson bean=gson.fromJson(str,BaseJson.class);
                            if(bean.getCode()==1){
                                // The row is removed by index, and notifyDataSetChanged rebinds
                                // every row, so later taps read positions from the shortened list.
                                mList.remove(pos);
                                notifyDataSetChanged();
                            }else {
                                ToastUtil.makeToast(mActivity,bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeToast(mActivity, mContext.getString(R.string.onFailure));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable e) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mActivity, mContext.getString(R.string.onFailure));

                    }
                });
    }

    /**
     * Toggles the like for post id on the server. The loading dialog is closed first in both
     * callbacks. On code 1 the local state is flipped and like_num changes by one, without reading
     * any count from the response. Other codes toast the server message. A parse or null-body
     * exception only prints a stack trace, and a transport failure shows the failure toast.
     */
    private void initZan(int id,final int pos) {
        ViewUtils.createLoadingDialog(mActivity, "");
        ApiManager.getInstence().getDailyService().topic_like(id+"")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ViewUtils.cancelLoadingDialog();
                        try {
                            String str = response.body().string();
                            Logger.getLogger().e("-----" + str);
                            Gson gson=new Gson();
                            BaseJson bean=gson.fromJson(str,BaseJson.class);
                            if(bean.getCode()==1){
                                // Only isLike 0 counts as not liked. Example: isLike 0 with 4
                                // likes becomes isLike 1 with 5, and any other isLike value is set
                                // to 0 and the count goes down by one.
                                if(mList.get(pos).getIsLike()==0){
                                    mList.get(pos).setIsLike(1);
                                    mList.get(pos).setLike_num(mList.get(pos).getLike_num()+1);
                                }else {
                                    mList.get(pos).setIsLike(0);
                                    mList.get(pos).setLike_num(mList.get(pos).getLike_num()-1);
                                }
                                // Only this row is rebound, which reruns convert and redraws the
                                // icon and count from the edited item.
                                notifyItemChanged(pos);
                            }else {
                                ToastUtil.makeToast(mActivity,bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable e) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mActivity, mContext.getString(R.string.onFailure));

                    }
                });
    }

    /**
     * As in the other adapter, AutoUtils.auto runs on each new item view before the holder is
     * built.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

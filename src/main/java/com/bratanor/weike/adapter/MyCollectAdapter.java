/*
 * Shows a list of collected posts. Each row has an author header, text, like and comment counts,
 * and either one sized image, a three-column image grid or a video player. Taps open the author's
 * detail screen, the forward screen, the image pager or the video player, or send a like toggle or
 * a delete request. initZan and initDel post through ApiManager and show a loading dialog until
 * the reply arrives. On a code of 1 they edit mList in place and have the adapter redraw, using a
 * position read from getLayoutPosition at click time.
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
import com.bratanor.weike.activity.VideoPlayActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.FindListBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.DisplayUtil;
import com.bratanor.weike.utils.Logger;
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

public class MyCollectAdapter extends BaseQuickAdapter<FindListBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Holds the list given to the constructor, which the base class also received. The network
     * callbacks remove rows from it and toggle like state on its entries.
     */
    private List<FindListBean.DataBean.ListBean> mList;
    /**
     * Used for Glide loads, for the loading dialog and for toasts in the callbacks, while mContext
     * from the base class starts activities.
     */
    private Activity mActivity;

    public MyCollectAdapter(int layoutResId, List<FindListBean.DataBean.ListBean> data, Activity activity) {
        super(layoutResId, data);
        mList = data;
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindListBean.DataBean.ListBean item) {
        // The grid, the video and the single image are hidden first because row views are reused.
        // Each branch below re-shows only what it needs.
        helper.getView(R.id.recyclerView).setVisibility(View.GONE);
        helper.getView(R.id.jz_video).setVisibility(View.GONE);
        helper.getView(R.id.content_iv).setVisibility(View.GONE);
        // getUser() is read here and below without a null check, so every item needs a user.
        helper.setText(R.id.nc_tv, item.getUser().getName())
                .setText(R.id.nl_tv, item.getUser().getAge() + "")
                .setText(R.id.nr_tv, item.getTitle())
                .setText(R.id.sj_tv, item.getCreated_at())
                .setText(R.id.dd_tv, item.getAddress())
                .setText(R.id.dz_tv, item.getLike_num() + "")
                .setText(R.id.pl_tv, item.getComment_num() + "");

        // Only isLike == 1 shows the clicked icon; any other value shows the unclicked one.
        if (item.getIsLike() == 1) {
            helper.getView(R.id.dz_iv).setBackgroundResource(R.mipmap.ic_dz_click);
        } else {
            helper.getView(R.id.dz_iv).setBackgroundResource(R.mipmap.ic_dz_unclick);
        }

        // The location marker is shown only when the address text is non-empty.
        if (TextUtils.isEmpty(item.getAddress())) {
            helper.getView(R.id.dd_iv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.dd_iv).setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(item.getUser().getJob_number())){
            helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
        }else {
            helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_msm);
        }
        // Gender 0 hides the symbol and uses the black badge, while 1 and 2 show their icons with
        // blue or red badges. Any other value sets nothing, leaving the reused row's previous
        // look.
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

        Glide.with(mContext).load(Constants.IP2 + item.getUser().getAvatar())
                .into((ImageView) helper.getView(R.id.head_iv));

        //动态图片
        if (item.getImages() != null && item.getImages().size() > 0) {
            // For a single image, the dimensions are read from images_arr while the address comes
            // from images, so both lists describe the first picture.
            if (item.getImages().size() == 1) {
                helper.getView(R.id.content_iv).setVisibility(View.VISIBLE);

                // The longer side is fixed at two thirds of the screen width, and the other side
                // is scaled by the aspect ratio in integer arithmetic. On a 1080 px screen that
                // side is 720, so an 800x600 image gets 720x540. A 600x900 image gets 480x720,
                // because 720*600/900 = 480.
                if (item.getImages_arr().get(0).getWidth() >= item.getImages_arr().get(0).getHeight()) {
                    helper.getView(R.id.content_iv).setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    DisplayUtil.getScreenWidth() * 2 / 3,
                                    DisplayUtil.getScreenWidth() * 2 / 3 * item.getImages_arr().get(0).getHeight() / item.getImages_arr().get(0).getWidth()));
                } else {
                    helper.getView(R.id.content_iv).setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    DisplayUtil.getScreenWidth() * 2 / 3 * item.getImages_arr().get(0).getWidth() / item.getImages_arr().get(0).getHeight(),
                                    DisplayUtil.getScreenWidth() * 2 / 3));
                }

                Glide.with(mActivity).load(Constants.IP2 + item.getImages().get(0))
                        .into((ImageView) helper.getView(R.id.content_iv));

                // Tapping the single image opens the pager at index 0 with the full images list.
                helper.getView(R.id.content_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(0, item.getImages());
                    }
                });
            } else {
                // Each bind creates a new grid adapter over the images of the entry at the
                // holder's layout position in mList.
                RecyclerView rv = helper.getView(R.id.recyclerView);
                rv.setVisibility(View.VISIBLE);
                //设置网格布局管理器，3 代表 3 列
                rv.setLayoutManager(new GridLayoutManager(mContext, 3));
                //设置 adapter
                rv.setAdapter(new FindListImageAdapter(R.layout.layout_find_list_image_adapter,
                        mList.get(helper.getLayoutPosition()).getImages()));
                //简单设置一个 RecyclerView 的 OnTouchListener
                rv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 把 RecyclerView 的 OnTouch 事件直接交给 itemView 处理
                        return helper.itemView.onTouchEvent(event);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(item.getVideo())) {
            //动态视频
            helper.getView(R.id.jz_video).setVisibility(View.VISIBLE);
            // The stream and the poster both use Constants.IP2 plus the stored path.
            JzvdStd jzvdStd = helper.getView(R.id.jz_video);
            // FULLSCREEN_ORIENTATION is a static field of JzvdStd, so this assignment applies to
            // every player, not only this row.
            JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            jzvdStd.setUp(Constants.IP2 + item.getVideo(), "");
            Glide.with(mActivity).load(Constants.IP2 + item.getSnapshot())
                    .into(jzvdStd.posterImageView);

            // Replacing the start button listener sends playback to VideoPlayActivity. The extra
            // carries getVideo() without the Constants.IP2 prefix that setUp used.
            jzvdStd.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mActivity, VideoPlayActivity.class).putExtra("video_url", item.getVideo()));
                }
            });
        }

        helper.getView(R.id.head_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author id is sent as a string extra, together with the flag collect.
                mContext.startActivity(new Intent(mContext, FindHeadDetailsActivity.class).putExtra("to_uid", item.getUser().getId() + "").putExtra("flag", "collect"));
            }
        });
        helper.getView(R.id.share_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole item goes into the intent as the data extra, so the list item type has
                // to be Serializable or Parcelable for this call to compile.
                mContext.startActivity(new Intent(mContext, FindForwardActivity.class).putExtra("data", item));
            }
        });
        helper.getView(R.id.dz_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it matches the row's
                // place when the request starts.
                initZan(item.getId(), helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion runs only from the positive button. The negative button has no listener
                // and just closes the dialog.
                new AlertDialog.Builder(mContext).setMessage("确定删除吗？").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initDel(item.getId(), helper.getLayoutPosition());
                            }
                        }).setNegativeButton("取消", null).create().show();
            }
        });

    }

    /**
     * 图片浏览
     */
    private void imageBrower(int position, List<String> urls) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // The cast means the list passed in must be a Serializable implementation; it is sent
        // together with the starting index.
        intent.putExtra("image_urls", (Serializable) urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    //删除收藏
    private void initDel(int id, int pos) {
        // The loading dialog opened here is closed first thing in both onResponse and onFailure.
        ViewUtils.createLoadingDialog(mActivity, "");
        Map<String, Object> map = new HashMap<>();
        // The request body identifies the target by the type topic and the post id.
        map.put("commentable_type", "topic");
        map.put("commentable_id", id);
        ApiManager.getInstence().getDailyService().collect_add(map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ViewUtils.cancelLoadingDialog();
                        try {
                            String string = response.body().string();
                            Logger.getLogger().e("-----" + string);
                            BaseJson baseJson = new Gson().fromJson(string, BaseJson.class);

                            // Code 1 removes the entry at pos from mList and redraws the whole
                            // list; any other code shows the server's msg as a toast.
                            if (baseJson.getCode() == 1) {
                                mList.remove(pos);
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.makeToast(mActivity, baseJson.getMsg());
                            }

                        } catch (Exception e) {
                            // A null body or unparsable JSON ends here, with the failure toast.
                            e.printStackTrace();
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

    //动态点赞
    private void initZan(int id, int pos) {
        ViewUtils.createLoadingDialog(mActivity, "");
        ApiManager.getInstence().getDailyService().topic_like(id + "")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ViewUtils.cancelLoadingDialog();
                        try {
                            String string = response.body().string();
                            Logger.getLogger().e("-----" + string);
                            BaseJson baseJson = new Gson().fromJson(string, BaseJson.class);

                            // On code 1 the like is toggled locally without reloading. isLike 0
                            // becomes 1 and like_num rises by one; otherwise isLike becomes 0 and
                            // like_num drops by one, so 5 likes become 6 or 4. Only that row is
                            // redrawn.
                            if (baseJson.getCode() == 1) {
                                if (mList.get(pos).getIsLike() == 0) {
                                    mList.get(pos).setIsLike(1);
                                    mList.get(pos).setLike_num(mList.get(pos).getLike_num() + 1);
                                } else {
                                    mList.get(pos).setIsLike(0);
                                    mList.get(pos).setLike_num(mList.get(pos).getLike_num() - 1);
                                }
                                notifyItemChanged(pos);
                            } else {
                                ToastUtil.makeToast(mActivity, baseJson.getMsg());
                            }

                        } catch (Exception e) {
                            // Unlike initDel, a parse failure here only prints the stack trace and
                            // shows no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mActivity, mContext.getString(R.string.onFailure));
                    }
                });
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Each new row view goes through AutoUtils.auto before the base class builds its holder.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

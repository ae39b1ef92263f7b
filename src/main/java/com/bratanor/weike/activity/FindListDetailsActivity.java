/*
 * Shows one topic from the daily service: its author, text, images or video, like and collect
 * state and a paged comment list, and lets the viewer like, collect, comment on and, for their own
 * topic, delete it. initData wires two RecyclerViews to the lists mList and mPlList, then starts
 * two independent requests: topic_detail fills the header through setContent, and comment_index
 * fills the comments page by page. Each user action sends one request and changes local state only
 * after the server answers with code 1. The topic_id from the launching Intent keys every request,
 * and user_id, set only once the detail has loaded, drives the delete button, the author link and
 * the comment target.
 */
package com.bratanor.weike.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bratanor.weike.R;
import com.bratanor.weike.adapter.FindListDetailsPlAdapter;
import com.bratanor.weike.adapter.FindListImageAdapter;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.bean.CommentListBean;
import com.bratanor.weike.bean.FindDetailsBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.DisplayUtil;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every network callback here touches views directly, so it relies on Retrofit's enqueue
 * delivering responses on the Android main thread.
 */
public class FindListDetailsActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.head_iv)
    RoundImageView headIv;
    @BindView(R.id.head_ll)
    LinearLayout headLl;
    @BindView(R.id.nc_tv)
    TextView ncTv;
    @BindView(R.id.nl_tv)
    TextView nlTv;
    @BindView(R.id.xb_iv)
    ImageView xbIv;
    @BindView(R.id.xb_ll)
    LinearLayout xbLl;
    @BindView(R.id.nr_tv)
    TextView nrTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sj_tv)
    TextView sjTv;
    @BindView(R.id.dd_iv)
    ImageView ddIv;
    @BindView(R.id.dd_tv)
    TextView ddTv;
    @BindView(R.id.dz_iv)
    ImageView dzIv;
    @BindView(R.id.dz_tv)
    TextView dzTv;
    @BindView(R.id.pl_tv)
    TextView plTv;
    @BindView(R.id.pl_iv)
    ImageView plIv;
    @BindView(R.id.sc_iv)
    ImageView scIv;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.pl_recycler)
    RecyclerView plRecycler;
    @BindView(R.id.del_iv)
    ImageView delIv;
    @BindView(R.id.jz_video)
    JzvdStd jzvdStd;
    @BindView(R.id.content_iv)
    ImageView contentIv;//单张图片
    /**
     * Backs the three-column image grid; it is filled only when a topic has two or more images.
     */
    private List<String> mList = new ArrayList<>();
    private FindListImageAdapter findListImageAdapter;
    /**
     * Read once from the Intent in initData and sent with every request; a missing extra leaves it
     * null for all of them.
     */
    private String topic_id;
    /**
     * Keeps the parsed detail response so initSc and initZan can flip its isCollect and isLike
     * flags; it stays null until topic_detail returns.
     */
    private FindDetailsBean findDetailsBean;
    private FindListDetailsPlAdapter findListDetailsPlAdapter;
    /**
     * Shared by the comment adapter and every reload path; it must be cleared whenever page goes
     * back to 1, or page 1 gets appended again after the old rows.
     */
    private List<CommentListBean.DataBean.ListBean> mPlList = new ArrayList<>();
    /**
     * Comment page to request next; refresh and reload paths reset it to 1, load-more increments
     * it.
     */
    private int page = 1;
    /**
     * Author id taken from the detail response; it stays 0 until setContent runs, so a tap on the
     * header or a comment sent before then uses 0.
     */
    private int user_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_list_details;
    }

    @Override
    public void initData() {
        // Registered so setEvent can react to an "update" string posted elsewhere.
        EventBus.getDefault().register(this);
        titleTv.setText(getString(R.string.dt));
        topic_id = getIntent().getStringExtra("topic_id");
        recyclerView.setLayoutManager(new GridLayoutManager(mInstance, 3));
        findListImageAdapter = new FindListImageAdapter(R.layout.layout_find_list_image_adapter, mList);
        recyclerView.setAdapter(findListImageAdapter);
        plRecycler.setLayoutManager(new LinearLayoutManager(mInstance));
        findListDetailsPlAdapter = new FindListDetailsPlAdapter(R.layout.layout_dt_pl_list_adapter, mPlList);
        plRecycler.setAdapter(findListDetailsPlAdapter);

        // The detail and first comment page load in parallel and each callback closes the loading
        // dialog on its own.
        iniContent();
        initPlContent();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and clears the old rows before the request, so the list
                // is empty until the response arrives.
                page = 1;
                mPlList.clear();
                findListDetailsPlAdapter.notifyDataSetChanged();
                initPlContent();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more only advances the page; initPlContent appends the new rows to mPlList.
                page++;
                initPlContent();
            }
        });
    }

    /**
     * Requests comment page `page` for topic_id and appends the result to mPlList; it never clears
     * the list, so callers that restart from page 1 must clear it first.
     */
    private void initPlContent() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("topic_id", topic_id);
        map.put("page", page);
        ApiManager.getInstence().getDailyService().comment_index(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Dialog and both refresh indicators are closed before parsing, so they stop
                    // even if the body fails to parse.
                    ViewUtils.cancelLoadingDialog();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    CommentListBean bean = new Gson().fromJson(s, CommentListBean.class);
                    // Only code 1 appends rows; any other code leaves the list as it was but still
                    // notifies the adapter.
                    if (bean.getCode() == 1) {
                        mPlList.addAll(bean.getData().getList());
                    }
                    findListDetailsPlAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * Loads the topic detail once; setContent runs only when the parsed code is 1, and on any
     * other code the header views keep their layout defaults.
     */
    private void iniContent() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().topic_detail(topic_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    // Stored in the field, not a local, because the like and collect handlers
                    // later read and change its data.
                    findDetailsBean = new Gson().fromJson(s, FindDetailsBean.class);
                    if (findDetailsBean.getCode() == 1) {
                        setContent(findDetailsBean.getData());
                    }
                } catch (Exception e) {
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
     * Fills every header view from the detail data and picks one media mode: a single sized image,
     * the image grid, or the video player.
     */
    private void setContent(FindDetailsBean.DataBean data) {
        user_id = data.getUser_id();
        // Header background depends only on whether job_number is present.
        if (!TextUtils.isEmpty(data.getUser().getJob_number())) {
            headLl.setBackgroundResource(R.drawable.shape_sm_blue);
        } else {
            headLl.setBackgroundResource(R.drawable.shape_msm);
        }
        // A non-empty to_remark wins. Otherwise each non-empty field of job_number,
        // department_text and station_text is joined with "  |  " in that order, and only when all
        // three are empty does the user's name show. Example: remark empty, job "A12", department
        // empty, station "Ops" gives "A12  |  Ops".
        if (!TextUtils.isEmpty(data.getUser().getTo_remark())) {
            ncTv.setText(data.getUser().getTo_remark());
        } else if (!TextUtils.isEmpty(data.getUser().getJob_number()) && !TextUtils.isEmpty(data.getUser().getDepartment_text()) && !TextUtils.isEmpty(data.getUser().getStation_text())) {
            ncTv.setText(data.getUser().getJob_number() + "  |  " + data.getUser().getDepartment_text() + "  |  " + data.getUser().getStation_text());
        } else if (TextUtils.isEmpty(data.getUser().getJob_number()) && !TextUtils.isEmpty(data.getUser().getDepartment_text()) && !TextUtils.isEmpty(data.getUser().getStation_text())) {
            ncTv.setText(data.getUser().getDepartment_text() + "  |  " + data.getUser().getStation_text());
        } else if (!TextUtils.isEmpty(data.getUser().getJob_number()) && TextUtils.isEmpty(data.getUser().getDepartment_text()) && !TextUtils.isEmpty(data.getUser().getStation_text())) {
            ncTv.setText(data.getUser().getJob_number() + "  |  " + data.getUser().getStation_text());
        } else if (!TextUtils.isEmpty(data.getUser().getJob_number()) && !TextUtils.isEmpty(data.getUser().getDepartment_text()) && TextUtils.isEmpty(data.getUser().getStation_text())) {
            ncTv.setText(data.getUser().getJob_number() + "  |  " + data.getUser().getDepartment_text());
        } else if (!TextUtils.isEmpty(data.getUser().getJob_number()) && TextUtils.isEmpty(data.getUser().getDepartment_text()) && TextUtils.isEmpty(data.getUser().getStation_text())) {
            ncTv.setText(data.getUser().getJob_number());
        } else if (TextUtils.isEmpty(data.getUser().getJob_number()) && !TextUtils.isEmpty(data.getUser().getDepartment_text()) && TextUtils.isEmpty(data.getUser().getStation_text())) {
            ncTv.setText(data.getUser().getDepartment_text());
        } else if (TextUtils.isEmpty(data.getUser().getJob_number()) && TextUtils.isEmpty(data.getUser().getDepartment_text()) && !TextUtils.isEmpty(data.getUser().getStation_text())) {
            ncTv.setText(data.getUser().getStation_text());
        } else {
            ncTv.setText(data.getUser().getName());
        }
        nlTv.setText(data.getUser().getAge() + "");
        // Delete is offered only when the "user_id" string saved in SPUtils equals the topic's
        // author id.
        if (SPUtils.getString(mInstance, "user_id", "").equals(user_id + "")) {
            delIv.setVisibility(View.VISIBLE);
        } else {
            delIv.setVisibility(View.GONE);
        }
        // Gender 0 hides the icon; 1 and 2 set their icons and backgrounds; any other value leaves
        // the layout defaults untouched.
        if (data.getUser().getGender() == 0) {
            xbIv.setVisibility(View.GONE);
            xbLl.setBackgroundResource(R.drawable.shape_black1);
        } else if (data.getUser().getGender() == 1) {
            xbIv.setBackgroundResource(R.mipmap.ic_nan_icon);
            xbLl.setBackgroundResource(R.drawable.shape_blue1);
        } else if (data.getUser().getGender() == 2) {
            xbIv.setBackgroundResource(R.mipmap.ic_nv_icon);
            xbLl.setBackgroundResource(R.drawable.shape_red);
        }
        nrTv.setText(data.getTitle());
        sjTv.setText(data.getCreated_at());
        // Address text is set either way; only the icon is hidden for an empty address.
        if (TextUtils.isEmpty(data.getAddress())) {
            ddIv.setVisibility(View.GONE);
        } else {
            ddIv.setVisibility(View.VISIBLE);
        }
        ddTv.setText(data.getAddress());
        // Any isLike other than 0 shows the clicked icon; the same rule holds for isCollect below.
        if (data.getIsLike() == 0) {
            dzIv.setBackgroundResource(R.mipmap.ic_dz_unclick);
        } else {
            dzIv.setBackgroundResource(R.mipmap.ic_dz_click);
        }
        dzTv.setText(data.getLike_num() + "");
        plTv.setText(data.getComment_num() + "");
        if (data.getIsCollect() == 0) {
            scIv.setBackgroundResource(R.mipmap.ic_sc_icon);
        } else {
            scIv.setBackgroundResource(R.mipmap.ic_sc_icon1);
        }


        // Images take priority: a video is set up only when the topic has no images.
        if (data.getImages() != null && data.getImages().size() > 0) {//说明有图片
            if (data.getImages().size() == 1) {
                contentIv.setVisibility(View.VISIBLE);
                // The longer side of the single image is scaled to two thirds of the screen width
                // and the other side keeps the aspect ratio, using integer maths left to right.
                // Example with a 1080 px screen: an 800x600 image gives 720 by 720*600/800 = 540;
                // a 600x900 image gives 720*600/900 = 480 by 720.
                if (data.getImages_arr().get(0).getWidth() >= data.getImages_arr().get(0).getHeight()) {
                    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth() * 2 / 3, DisplayUtil.getScreenWidth() * 2 / 3 * data.getImages_arr().get(0).getHeight() / data.getImages_arr().get(0).getWidth());
                    contentIv.setLayoutParams(layoutparams);
                } else {
                    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth() * 2 / 3 * data.getImages_arr().get(0).getWidth() / data.getImages_arr().get(0).getHeight(), DisplayUtil.getScreenWidth() * 2 / 3);
                    contentIv.setLayoutParams(layoutparams);
                }

                // Image paths from the server are relative and are prefixed with Constants.IP2
                // before loading.
                Glide.with(mInstance).load(Constants.IP2 + data.getImages().get(0)).into(contentIv);
                contentIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the pager at index 0 with the full image list.
                        imageBrower(0, data.getImages());
                    }
                });
            } else {//有图片
                recyclerView.setVisibility(View.VISIBLE);
                // Appends rather than replaces, so calling setContent a second time would show the
                // images twice.
                mList.addAll(data.getImages());
                findListImageAdapter.notifyDataSetChanged();
            }
        } else {
            if (!TextUtils.isEmpty(data.getVideo())) {
                jzvdStd.setVisibility(View.VISIBLE);
                // Inline playback is prepared with the prefixed URL, and the poster comes from the
                // snapshot path.
                jzvdStd.setUp(Constants.IP2 + data.getVideo(), "");
                Glide.with(mInstance).load(Constants.IP2 + data.getSnapshot()).into(jzvdStd.posterImageView);
                // The player's own start button is replaced, so a tap opens VideoPlayActivity
                // instead; the extra carries the raw video path without the IP2 prefix.
                jzvdStd.startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mInstance, VideoPlayActivity.class).putExtra("video_url", data.getVideo()));
                    }
                });
            }
        }
        // The avatar loads for every topic, whatever the media mode.
        Glide.with(mInstance).load(Constants.IP2 + data.getUser().getAvatar()).into(headIv);
    }

    /**
     * Opens ImagePagerActivity with the URL list and the start index; the list is cast to
     * Serializable so it can travel as an Intent extra.
     */
    private void imageBrower(int position, List<String> urls) {
        Intent intent = new Intent(mInstance, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    /**
     * One handler for every header and action tap; the ids listed here must match the switch
     * cases.
     */
    @OnClick({R.id.left_back, R.id.pl_iv, R.id.sc_iv, R.id.head_iv, R.id.nc_tv, R.id.dz_iv, R.id.del_iv, R.id.share_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.sc_iv://收藏
                initSc();
                break;
            case R.id.pl_iv://评论
                showPlDialog();
                break;
            case R.id.dz_iv://点赞
                initZan();
                break;
            case R.id.head_iv:
            case R.id.nc_tv:
                // Avatar and name both open the author's profile, passing user_id as a string with
                // the flag "find_details".
                startActivity(new Intent(mInstance, FindHeadDetailsActivity.class).putExtra("flag", "find_details").putExtra("to_uid", user_id + ""));
                break;
            case R.id.del_iv://删除
                // Deletion runs only after the positive button; the negative button has no
                // listener and just closes the dialog.
                new AlertDialog.Builder(mInstance)
                        .setMessage("确定删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initDel();
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
        }
    }

    /**
     * Deletes the topic; the server message is toasted whatever the code, and the screen closes
     * only on code 1.
     */
    private void initDel() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().topic_del(topic_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("-----" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
                        finish();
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
     * Builds a comment input dialog pinned to the bottom edge: params.y is set to the display
     * height and the width spans the screen.
     */
    private void showPlDialog() {
        View viewDialog = getLayoutInflater().inflate(R.layout.layout_pl_dialog, null);
        AutoUtils.auto(viewDialog);
        EditText content_et = viewDialog.findViewById(R.id.content_et);
        TextView release_tv = viewDialog.findViewById(R.id.release_tv);
        final Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(viewDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        release_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input just closes the dialog; otherwise the untrimmed
                // text is sent, because trim is used only for the emptiness check.
                if (TextUtils.isEmpty(content_et.getText().toString().trim())) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    initRelease(content_et.getText().toString());
                }
            }
        });
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts a top-level comment (pid "0") on this topic, addressed to the topic author through
     * user_id.
     */
    private void initRelease(String s) {
        ViewUtils.createLoadingDialog(mInstance, "加载");
        Map<String, String> map = new HashMap<>();
        map.put("topic_id", topic_id);
        map.put("pid", 0 + "");
        map.put("content", s);
        map.put("target_user_id", user_id + "");
        ApiManager.getInstence().getDailyService().comment_add(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("-----" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    // On success the loading dialog is left open here; the reload from page 1
                    // opens its own and closes it in its callback, and that callback also notifies
                    // the adapter after adding the new rows.
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "操作成功");
                        mPlList.clear();
                        page = 1;
                        initPlContent();
                    } else {
                        // Failures close the dialog here, since no reload follows.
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
     * Sends the same collect_add request whether or not the topic is already collected; the client
     * flips its local flag and icon only on code 1.
     */
    private void initSc() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("commentable_type", "topic");
        map.put("commentable_id", topic_id);
        ApiManager.getInstence().getDailyService().collect_add(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("-----" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        // If the detail never loaded, findDetailsBean is null and the exception is
                        // caught below, so the icon stays unchanged.
                        if (findDetailsBean.getData().getIsCollect() == 0) {
                            findDetailsBean.getData().setIsCollect(1);
                            scIv.setBackgroundResource(R.mipmap.ic_sc_icon1);
                        } else {
                            findDetailsBean.getData().setIsCollect(0);
                            scIv.setBackgroundResource(R.mipmap.ic_sc_icon);
                        }
                    } else {
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    }
                } catch (Exception e) {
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
     * Sends topic_like without saying which way; the local state flips only after the server
     * reports code 1.
     */
    private void initZan() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().topic_like(topic_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("-----" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        // The branch follows the cached flag, not the icon, so the two stay
                        // consistent only as long as every change goes through here and
                        // setContent.
                        if (findDetailsBean.getData().getIsLike() == 0) {
                            findDetailsBean.getData().setIsLike(1);
                            // isLike and like_num change together, only after the server reports
                            // code 1; the text shows like_num.
                            findDetailsBean.getData().setLike_num(findDetailsBean.getData().getLike_num() + 1);
                            dzTv.setText(findDetailsBean.getData().getLike_num() + "");
                            dzIv.setBackgroundResource(R.mipmap.ic_dz_click);
                        } else {
                            findDetailsBean.getData().setIsLike(0);
                            findDetailsBean.getData().setLike_num(findDetailsBean.getData().getLike_num() - 1);
                            dzTv.setText(findDetailsBean.getData().getLike_num() + "");
                            dzIv.setBackgroundResource(R.mipmap.ic_dz_unclick);
                        }
                    } else {
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    }
                } catch (Exception e) {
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
     * Runs on the main thread because it clears the list and notifies the adapter; any other
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEvent(String s) {
        if (s.equals("update")) {
            // Same reset as pull-to-refresh: back to page 1 with an empty list before reloading.
            page = 1;
            mPlList.clear();
            findListDetailsPlAdapter.notifyDataSetChanged();
            initPlContent();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself it returns true and the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}

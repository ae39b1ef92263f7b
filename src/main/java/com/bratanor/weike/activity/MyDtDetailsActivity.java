/*
 * Shows the details of one topic, in either own-post mode (flag "dt") or collection mode (any
 * other flag): author, text, images or video, the like count and a paged comment list. initData
 * reads topic_id and flag from the Intent before anything else, because every request and mode
 * branch depends on them. It then starts two independent async requests: iniContent fills the
 * header and stores findDetailsBean and user_id, and initPlContent appends one page of comments to
 * mPlList. Liking, commenting, deleting and uncollecting go through the click handler. Each writes
 * its result back into that shared state, or closes the screen.
 */
package com.bratanor.weike.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;
import com.bratanor.weike.views.RoundImageView;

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

// 动态/收藏 详情
public class MyDtDetailsActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.head_iv)
    RoundImageView headIv;
    @BindView(R.id.nc_tv)
    TextView ncTv;
    @BindView(R.id.xb_iv)
    ImageView xbIv;
    @BindView(R.id.xb_ll)
    LinearLayout xbLl;
    @BindView(R.id.nl_tv)
    TextView nlTv;
    @BindView(R.id.nr_tv)
    TextView nrTv;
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
    @BindView(R.id.del_iv)
    ImageView delIv;
    @BindView(R.id.pl_tv)
    TextView plTv;
    @BindView(R.id.sc_iv)
    ImageView scIv;
    @BindView(R.id.pl_recycler)
    RecyclerView plRecycler;
    @BindView(R.id.jz_video)
    JzvdStd jzVideo;
    @BindView(R.id.bt_tv)
    TextView btTv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Image paths shown in the three-column grid; setContent fills it from the details response.
     */
    private List<String> mList = new ArrayList<>();
    private FindListImageAdapter findListImageAdapter;
    /**
     * Both come from the Intent extras; flag "dt" selects own-post mode and any other value
     * selects collection mode, both for the title and for what the delete icon does.
     */
    private String topic_id, flag;
    /**
     * Author id from the details response, defaulting to 0 until it arrives; it decides whether
     * the delete icon shows and is sent as target_user_id with new comments.
     */
    private int user_id;
    /**
     * Comments accumulated across pages; callers clear it before a reload because initPlContent
     * only appends.
     */
    private List<CommentListBean.DataBean.ListBean> mPlList = new ArrayList<>();
    private FindListDetailsPlAdapter findListDetailsPlAdapter;

    /**
     * 1-based page number sent to comment_index; it is reset to 1 whenever the list is rebuilt
     * from the start.
     */
    private int page = 1;
    /**
     * Last parsed details response, kept so initZan can flip its isLike and like_num without
     * refetching.
     */
    private FindDetailsBean findDetailsBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_dt_details;
    }

    /**
     * Sets up both lists, then fires the details and comment requests together; their callbacks
     * may arrive in either order because they touch different views.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        topic_id = getIntent().getStringExtra("topic_id");
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("dt")) {
            titleTv.setText("我的动态详情");
        } else {
            titleTv.setText("我的收藏详情");
        }
        // Three images per row; the adapter shares mList, so later additions only need a notify.
        recyclerView.setLayoutManager(new GridLayoutManager(mInstance, 3));
        findListImageAdapter = new FindListImageAdapter(R.layout.layout_find_list_image_adapter, mList);
        recyclerView.setAdapter(findListImageAdapter);

        plRecycler.setLayoutManager(new LinearLayoutManager(mInstance));
        findListDetailsPlAdapter = new FindListDetailsPlAdapter(R.layout.layout_dt_pl_list_adapter, mPlList);
        plRecycler.setAdapter(findListDetailsPlAdapter);
        iniContent();
        initPlContent();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and empties the list first, otherwise the
                // first page would be appended again after the existing items.
                page = 1;
                mPlList.clear();
                findListDetailsPlAdapter.notifyDataSetChanged();
                initPlContent();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so for example after page 1 is shown
                // the next call asks for page 2 and appends it below.
                page++;
                initPlContent();
            }
        });
    }

    // 获取评论
    private void initPlContent() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("topic_id", topic_id);
        map.put("page", page);
        ApiManager.getInstence().getDailyService().comment_index(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    // Both indicators are finished because this one method serves pull-to-refresh,
                    // load-more and plain reloads, and only the active one needs ending.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    CommentListBean commentListBean = new Gson().fromJson(s, CommentListBean.class);
                    if (commentListBean.getCode() == 1) {
                        // The header shows the server total, not the loaded count; a total of 12
                        // gives "全部评论(12)" even when only the first page is loaded.
                        btTv.setText("全部评论(" + commentListBean.getData().getTotal() + ")");
                        mPlList.addAll(commentListBean.getData().getList());
                    }
                    // Notified even when the code is not 1, so a cleared list is redrawn empty
                    // after a failed reload.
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

    // 基础信息获取
    private void iniContent() {
        ViewUtils.createLoadingDialog(mInstance, "");
        ApiManager.getInstence().getDailyService().topic_detail(topic_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String s = response.body().string();
                    Logger.getLogger().e("-------" + s);
                    // Stored in the field before the code check, so initZan later reads whatever
                    // this call parsed.
                    findDetailsBean = new Gson().fromJson(s, FindDetailsBean.class);
                    if (findDetailsBean.getCode() == 1) {
                        setContent(findDetailsBean.getData());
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
     * Fills the header views from one details payload; initData calls iniContent once, so mList
     * starts empty when this appends images.
     */
    private void setContent(FindDetailsBean.DataBean dataBean) {
        user_id = dataBean.getUser_id();
        // The stored preference is a string, so the id is compared as text: stored "42" and author
        // 42 give "42".equals("42") and the delete icon appears.
        if (SPUtils.getString(mInstance, "user_id", "").equals(user_id + "")) {
            delIv.setVisibility(View.VISIBLE);
        } else {
            delIv.setVisibility(View.GONE);
        }
        ncTv.setText(dataBean.getUser().getName());
        nlTv.setText(dataBean.getUser().getAge() + "");
        // Gender 0 hides the icon with a neutral background, 1 and 2 choose their own icon and
        // background, and any other value leaves the layout defaults.
        if (dataBean.getUser().getGender() == 0) {
            xbIv.setVisibility(View.GONE);
            xbLl.setBackgroundResource(R.drawable.shape_black1);
        } else if (dataBean.getUser().getGender() == 1) {
            xbIv.setBackgroundResource(R.mipmap.ic_nan_icon);
            xbLl.setBackgroundResource(R.drawable.shape_blue1);
        } else if (dataBean.getUser().getGender() == 2) {
            xbIv.setBackgroundResource(R.mipmap.ic_nv_icon);
            xbLl.setBackgroundResource(R.drawable.shape_red);
        }
        nrTv.setText(dataBean.getTitle());
        sjTv.setText(dataBean.getCreated_at());
        // The location icon follows whether the address is empty or null, while the text is set in
        // every case.
        if (TextUtils.isEmpty(dataBean.getAddress())) {
            ddIv.setVisibility(View.GONE);
        } else {
            ddIv.setVisibility(View.VISIBLE);
        }
        ddTv.setText(dataBean.getAddress());
        if (dataBean.getIsLike() == 0) {
            dzIv.setBackgroundResource(R.mipmap.ic_dz_unclick);
        } else {
            dzIv.setBackgroundResource(R.mipmap.ic_dz_click);
        }
        dzTv.setText(dataBean.getLike_num() + "");
        plTv.setText(dataBean.getComment_num() + "");
        // The collect icon only appears in collection mode; in own-post mode it is hidden.
        if (flag.equals("dt")) {
            scIv.setVisibility(View.GONE);
        } else {
            scIv.setVisibility(View.VISIBLE);
            scIv.setBackgroundResource(R.mipmap.ic_sc_icon1);
        }
        // Images take precedence; the video player is shown only when there are no images and the
        // video path is non-empty. The video and avatar paths are both prefixed with
        // Constants.IP2.
        if (dataBean.getImages() != null && dataBean.getImages().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            mList.addAll(dataBean.getImages());
            findListImageAdapter.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(dataBean.getVideo())) {
            jzVideo.setVisibility(View.VISIBLE);
            jzVideo.setUp(Constants.IP2+dataBean.getVideo(),"");
        }
        Glide.with(mInstance).load(Constants.IP2 + dataBean.getUser().getAvatar()).into(headIv);
    }

    /**
     * Handles the back button, delete, like and comment taps; sc_iv is bound here but has no case,
     * so it reaches default.
     */
    @OnClick({R.id.left_back, R.id.del_iv,R.id.dz_iv,R.id.pl_iv,R.id.sc_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.del_iv:
                new AlertDialog.Builder(mInstance)
                        .setMessage("确定删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same confirmed delete icon deletes the post in own-post mode
                                // and removes the collection entry otherwise.
                                if (flag.equals("dt")) {
                                    initDel();
                                } else {
                                    initCancel();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;
            case R.id.dz_iv:
                initZan();
                break;
            case R.id.pl_iv:
                showPlDialog();
                break;
            default:
                break;
        }
    }

    // 取消收藏
    private void initCancel() {
        ViewUtils.createLoadingDialog(mInstance, "");
        Map<String, Object> map = new HashMap<>();
        map.put("commentable_type", "topic");
        map.put("commentable_id", topic_id);
        ApiManager.getInstence().getDailyService().collect_add(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is closed before parsing so it goes away whether or not the body
                // parses.
                ViewUtils.cancelLoadingDialog();
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("-----" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    ToastUtil.makeToast(mInstance,baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
                        finish();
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

    // 弹出评论的dialog
    private void showPlDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_pl_dialog, null);
        AutoUtils.auto(view);
        EditText contentEt = view.findViewById(R.id.content_et);
        TextView releaseTv = view.findViewById(R.id.release_tv);
        final Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle1);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        releaseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input just closes the dialog; otherwise the untrimmed
                // text is sent.
                if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // 提交评论
                    initRelease(contentEt.getText().toString());
                }
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // The vertical offset is the full display height, with width matching the screen and
        // height wrapping the content.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 提交评论
    private void initRelease(String contentText) {
        ViewUtils.createLoadingDialog(mInstance, "加载");
        Map map = new HashMap<>();
        map.put("topic_id", topic_id);
        map.put("pid", "0");
        map.put("content", contentText);
        map.put("target_user_id", user_id + "");
        ApiManager.getInstence().getDailyService().comment_add(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String s = response.body().string();
                    Logger.getLogger().e("-----" + s);
                    BaseJson baseJson = new Gson().fromJson(s, BaseJson.class);
                    // On success the loading dialog stays open here because initPlContent opens
                    // its own and closes it in its callback; the list is cleared and the page
                    // reset so the new comment appears in a fresh first page.
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance,"操作成功");
                        mPlList.clear();
                        findListDetailsPlAdapter.notifyDataSetChanged();
                        page = 1;
                        initPlContent();
                    } else {
                        // Only this branch and the catch close the dialog, since no reload follows
                        // them.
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

    // 删除动态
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
                    ToastUtil.makeToast(mInstance,baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
                        finish();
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

    // 点赞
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
                    // The branch is chosen from the stored state, so the local toggle assumes the
                    // server changed the like in the same direction.
                    if (baseJson.getCode() == 1) {
                        // isLike and like_num change together, and the text shows like_num.
                        if (findDetailsBean.getData().getIsLike() == 0) {
                            findDetailsBean.getData().setIsLike(1);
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
     * Runs on the main thread for any String event; only "update" rebuilds the comment list from
     * page 1, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEvent(String event) {
        if (event.equals("update")) {
            page = 1;
            mPlList.clear();
            findListDetailsPlAdapter.notifyDataSetChanged();
            initPlContent();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the activity stays open; only otherwise
        // does back finish it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player on pause stops playback once the screen is left or covered.
        Jzvd.releaseAllVideos();
    }
}

/*
 * Shows friend-apply rows with the other user's name, avatar and remark, and lets the user accept
 * or refuse a pending request. convert picks the visible controls from the item's status. Each
 * button click sends a request for that row's to_uid while a loading dialog is shown. A reply with
 * code 1 changes the item's status through mList and redraws the list, so the row switches from
 * buttons to status text. mList keeps the list reference given to the constructor, and the
 * callbacks edit items through it before convert reads them again.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.ApplyFriendListBean;
import com.bratanor.weike.bean.BaseJson;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.bratanor.weike.utils.ViewUtils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加新朋友的adapter
 */

public class NewFriendApplyAdapter extends BaseQuickAdapter<ApplyFriendListBean.DataBean, BaseViewHolder> {
    /**
     * Indexed by layout position in both request methods, so its order must match the rows shown
     * when a button is clicked.
     */
    private List<ApplyFriendListBean.DataBean> mList;

    public NewFriendApplyAdapter(int layoutResId, List<ApplyFriendListBean.DataBean> data) {
        super(layoutResId, data);
        mList = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ApplyFriendListBean.DataBean item) {
        helper.setText(R.id.nc_tv, item.getTo_user().getName())
                .setText(R.id.yzxx_tv, "验证信息:" + item.getRemark());

        Glide.with(mContext)
                .load(Constants.IP2 + item.getTo_user().getAvatar())
                .into((ImageView) helper.getView(R.id.head_iv));

        // All three controls are hidden first because holders are recycled; without this, a reused
        // row would keep the buttons or text of the row it showed before.
        helper.getView(R.id.ty_tv).setVisibility(View.GONE);
        helper.getView(R.id.jj_tv).setVisibility(View.GONE);
        helper.getView(R.id.qtzz_tv).setVisibility(View.GONE);
        // Example: status 0 shows ty_tv and jj_tv. Status 2 shows qtzz_tv with the item's
        // status_text. Any other value leaves all three hidden.
        if (item.getStatus() == 0) {
            helper.getView(R.id.ty_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.jj_tv).setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 1 || item.getStatus() == 2) {
            helper.getView(R.id.qtzz_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.qtzz_tv, item.getStatus_text());
        }

        // The listeners are set on every bind and read getLayoutPosition when clicked, so they use
        // the row's position at click time, not the one from binding.
        helper.getView(R.id.jj_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initJJ(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.ty_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTy(helper.getLayoutPosition());
            }
        });
    }

    /**
     * Sends friend_add for the row's to_uid. Only on code 1 is the item set to status 1 (已添加) and
     * the list redrawn, which swaps the buttons for the status text.
     */
    private void initTy(final int layoutPosition) {
        ViewUtils.createLoadingDialog(mContext, "");
        // to_uid is sent as a string made by concatenation; the position is read from mList before
        // the call starts.
        ApiManager.getInstence().getDailyService().friend_add(mList.get(layoutPosition).getTo_uid() + "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before parsing, so a parse error still removes it.
                ViewUtils.cancelLoadingDialog();
                // A missing body or unparsable JSON ends in the failure toast; the item keeps
                // status 0 and its buttons.
                try {
                    String data = response.body().string();
                    Logger.getLogger().e("------" + data);
                    BaseJson baseJson = new Gson().fromJson(data, BaseJson.class);
                    // The server's msg is toasted whatever the code, so a refusal text from the
                    // server is shown too.
                    ToastUtil.makeToast(mContext, baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
                        mList.get(layoutPosition).setStatus(1);
                        mList.get(layoutPosition).setStatus_text("已添加");
                        // Redraws every row; convert then hides the buttons and shows 已添加 for this
                        // item.
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the item stays at status 0, so both buttons stay usable for
                // a retry.
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
            }
        });
    }

    /**
     * Same flow as initTy but calls friend_refuse, and success sets status 2 (已拒绝).
     */
    private void initJJ(final int layoutPosition) {
        ViewUtils.createLoadingDialog(mContext, "");
        ApiManager.getInstence().getDailyService().friend_refuse(mList.get(layoutPosition).getTo_uid() + "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String data = response.body().string();
                    Logger.getLogger().e("------" + data);
                    BaseJson baseJson = new Gson().fromJson(data, BaseJson.class);
                    ToastUtil.makeToast(mContext, baseJson.getMsg());
                    if (baseJson.getCode() == 1) {
                        mList.get(layoutPosition).setStatus(2);
                        mList.get(layoutPosition).setStatus_text("已拒绝");
                        // As with accepting, the whole list is redrawn and this row then shows 已拒绝
                        // in place of the buttons.
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
        // Each inflated row view goes through AutoUtils.auto once, when its holder is created, not
        // on every bind.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

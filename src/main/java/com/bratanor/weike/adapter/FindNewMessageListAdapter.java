/*
 * Binds rows of a message list, each showing the other user's avatar, the time and a label. The
 * row shows the comment text for type 1 and a like icon for any other type. The label follows the
 * same rule as the comment adapter: the non-empty parts among job number, department and station
 * are joined with "  |  ", and the name is used when all three are empty. No click handling is
 * set, and no background changes.
 */
package com.bratanor.weike.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.UnReadMessageListBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class FindNewMessageListAdapter extends BaseQuickAdapter<UnReadMessageListBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Keeps the list given to the constructor; nothing else in this adapter reads it.
     */
    private List<UnReadMessageListBean.DataBean.ListBean> mList;

    public FindNewMessageListAdapter(int layoutResId, List<UnReadMessageListBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, UnReadMessageListBean.DataBean.ListBean bean) {
        // All display data comes from getTo_user(). The name set here stays only when job number,
        // department and station are all empty.
        holder.setText(R.id.nc_tv, bean.getTo_user().getName())
                .setText(R.id.sj_tv, bean.getCreated_at());
        // type 1 is a comment with text, otherwise a like
        if (bean.getType() == 1) {
            // Each branch sets both views, because a recycled row may still carry the other type's
            // visibility.
            holder.getView(R.id.nr_tv).setVisibility(View.VISIBLE);
            holder.getView(R.id.dz_iv).setVisibility(View.GONE);
            holder.setText(R.id.nr_tv, bean.getContent());
        } else {
            holder.getView(R.id.nr_tv).setVisibility(View.GONE);
            holder.getView(R.id.dz_iv).setVisibility(View.VISIBLE);
        }

        // For example, an empty job number with department "Sales" and station "Desk" gives "Sales
        // |  Desk". A job number alone gives only the job number. The seven explicit branches plus
        // the final else cover all eight empty/non-empty combinations.
        if (!TextUtils.isEmpty(bean.getTo_user().getJob_number())
                && !TextUtils.isEmpty(bean.getTo_user().getDepartment_text())
                && !TextUtils.isEmpty(bean.getTo_user().getStation_text())) {
            holder.setText(R.id.nc_tv, bean.getTo_user().getJob_number()
                    + "  |  " + bean.getTo_user().getDepartment_text()
                    + "  |  " + bean.getTo_user().getStation_text());
        } else if (TextUtils.isEmpty(bean.getTo_user().getJob_number())
                && !TextUtils.isEmpty(bean.getTo_user().getDepartment_text())
                && !TextUtils.isEmpty(bean.getTo_user().getStation_text())) {
            holder.setText(R.id.nc_tv, bean.getTo_user().getDepartment_text()
                    + "  |  " + bean.getTo_user().getStation_text());
        } else if (!TextUtils.isEmpty(bean.getTo_user().getJob_number())
                && TextUtils.isEmpty(bean.getTo_user().getDepartment_text())
                && !TextUtils.isEmpty(bean.getTo_user().getStation_text())) {
            holder.setText(R.id.nc_tv, bean.getTo_user().getJob_number()
                    + "  |  " + bean.getTo_user().getStation_text());
        } else if (!TextUtils.isEmpty(bean.getTo_user().getJob_number())
                && !TextUtils.isEmpty(bean.getTo_user().getDepartment_text())
                && TextUtils.isEmpty(bean.getTo_user().getStation_text())) {
            holder.setText(R.id.nc_tv, bean.getTo_user().getJob_number()
                    + "  |  " + bean.getTo_user().getDepartment_text());
        } else if (!TextUtils.isEmpty(bean.getTo_user().getJob_number())
                && TextUtils.isEmpty(bean.getTo_user().getDepartment_text())
                && TextUtils.isEmpty(bean.getTo_user().getStation_text())) {
            holder.setText(R.id.nc_tv, bean.getTo_user().getJob_number());
        } else if (TextUtils.isEmpty(bean.getTo_user().getJob_number())
                && !TextUtils.isEmpty(bean.getTo_user().getDepartment_text())
                && TextUtils.isEmpty(bean.getTo_user().getStation_text())) {
            holder.setText(R.id.nc_tv, bean.getTo_user().getDepartment_text());
        } else if (TextUtils.isEmpty(bean.getTo_user().getJob_number())
                && TextUtils.isEmpty(bean.getTo_user().getDepartment_text())
                && !TextUtils.isEmpty(bean.getTo_user().getStation_text())) {
            holder.setText(R.id.nc_tv, bean.getTo_user().getStation_text());
        } else {
            // All three parts are empty, so this writes the same name already set above.
            holder.setText(R.id.nc_tv, bean.getTo_user().getName());
        }
        // The avatar value is appended to Constants.IP2 and loaded by Glide into the row's head
        // image.
        Glide.with(mContext).load(Constants.IP2 + bean.getTo_user().getAvatar()).into((ImageView) holder.getView(R.id.head_iv));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Runs once for each created row view, before the holder is built.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

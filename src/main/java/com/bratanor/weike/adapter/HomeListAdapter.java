/*
 * Binds nearby-user rows on the home list with signature, distance, gender badge, job-number
 * frame, avatar and a display line. The display line is picked from the remark, the work details
 * or the name. The plain name is never written up front and only appears as the last fallback.
 */
package com.bratanor.weike.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.HomeNearByBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

//首页列表
public class HomeListAdapter extends BaseQuickAdapter<HomeNearByBean.DataBean.ListBean, BaseViewHolder> {
    public HomeListAdapter(int layoutId, List<HomeNearByBean.DataBean.ListBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNearByBean.DataBean.ListBean item) {
        // Signature and distance are shown exactly as the item provides them, with no formatting
        // here.
        helper.setText(R.id.qm_tv, item.getSign()).setText(R.id.jl_tv, item.getDistance());
        // Gender 0 hides the icon on a neutral background, and 1 and 2 show their icons on blue or
        // red. Other values leave both views as the recycled holder last had them.
        if (item.getGender() == 0) {
            //保密
            helper.getView(R.id.xb_iv).setVisibility(View.GONE);
            helper.getView(R.id.xb_ll).setBackgroundResource(R.drawable.shape_black1);
        } else if (item.getGender() == 1) {
            //男
            helper.getView(R.id.xb_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.xb_iv).setBackgroundResource(R.mipmap.ic_nan_icon);
            helper.getView(R.id.xb_ll).setBackgroundResource(R.drawable.shape_blue1);
        } else if (item.getGender() == 2) {
            //女
            helper.getView(R.id.xb_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.xb_iv).setBackgroundResource(R.mipmap.ic_nv_icon);
            helper.getView(R.id.xb_ll).setBackgroundResource(R.drawable.shape_red);
        }

        // The avatar frame turns blue whenever a job number is present.
        if (!TextUtils.isEmpty(item.getJob_number())) {
            helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
        } else {
            helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_msm);
        }

        // A non-empty remark beats every other source of the display line.
        if (!TextUtils.isEmpty(item.getTo_remark())) {
            helper.setText(R.id.nc_tv, item.getTo_remark() );
        } else {
            // The branches cover every empty/non-empty mix of job number, department and station,
            // joining the present ones in that order with "  |  ". For example, no job number with
            // department "Sales" and station "Lead" gives "Sales  |  Lead". Only when all three
            // are empty is the name shown.
            if (!TextUtils.isEmpty(item.getJob_number()) && !TextUtils.isEmpty(item.getDepartment_text()) && !TextUtils.isEmpty(item.getStation_text())) {
                helper.setText(R.id.nc_tv, item.getJob_number() + "  |  " + item.getDepartment_text() + "  |  " + item.getStation_text());
            } else if (TextUtils.isEmpty(item.getJob_number()) && !TextUtils.isEmpty(item.getDepartment_text()) && !TextUtils.isEmpty(item.getStation_text())) {
                helper.setText(R.id.nc_tv, item.getDepartment_text() + "  |  " + item.getStation_text());
            } else if (!TextUtils.isEmpty(item.getJob_number()) && TextUtils.isEmpty(item.getDepartment_text()) && !TextUtils.isEmpty(item.getStation_text())) {
                helper.setText(R.id.nc_tv, item.getJob_number() + "  |  " + item.getStation_text());
            } else if (!TextUtils.isEmpty(item.getJob_number()) && !TextUtils.isEmpty(item.getDepartment_text()) && TextUtils.isEmpty(item.getStation_text())) {
                helper.setText(R.id.nc_tv, item.getJob_number() + "  |  " + item.getDepartment_text());
            } else if (!TextUtils.isEmpty(item.getJob_number()) && TextUtils.isEmpty(item.getDepartment_text()) && TextUtils.isEmpty(item.getStation_text())) {
                helper.setText(R.id.nc_tv, item.getJob_number());
            } else if (TextUtils.isEmpty(item.getJob_number()) && !TextUtils.isEmpty(item.getDepartment_text()) && TextUtils.isEmpty(item.getStation_text())) {
                helper.setText(R.id.nc_tv, item.getDepartment_text());
            } else if (TextUtils.isEmpty(item.getJob_number()) && TextUtils.isEmpty(item.getDepartment_text()) && !TextUtils.isEmpty(item.getStation_text())) {
                helper.setText(R.id.nc_tv, item.getStation_text());
            } else {
                helper.setText(R.id.nc_tv, item.getName());
            }
        }

        // The avatar URL is Constants.IP2 with the item's avatar path appended.
        Glide.with(mContext).load(Constants.IP2 + item.getAvatar()).into((ImageView) helper.getView(R.id.head_iv));

    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);//自适应
        return super.createBaseViewHolder(view);
    }
}

/*
 * Renders rows of NearbyPersonBean list items, drawing each row from the item's user when present
 * and otherwise from its to_user. For the chosen person, the header background shows whether a job
 * number is set. The title line joins whichever of job number, department and station are
 * non-empty with a "  |  " separator, and the name is used only when all three are empty. Sign,
 * creation time and avatar follow, with the avatar loaded by Glide from Constants.IP2 plus the
 * stored path. Both branches repeat the same steps against a different person object.
 */
package com.bratanor.weike.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.NearbyPersonBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class MineKgListAdapter extends BaseQuickAdapter<NearbyPersonBean.DataBean.ListBean, BaseViewHolder> {

    private List<NearbyPersonBean.DataBean.ListBean> mList;

    public MineKgListAdapter(int layoutResId, List<NearbyPersonBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyPersonBean.DataBean.ListBean item) {
        // user takes priority, and to_user is consulted only when user is null. When both are
        // null, none of the row's views are set, so a reused row keeps whatever the previous item
        // put there.
        if (item.getUser() != null) {
            // A non-empty job number selects the blue header shape. An empty or null one
            // (TextUtils.isEmpty is true for both) selects shape_msm.
            if(!TextUtils.isEmpty(item.getUser().getJob_number())){
                helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
            }else {
                helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_msm);
            }
            // The seven if/else-if branches cover every combination of the three fields except
            // all-empty. Each joins only the non-empty values, in the fixed order job number,
            // department, station. For example, job A1 with an empty department and station S
            // falls to the third branch and gives "A1  |  S".
            if (!TextUtils.isEmpty(item.getUser().getJob_number()) && !TextUtils.isEmpty(item.getUser().getDepartment_text()) && !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv,
                        item.getUser().getJob_number() + "  |  " + item.getUser().getDepartment_text() + "  |  " + item.getUser().getStation_text());
            } else if (TextUtils.isEmpty(item.getUser().getJob_number()) && !TextUtils.isEmpty(item.getUser().getDepartment_text()) && !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv,item.getUser().getDepartment_text() + "  |  " + item.getUser().getStation_text());
            } else if (!TextUtils.isEmpty(item.getUser().getJob_number()) && TextUtils.isEmpty(item.getUser().getDepartment_text()) && !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv,item.getUser().getJob_number() + "  |  " + item.getUser().getStation_text());
            } else if (!TextUtils.isEmpty(item.getUser().getJob_number()) && !TextUtils.isEmpty(item.getUser().getDepartment_text()) && TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv,item.getUser().getJob_number() + "  |  " + item.getUser().getDepartment_text());
            } else if (!TextUtils.isEmpty(item.getUser().getJob_number()) && TextUtils.isEmpty(item.getUser().getDepartment_text()) && TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv,item.getUser().getJob_number());
            } else if (TextUtils.isEmpty(item.getUser().getJob_number()) && !TextUtils.isEmpty(item.getUser().getDepartment_text()) && TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv,item.getUser().getDepartment_text());
            } else if (TextUtils.isEmpty(item.getUser().getJob_number()) && TextUtils.isEmpty(item.getUser().getDepartment_text()) && !TextUtils.isEmpty(item.getUser().getStation_text())) {
                helper.setText(R.id.nc_tv,item.getUser().getStation_text());
            } else {
                // Reached only when job number, department and station are all empty, so the plain
                // name is shown instead.
                helper.setText(R.id.nc_tv,item.getUser().getName());
            }
            // created_at comes from the list item itself, not from the person, and is set the same
            // way in both branches.
            helper.setText(R.id.nr_tv, item.getUser().getSign())
                    .setText(R.id.sj_tv, item.getCreated_at());

            // The avatar value is appended to Constants.IP2 as it stands, so it has to be a path
            // relative to that base.
            Glide.with(mContext).load(Constants.IP2 + item.getUser().getAvatar())
                    .into((ImageView) helper.getView(R.id.head_iv));
        } else {
            // Same layout rules as the user branch above, applied to the to_user side of the item.
            if(item.getTo_user()!=null){
                if(!TextUtils.isEmpty(item.getTo_user().getJob_number())){
                    helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_sm_blue);
                }else {
                    helper.getView(R.id.head_ll).setBackgroundResource(R.drawable.shape_msm);
                }
                // Same ordering and separator as the user branch: an empty job number with
                // department D and station S reaches the second branch and gives "D  |  S".
                if (!TextUtils.isEmpty(item.getTo_user().getJob_number()) && !TextUtils.isEmpty(item.getTo_user().getDepartment_text()) && !TextUtils.isEmpty(item.getTo_user().getStation_text())) {
                    helper.setText(R.id.nc_tv,
                            item.getTo_user().getJob_number() + "  |  " + item.getTo_user().getDepartment_text() + "  |  " + item.getTo_user().getStation_text());
                } else if (TextUtils.isEmpty(item.getTo_user().getJob_number()) && !TextUtils.isEmpty(item.getTo_user().getDepartment_text()) && !TextUtils.isEmpty(item.getTo_user().getStation_text())) {
                    helper.setText(R.id.nc_tv,item.getTo_user().getDepartment_text() + "  |  " + item.getTo_user().getStation_text());
                } else if (!TextUtils.isEmpty(item.getTo_user().getJob_number()) && TextUtils.isEmpty(item.getTo_user().getDepartment_text()) && !TextUtils.isEmpty(item.getTo_user().getStation_text())) {
                    helper.setText(R.id.nc_tv,item.getTo_user().getJob_number() + "  |  " + item.getTo_user().getStation_text());
                } else if (!TextUtils.isEmpty(item.getTo_user().getJob_number()) && !TextUtils.isEmpty(item.getTo_user().getDepartment_text()) && TextUtils.isEmpty(item.getTo_user().getStation_text())) {
                    helper.setText(R.id.nc_tv,item.getTo_user().getJob_number() + "  |  " + item.getTo_user().getDepartment_text());
                } else if (!TextUtils.isEmpty(item.getTo_user().getJob_number()) && TextUtils.isEmpty(item.getTo_user().getDepartment_text()) && TextUtils.isEmpty(item.getTo_user().getStation_text())) {
                    helper.setText(R.id.nc_tv,item.getTo_user().getJob_number());
                } else if (TextUtils.isEmpty(item.getTo_user().getJob_number()) && !TextUtils.isEmpty(item.getTo_user().getDepartment_text()) && TextUtils.isEmpty(item.getTo_user().getStation_text())) {
                    helper.setText(R.id.nc_tv,item.getTo_user().getDepartment_text());
                } else if (TextUtils.isEmpty(item.getTo_user().getJob_number()) && TextUtils.isEmpty(item.getTo_user().getDepartment_text()) && !TextUtils.isEmpty(item.getTo_user().getStation_text())) {
                    helper.setText(R.id.nc_tv,item.getTo_user().getStation_text());
                } else {
                    // Name fallback, used when all three work fields of to_user are empty.
                    helper.setText(R.id.nc_tv,item.getTo_user().getName());
                }
                helper.setText(R.id.nr_tv, item.getTo_user().getSign())
                        .setText(R.id.sj_tv, item.getCreated_at());

                Glide.with(mContext).load(Constants.IP2 + item.getTo_user().getAvatar())
                        .into((ImageView) helper.getView(R.id.head_iv));
            }
        }

    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Every new row view goes through AutoUtils.auto before the base class creates its holder,
        // so each holder wraps an already processed view.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

/*
 * Binds friends for an invite picker where at most one row is marked. Only the row whose layout
 * position equals pos gets the checked icon, and every other row gets the unchecked one. Name and
 * avatar come from the item's target user, with the avatar loaded from Constants.IP2 plus its
 * path.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.FoundGroupBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

//邀请好友
public class InviteFriendAdapter extends BaseQuickAdapter<FoundGroupBean.DataBean, BaseViewHolder> {
    /**
     * Starting at -1 matches no layout position, so no row is checked at first.
     */
    private int pos = -1;

    public InviteFriendAdapter(int layoutId, List<FoundGroupBean.DataBean> data) {
        super(layoutId, data);
    }

    /**
     * This only stores the index, so the old and new rows redraw with the moved mark only after
     * the adapter is notified.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, FoundGroupBean.DataBean item) {
        helper.setText(R.id.nc_tv, item.getTo_user().getName());

        // Selection is compared by layout position, not by item, so the mark stays on the same
        // slot if the list contents change.
        if (pos == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.xz_iv, R.mipmap.ic_checked_icon);
        } else {
            helper.setBackgroundRes(R.id.xz_iv, R.mipmap.ic_uncheck_icon);
        }

        Glide.with(mContext).load(Constants.IP2 + item.getTo_user().getAvatar()).into((ImageView) helper.getView(R.id.head_iv));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);//自适应
        return super.createBaseViewHolder(view);
    }
}

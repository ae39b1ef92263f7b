/*
 * Grid of chat background images with one checked cell. Each cell is sized from a third of the
 * screen width, at a 3:4 width-to-height ratio, and shows its image from the server. The cell
 * whose layout position equals pos is marked as checked. setPos only stores the value, so the
 * check marks change only after the list is rebound.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.ChatBgListBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.DisplayUtil;

import java.util.List;

public class ChatBgListAdapter extends BaseQuickAdapter<ChatBgListBean.DataBean,
        BaseViewHolder> {
    /**
     * -1 matches no position, so nothing is checked until setPos is called.
     */
    private int pos = -1;

    public ChatBgListAdapter(int layoutResId, List<ChatBgListBean.DataBean> data) {
        super(layoutResId, data);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBgListBean.DataBean item) {
        // three columns, 3:4 aspect ratio
        int width = (DisplayUtil.getScreenWidth() - 90) / 3;
        // Example: a 1080-pixel-wide screen gives (1080-90)/3 = 330 pixels wide and 330*4/3 = 440
        // pixels high; integer division truncates both values.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (width, width * 4 / 3);
        helper.getView(R.id.head_iv).setLayoutParams(layoutParams);

        if (pos == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.check_iv, R.mipmap.ic_checked_icon);
        } else {
            helper.setBackgroundRes(R.id.check_iv, R.mipmap.ic_uncheck_icon);
        }
        Glide.with(mContext).load(Constants.IP2 + item.getImage()).into((ImageView) helper.getView
                (R.id.head_iv));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

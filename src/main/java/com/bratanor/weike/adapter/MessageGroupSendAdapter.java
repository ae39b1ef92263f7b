/*
 * Fills each group-send message row with its creation time, its content, a comma-joined list of
 * recipient names and a recipient count. New row views go through AutoUtils.auto before the base
 * class wraps them.
 */
package com.bratanor.weike.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.MsgGroupSendBean;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

public class MessageGroupSendAdapter extends BaseQuickAdapter<MsgGroupSendBean.DataBean.ListBean, BaseViewHolder> {

    public MessageGroupSendAdapter(int layoutResId, List<MsgGroupSendBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgGroupSendBean.DataBean.ListBean item) {

        StringBuffer ids = new StringBuffer();
        // Builds "A,B," from the recipient names. The substring below drops the last comma; with
        // no recipient left the names are empty.
        for (int i = 0; i < item.getTo_users().size(); i++) {
            ids.append(item.getTo_users().get(i).getName() + ",");
        }
        // The count is taken from getTo_uids, while the names are taken from getTo_users, so the
        // two come from separate lists. With three ids, the last text reads 3 followed by the
        // fixed label.
        helper.setText(R.id.sj_tv, item.getCreated_at())
                .setText(R.id.nr_tv, item.getContent())
                .setText(R.id.mc_tv, ids.length() == 0 ? "" : ids.substring(0, ids.length() - 1))
                .setText(R.id.num_tv, item.getTo_uids().size() + "位收件人：");

    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

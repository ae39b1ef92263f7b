/*
 * Binds one selectable chip among the age options of the nearby filter. The chip shows the
 * option's name, with white text on a blue background when its check flag is set and black text on
 * gray when it is not. Selection is stored in each item, so several chips show as checked if
 * several flags are set.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.bean.HomeNearbyOptionBean;
import com.bratanor.weike.utils.AutoUtils;

import java.util.List;

//界面年龄
public class HomeNeaybyNOptionAdapter extends BaseQuickAdapter<HomeNearbyOptionBean.DataBean.NBean, BaseViewHolder> {
    private List<HomeNearbyOptionBean.DataBean.NBean> mList;

    public HomeNeaybyNOptionAdapter(int layoutId, List<HomeNearbyOptionBean.DataBean.NBean> data) {
        super(layoutId, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNearbyOptionBean.DataBean.NBean item) {
        helper.setText(R.id.nr_tv, item.getName());

        // Each branch sets both the text colour and the background, so a recycled chip never keeps
        // half of the other state.
        if (item.isCheck()) {
            ((TextView) helper.getView(R.id.nr_tv)).setTextColor(mContext.getResources().getColor(R.color.white));
            helper.getView(R.id.ll).setBackgroundResource(R.drawable.shape_blue2);
        } else {
            ((TextView) helper.getView(R.id.nr_tv)).setTextColor(mContext.getResources().getColor(R.color.black));
            helper.getView(R.id.ll).setBackgroundResource(R.drawable.shape_gray);
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);//自适应
        return super.createBaseViewHolder(view);
    }
}

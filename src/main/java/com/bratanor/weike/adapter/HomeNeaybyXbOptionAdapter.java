/*
 * Binds one selectable chip among the gender options of the nearby filter. The option's name is
 * shown in white on blue when the item's check flag is set and in black on gray otherwise. Since
 * selection lives in each item, the caller decides how many chips are checked by setting their
 * flags.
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

//界面性别
public class HomeNeaybyXbOptionAdapter extends BaseQuickAdapter<HomeNearbyOptionBean.DataBean.GenderBean, BaseViewHolder> {
    private List<HomeNearbyOptionBean.DataBean.GenderBean> mList;

    public HomeNeaybyXbOptionAdapter(int layoutId, List<HomeNearbyOptionBean.DataBean.GenderBean> data) {
        super(layoutId, data);
        mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNearbyOptionBean.DataBean.GenderBean item) {
        helper.setText(R.id.nr_tv, item.getName());

        // Setting both colour and background in each branch fully resets a recycled chip to the
        // current item's state.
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

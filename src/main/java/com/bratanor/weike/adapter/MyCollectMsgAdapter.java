/*
 * Shows one saved message per row: text when its type is 1, otherwise a clickable image, followed
 * by a footer with the recipient's name and the creation time. Tapping the image opens
 * ImagePagerActivity through imageBrower with a one-item list.
 */
package com.bratanor.weike.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.activity.ImagePagerActivity;
import com.bratanor.weike.bean.MyCollectMsgBean;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCollectMsgAdapter extends BaseQuickAdapter<MyCollectMsgBean.DataBean.ListBean,BaseViewHolder> {

    public MyCollectMsgAdapter(int layoutId, List<MyCollectMsgBean.DataBean.ListBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyCollectMsgBean.DataBean.ListBean item) {

        // Only type 1 shows text, and any other value shows the image. Each branch sets both
        // views' visibility because a recycled holder may still show the other view.
        if(item.getType()==1){
            helper.getView(R.id.content_iv).setVisibility(View.GONE);
            helper.getView(R.id.content_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.content_tv,item.getContent());
        }else {
            helper.getView(R.id.content_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.content_tv).setVisibility(View.GONE);
            // The image address is Constants.IP2 plus the item's image path; the pager is given
            // the path without that prefix.
            Glide.with(mContext).load(Constants.IP2+item.getImage()).into((ImageView) helper.getView(R.id.content_iv));
            helper.getView(R.id.content_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> images=new ArrayList<>();
                    images.clear();
                    images.add(item.getImage());
                    imageBrower(0,images);
                }
            });
        }
        // Name and time share one text view, separated by a fixed run of spaces.
        helper.setText(R.id.tip_tv,item.getTo_user().getName()+"       "+item.getCreated_at());
    }

    /**
     * Passes the list as the Serializable extra "image_urls" and the start index as "image_index".
     * The cast works for the ArrayList built above.
     */
    private void imageBrower(int position, List<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * AutoUtils.auto runs on each newly created item view before the base class wraps it in a
     * holder.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

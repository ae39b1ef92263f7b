/*
 * Shows a list of image cells, each loaded from Constants.IP2 plus the item's relative path, with
 * a height of a third of the screen width less 70. Tapping a cell checks for a stored login token.
 * Without one, the user gets a prompt and is sent to LoginActivity. With one, ImagePagerActivity
 * opens with the whole list and the tapped index.
 */
package com.bratanor.weike.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.activity.ImagePagerActivity;
import com.bratanor.weike.activity.LoginActivity;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.DisplayUtil;
import com.bratanor.weike.utils.SPUtils;
import com.bratanor.weike.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class FindListImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> mList;

    public FindListImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        mList = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, String s) {
        // The height uses integer division: a screen width of 1080 gives (1080 - 70) / 3 = 336.
        helper.getView(R.id.head_iv).setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (DisplayUtil.getScreenWidth() - 70) / 3));
        Glide.with(mContext).load(Constants.IP2+ s).into((ImageView) helper.getView(R.id.head_iv));
        helper.getView(R.id.head_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or empty "token" value in SPUtils is treated as logged out.
                if (TextUtils.isEmpty(SPUtils.getString(mContext,"token",""))) {
                    ToastUtil.makeToast(mContext,mContext.getString(R.string.tip_tdl));
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // The full list is passed along so the viewer can page through every image,
                    // starting at the tapped one.
                    imageBrower(helper.getLayoutPosition(), mList);
                }
            }
        });
    }

    /**
     * 打开图片查看器
     */
    private void imageBrower(int position, List<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // The list is sent as a Serializable extra, so the list given to the constructor must be a
        // Serializable implementation such as ArrayList, or this cast throws.
        intent.putExtra("image_urls", (Serializable) urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

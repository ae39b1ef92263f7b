/*
 * Shows a list of image strings as image cells loaded with Glide. Each cell's height is a third of
 * the screen width less 80 pixels; with a 1080-pixel width that is (1080 - 80) / 3 = 333 by
 * integer division. Cells at position 9 or later are hidden, so at most nine appear even when the
 * list is longer.
 */
package com.bratanor.weike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratanor.weike.R;
import com.bratanor.weike.utils.AutoUtils;
import com.bratanor.weike.utils.DisplayUtil;

import java.util.List;

public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.MyViewHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<String> mDatas;

    public PostArticleImgAdapter(Context context, List<String> list) {
        mDatas = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_post_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //设置图片的相对于屏幕的宽高比
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DisplayUtil.getScreenWidth() - 80) / 3));
        // Visibility is set in both branches because holders are recycled, and a hidden cell could
        // otherwise be reused at a low position.
        if (position >= 9) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }

        Glide.with(mContext).load(mDatas.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data is set.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Each holder's item view goes through AutoUtils.auto once, at creation.
            AutoUtils.auto(itemView);
            imageView = itemView.findViewById(R.id.sdv);
        }
    }

}

/*
 * Lists chat messages found by a search, all shown under one name and avatar given at
 * construction. Each row's text is the message content colored by CharacterParser against the
 * search string. Its time is the message's sent time, formatted by RongIM's conversation date
 * rule.
 */
package com.bratanor.weike.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratanor.weike.R;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.im.utils.CharacterParser;
import com.bratanor.weike.utils.AutoUtils;

import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.model.Message;

import java.util.List;

public class SearchHistoryMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    private String name;
    private String avatar;
    private String searchContent;

    public SearchHistoryMessageAdapter(int layoutResId, List<Message> data, String name, String avatar, String searchContent) {
        super(layoutResId, data);
        this.name = name;
        this.avatar = avatar;
        this.searchContent = searchContent;
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        helper.setText(R.id.name_tv, name);
        // The same searchContent applies to every row and is passed with the content so the
        // matched text can be colored.
        helper.setText(R.id.content_tv, CharacterParser.getColoredChattingRecord(searchContent, item.getContent(), mContext));
        helper.setText(R.id.sj_tv, RongDateUtils.getConversationFormatDate(item.getSentTime(), mContext));
        // The avatar path is appended to Constants.IP2 and is the same for every row.
        Glide.with(mContext).load(Constants.IP2 + avatar).into((ImageView) helper.getView(R.id.head_iv));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }
}

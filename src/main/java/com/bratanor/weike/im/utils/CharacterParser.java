/*
 * Builds a SpannableString of a message's text with each case-insensitive hit of the search text
 * coloured.
 */
package com.bratanor.weike.im.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Search hits in chat history.
 */
public class CharacterParser {

    /**
     * The text of a message with each occurrence of searchContent coloured.
     */
    public static CharSequence getColoredChattingRecord(String searchContent, MessageContent content, Context context) {
        // Messages other than TextMessage give empty text, so nothing gets coloured.
        String text = content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
        SpannableString spannable = new SpannableString(text);
        // A null or empty search returns the text uncoloured, because an empty search would never
        // move the loop forward.
        if (searchContent == null || searchContent.isEmpty()) {
            return spannable;
        }
        String lower = text.toLowerCase();
        String search = searchContent.toLowerCase();
        // Each search restarts after the end of the previous hit, so hits never overlap: "aaa"
        // searched for "aa" is coloured only from 0 to 2.
        for (int i = lower.indexOf(search); i >= 0; i = lower.indexOf(search, i + search.length())) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2B7BF3")), i, i + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}

package com.bratanor.weike.views;

import android.content.Context;
import android.util.AttributeSet;

import org.greenrobot.eventbus.EventBus;

import cn.jzvd.JzvdStd;

/**
 * The full-screen player of VideoPlayActivity: its back button closes that screen through the "finish" event.
 */
public class CustomJzvdStd extends JzvdStd {

    public CustomJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void clickBack() {
        super.clickBack();
        EventBus.getDefault().post("finish");
    }
}

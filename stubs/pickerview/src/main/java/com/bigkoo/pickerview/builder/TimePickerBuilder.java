/*
 * Stand-in for TimePickerBuilder of the Android-PickerView library, written from the app's
 * callers: new TimePickerBuilder(context, listener).setTitleText(title).build().
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String title;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Passes only title and listener, unlike the library's builder, which passes many options.
     */
    public TimePickerView build() {
        return new TimePickerView(context, title, listener);
    }
}

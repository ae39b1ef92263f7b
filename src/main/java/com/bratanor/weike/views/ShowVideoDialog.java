/*
 * Shows a dialog that holds only a VideoView for the given path.
 */
package com.bratanor.weike.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays the picked video before it is published.
 */
public class ShowVideoDialog extends Dialog {

    private final VideoView videoView;

    public ShowVideoDialog(Context context, String videoPath, int type) {
        super(context);
        videoView = new VideoView(context);
        videoView.setVideoPath(videoPath);
        setContentView(videoView);
        // Playback starts when the dialog is shown, not when it is constructed.
        setOnShowListener(dialog -> videoView.start());
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        // Touches on the video go to whatever listener the caller passes in.
        videoView.setOnTouchListener(listener);
    }
}

/*
 * Plays a single video as soon as the screen opens. initData reads a relative path from the
 * "video_url" intent extra, prefixes the shared server base and sets sensor-portrait as the
 * fullscreen orientation. It then starts playback at once. The activity closes itself when a
 * "finish" string arrives on the default EventBus, and it releases every player when paused.
 */
package com.bratanor.weike.activity;

import android.content.pm.ActivityInfo;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.httpconfig.Constants;
import com.bratanor.weike.views.CustomJzvdStd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayActivity extends BaseActivity {
    @BindView(R.id.jz_video)
    CustomJzvdStd jzVideo;
    private String video_url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(VideoPlayActivity.this);
        video_url = getIntent().getStringExtra("video_url");
        // This is a static field, so the orientation applies to any CustomJzvdStd fullscreen
        // entered after this point, not only to this player.
        CustomJzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        jzVideo.setUp(Constants.IP2 + video_url, "");
        jzVideo.startVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEvent(String event) {
        if (event.equals("finish"))
            finish();
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the back press, the activity is finished anyway
        // instead of staying open; otherwise the default back handling runs.
        if (Jzvd.backPress()) {
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback whenever this screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}

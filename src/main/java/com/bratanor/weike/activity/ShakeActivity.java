/*
 * Detects a shake through the accelerometer, plays an animation of two panels parting, and takes
 * one location fix with the AMap client. It then sends that position to the server's shake call. A
 * success opens the returned user's profile; otherwise a toast shows. The sensor listener is
 * active only between onResume and onPause. The isShaking flag links the steps: onSensorChanged
 * sets it and starts the fix, and shakeDone clears it on every outcome of the fix and the request,
 * so only one shake is in progress at a time.
 */
package com.bratanor.weike.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.bean.ShakeBean;
import com.bratanor.weike.httpconfig.ApiManager;
import com.bratanor.weike.utils.Logger;
import com.bratanor.weike.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shake the phone: the two panels part, the shake is sent with the current position, and the
 * profile of a car owner who shook nearby within the last minute opens; none: a toast.
 */
public class ShakeActivity extends BaseActivity implements SensorEventListener, AMapLocationListener {

    /** an acceleration on any axis above this (m/s², gravity is 9.8) counts as a shake */
    private static final float SHAKE = 17;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.main_shake_top_line)
    ImageView mTopLine;
    @BindView(R.id.main_linear_top)
    LinearLayout mTopLayout;
    @BindView(R.id.main_shake_bottom_line)
    ImageView mBottomLine;
    @BindView(R.id.main_linear_bottom)
    LinearLayout mBottomLayout;

    /**
     * Set in initData, which runs inside onCreate, so it is ready before the first onResume uses
     * it.
     */
    private SensorManager sensorManager;
    /**
     * Set up for single fixes, so each startLocation leads to one onLocationChanged call.
     */
    private AMapLocationClient mLocationClient;
    /** a shake is on its way: more shakes wait for its answer */
    private boolean isShaking;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    public void initData() {
        titleTv.setText(getString(R.string.mine_shake));
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mLocationClient = new AMapLocationClient(mInstance);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Each shake calls startLocation for its own fix instead of using a continuous stream of
        // updates.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the sensor off while the screen is
        // not in front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops any fix still running when the screen closes.
        mLocationClient.stopLocation();
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each axis is tested against SHAKE on its own, so 17.5 m/s² on x alone counts. A phone
        // lying still reads about 9.8 on one axis and stays below the limit. While isShaking is
        // true, every reading is ignored.
        if (!isShaking && (Math.abs(event.values[0]) > SHAKE || Math.abs(event.values[1]) > SHAKE || Math.abs(event.values[2]) > SHAKE)) {
            isShaking = true;
            startAnim();
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** The top panel moves up and the bottom one down, and back. */
    private void startAnim() {
        mTopLine.setVisibility(View.VISIBLE);
        mBottomLine.setVisibility(View.VISIBLE);
        // toY is a fraction of each panel's own height. -0.5 moves the top panel up by half its
        // height, and 0.5 moves the bottom panel down by half of its height.
        mTopLayout.startAnimation(panel(-0.5f));
        mBottomLayout.startAnimation(panel(0.5f));
    }

    private Animation panel(float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        // One repeat in REVERSE mode plays the move out and then back, 500 ms each way and 1000 ms
        // in all, so each panel ends where it started.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A non-zero error code means there is no position. The flag is cleared first so the next
        // shake can try again.
        if (amapLocation.getErrorCode() != 0) {
            shakeDone();
            ToastUtil.makeToast(mInstance, amapLocation.getErrorInfo());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Latitude and longitude go into the request map as doubles under the keys lat and lng.
        map.put("lat", amapLocation.getLatitude());
        map.put("lng", amapLocation.getLongitude());
        ApiManager.getInstence().getDailyService().shake(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The flag is cleared before parsing, so an exception inside the try still leaves
                // the screen ready for another shake.
                shakeDone();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    ShakeBean bean = new Gson().fromJson(json, ShakeBean.class);
                    // With code 1, data holds the matched user. Its int id is sent as a string
                    // together with flag "shake".
                    if (bean.getCode() == 1) {
                        startActivity(new Intent(mInstance, FindHeadDetailsActivity.class)
                                .putExtra("to_uid", bean.getData().getId() + "").putExtra("flag", "shake"));
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                shakeDone();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * Called on each ending: a location error, a server reply, or a request failure. It also hides
     * the two lines that startAnim made visible.
     */
    private void shakeDone() {
        isShaking = false;
        mTopLine.setVisibility(View.GONE);
        mBottomLine.setVisibility(View.GONE);
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }
}

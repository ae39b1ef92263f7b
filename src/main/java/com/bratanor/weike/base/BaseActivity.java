/*
 * Runs the shared setup for the app's screens. onCreate sets the subclass's layout, binds the
 * ButterKnife views, stores itself in mInstance, registers with AppManager and then calls
 * initData, so bound views are ready inside initData. onDestroy removes any EventBus registration,
 * releases the view binding and drops the AppManager entry.
 */
package com.bratanor.weike.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratanor.weike.utils.AppManager;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds the views, then calls initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    public BaseActivity mInstance;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, or ButterKnife finds no views to bind.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        mInstance = this;
        AppManager.getAppManager().addActivity(this);
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public void goToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Unlike goToActivity, this also finishes the current screen, so back skips it.
     */
    public void goToNextActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because unregistering an object that never registered is not
        // allowed, and many subclasses may never register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        AppManager.getAppManager().removeActivity(this);
    }
}

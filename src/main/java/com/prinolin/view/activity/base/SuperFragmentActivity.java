/*
 * Base FragmentActivity that records atyContext and a Toastor and registers with AppManager on
 * create, unregistering on destroy. Subclasses answer isScreenPortrait and supply four init hooks.
 * These hooks run after the orientation request in a fixed order, so the default fragment is
 * prepared before the layout, resources and listeners.
 */
package com.prinolin.view.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.common.common.assist.Toastor;
import com.prinolin.application.AppManager;

/**
 * FragmentActivity 基类：onCreate 中按需锁定竖屏，再依次调用 initDefaultFragment、initLayoutView、
 * initResource、initListener
 */
public abstract class SuperFragmentActivity extends FragmentActivity {

    protected Context atyContext;
    protected Toastor toastor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        atyContext = this;
        toastor = new Toastor(this);
        AppManager.getAppManager().addActivity(this);
        // The orientation is requested before any init hook runs, so the layout is built for
        // portrait from the start.
        if (isScreenPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initDefaultFragment();
        initLayoutView();
        initResource();
        initListener();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * true 时锁定竖屏
     */
    protected abstract boolean isScreenPortrait();

    protected abstract void initDefaultFragment();

    protected abstract void initLayoutView();

    protected abstract void initResource();

    protected abstract void initListener();
}

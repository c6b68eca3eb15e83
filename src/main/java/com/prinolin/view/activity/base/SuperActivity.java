/*
 * Base Activity that sets atyContext and a Toastor, registers itself with AppManager on create and
 * removes itself on destroy. It then runs the three init hooks in a fixed order (layout,
 * resources, listeners), so listener code can use views that were found earlier.
 */
package com.prinolin.view.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.common.common.assist.Toastor;
import com.prinolin.application.AppManager;

/**
 * Activity 基类：onCreate 中依次调用 initLayoutView、initResource、initListener
 */
public abstract class SuperActivity extends Activity {

    protected Context atyContext;
    protected Toastor toastor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        atyContext = this;
        toastor = new Toastor(this);
        AppManager.getAppManager().addActivity(this);
        initLayoutView();
        initResource();
        initListener();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void initLayoutView();

    protected abstract void initResource();

    protected abstract void initListener();
}

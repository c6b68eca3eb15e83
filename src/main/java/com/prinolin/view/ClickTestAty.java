/*
 * Shows a layout with a custom clickable container and answers each click it reports with a toast.
 * All setup happens in onCreate, and the three init hooks the base activity requires stay empty.
 */
package com.prinolin.view;

import android.os.Bundle;

import com.prinolin.R;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.widget.CustomClickLayout;

public class ClickTestAty extends SuperActivity{

    private CustomClickLayout clickLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which runs initLayoutView, so the views exist
        // by then.
        setContentView(R.layout.activity_click_test_aty);
        super.onCreate(savedInstanceState);
        clickLayout = (CustomClickLayout)findViewById(R.id.ly_click);
        // The callback replaces any earlier one on the container. toastor is inherited from the
        // base activity and is not declared here.
        clickLayout.setCallBack(new CustomClickLayout.CallBack() {
            @Override
            public void onClick() {
                toastor.showToast("点击啦");
            }
        });
    }

    @Override
    protected void initLayoutView() {

    }

    @Override
    protected void initResource() {

    }

    @Override
    protected void initListener() {

    }
}

package com.prinolin.view.activity.live.listheader;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prinolin.R;
import com.prinolin.view.activity.base.SuperFragmentActivity;

/**
 * Header view for the live list, built from listview_header_live.
 */
public class LiveListHeader extends FrameLayout {

    private  SuperFragmentActivity context;

    private static final String TAG_TASK_FRAGMENT = "LiveListHeader";

    public LiveListHeader(SuperFragmentActivity context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        FrameLayout.LayoutParams lpHead = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Inflated with no parent, so layout attributes on the XML root are ignored and this
        // FrameLayout's defaults apply.
        RelativeLayout mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.listview_header_live, null);
        this.addView(mContainer);
    }


}

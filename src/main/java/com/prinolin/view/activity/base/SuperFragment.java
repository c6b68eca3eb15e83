/*
 * Base Fragment that keeps the host context passed to onAttach in atyContext for subclasses.
 */
package com.prinolin.view.activity.base;

import android.content.Context;
import android.support.v4.app.Fragment;

public class SuperFragment extends Fragment {

    protected Context atyContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        atyContext = context;
    }
}

/*
 * Builds a CustomTopBar from a Robolectric attribute set and checks that the XML attributes reach
 * its title, right text colour, back image and root width. It then checks that taps on the left
 * and right layouts call the matching callback methods, in that order.
 */
package com.melvonex.groupview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvonex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomTopBarTest {

    @Test
    public void appliesXmlAttributesAndRoutesTaps() {
        // hightLight is spelled as the attribute resource declares it; its value right is what the
        // colour check on the right text below depends on.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleText, "接收信息")
                .addAttribute(R.attr.rightText, "完成")
                .addAttribute(R.attr.hightLight, "right")
                .addAttribute(R.attr.backEnable, "false")
                .build();
        CustomTopBar bar = new CustomTopBar(RuntimeEnvironment.getApplication(), attrs);

        TextView title = (TextView) bar.findViewById(R.id.titleText);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("接收信息", title.getText().toString());
        TextView right = (TextView) bar.findViewById(R.id.rightText);
        assertEquals(0xffdf4b3a, right.getCurrentTextColor());
        // backEnable false leaves the left image gone, not just invisible.
        assertEquals(View.GONE, bar.findViewById(R.id.leftImg).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bar.getChildAt(0).getLayoutParams().width);

        final StringBuilder taps = new StringBuilder();
        bar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callLeftLayout() {
                taps.append('L');
            }

            @Override
            public void callRightLayout() {
                taps.append('R');
            }
        });
        // Taps go to the layouts, not to the image or text inside them; the callbacks run during
        // performClick, so taps can be checked right away.
        bar.findViewById(R.id.leftLayout).performClick();
        bar.findViewById(R.id.rightLayout).performClick();
        assertEquals("LR", taps.toString());
    }
}

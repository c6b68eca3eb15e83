/*
 * Shows a rotating image banner built from a list of brand items, and opens a matching live page
 * when a slide is clicked. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy. onCreateView sets up the slider and then posts an empty RecvPrmInfo, and the first
 * non-empty List<BrandInfo> delivered on the main thread fills the slides. A click goes through
 * GuidePageService, whose callbacks call sliderClick to start an HTML, topic or video activity
 * chosen by the item's tag. Auto-cycling stops in onStop and restarts in onResume only when there
 * are two or more items.
 */
package com.prinolin.view.activity.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.prinolin.R;
import com.prinolin.common.EnumVoiceType;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.http.program.param.RecvPrmInfo;
import com.prinolin.service.GuidePageService;
import com.prinolin.view.activity.base.SuperFragment;
import com.prinolin.view.activity.live.LiveH5Aty;
import com.prinolin.view.activity.live.LiveTopicAty;
import com.prinolin.view.activity.live.LiveVideoAty;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ImgSliderFragment extends SuperFragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private SliderLayout imgSlider;
    List<RecvPrmInfo.BrandInfo> items;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_live_imgslider, container, false);
        imgSlider = (SliderLayout) rootLayout.findViewById(R.id.ly_slider);
        imgSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        imgSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imgSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays for 2500 ms before auto-cycling moves on.
        imgSlider.setDuration(2500);
        imgSlider.addOnPageChangeListener(this);
        // This is posted only after imgSlider is assigned, so any brand list delivered in reply
        // can add slides to it.
        EventBus.getDefault().post(new RecvPrmInfo());
        return rootLayout;
    }


    public void onEventMainThread(List<RecvPrmInfo.BrandInfo> items) {
        // Only the first non-empty list is used, and later lists are ignored. An empty list is
        // stored but adds no slides, so a later non-empty list is still accepted.
        if (this.items == null || this.items.size() <= 0) {
            this.items = items;
            for (RecvPrmInfo.BrandInfo item : items) {
                TextSliderView textSliderView = new TextSliderView(atyContext);
                textSliderView.description(item.getTitle()).image(item.getImg()).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(this);
                // Each slide carries its title in its own bundle under the key "extra".
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putString("extra", item.getTitle());
                imgSlider.addSlider(textSliderView);
            }
            // With one item or none there is nothing to cycle through, so cycling stops and the
            // page dots are hidden. onResume uses the same count and does not restart cycling in
            // this case.
            if (items != null && items.size() < 2) {
                imgSlider.stopAutoCycle();
                imgSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            }
        }
    }

    @Override
    public void onStop() {
        imgSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (items != null && items.size() > 1)
            imgSlider.startAutoCycle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        // The callback is registered before toSecondPage is called. The first-page, second-page
        // and pass callbacks all open the current item, while the third-page callback does
        // nothing.
        GuidePageService.run(new GuidePageService.CallBack() {
            @Override
            public void showFirstPage() {
                sliderClick();
            }

            @Override
            public void showSecondPage() {
                sliderClick();
            }

            @Override
            public void showThirdPage() {

            }

            @Override
            public void pass() {
                sliderClick();

            }
        });
        GuidePageService.toSecondPage();
    }

    public void sliderClick() {
        // The item is picked by the slider's current position, not by the clicked view. Positions
        // match list indexes because slides were added in list order. The tag must parse as an
        // integer or Integer.valueOf throws, and a type other than HTML, TOPIC or VIDEO opens
        // nothing.
        RecvPrmInfo.BrandInfo brandInfo = items.get(imgSlider.getCurrentPosition());
        switch (EnumVoiceType.get(Integer.valueOf(brandInfo.getTag()))) {
            case HTML:
                LiveH5Aty.getIntent(getActivity(), -1, 0, brandInfo.getUrl(), brandInfo.getTitle(), brandInfo.getImg());
                break;
            case TOPIC:
                LiveTopicAty.getIntent(getActivity(), -1, brandInfo.getBid(), brandInfo.getMsg());
                break;
            case VIDEO:
                // This branch also parses bid as an integer and passes the video record list
                // flattened to a string by T_LiveItem.list2Str.
                LiveVideoAty.getIntent(getActivity(), -1, 0, brandInfo.getUrl(), T_LiveItem.list2Str(brandInfo.getVideo_record()), brandInfo.getMsg(), brandInfo.getTitle(), Integer.valueOf(brandInfo.getBid()), brandInfo.getImg());
                break;

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Pages a list of T_Scene items as GalleryFragments in the activity's view pager, and fades and
 * scales neighbouring pages during a swipe. Fragments are found by the tag FragmentPagerAdapter
 * gives them, built by getFragmentTag, so getItem, onPageScrolled and onPageSelected reach pages
 * that already exist. instantiateItem refreshes each fragment with its scene, index, starting
 * scale and the page callback. The adapter must also be registered as the pager's page-change
 * listener, or the scroll effects and the callbacks never run.
 */
package com.prinolin.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import com.prinolin.R;
import com.prinolin.dao.table.T_Scene;
import com.prinolin.view.activity.preview.PreviewShowAty;
import com.prinolin.view.activity.preview.fragment.GalleryFragment;
import com.prinolin.view.widget.GalleryLayout;

import java.util.ArrayList;
import java.util.List;

public class PreviewPageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{
    private PreviewShowAty context;
    /**
     * Hold the last two page roots changed by onPageScrolled.
     */
    private GalleryLayout cur = null;
    private GalleryLayout next = null;
    private FragmentManager fm;
    private float scale;
    private ArrayList<T_Scene> items =new  ArrayList<T_Scene>();
    private PageCallBack pageCallBack;

    public PreviewPageAdapter(PreviewShowAty context, FragmentManager fm,PageCallBack pageCallBack) {
        super(fm);
        this.fm = fm;
        this.context = context;
        this.pageCallBack = pageCallBack;
    }

    public void setDatas(ArrayList<T_Scene> items){
       // Only the reference is replaced, so the pager sees the new count after
       // notifyDataSetChanged.
       this.items=items;
    }

    public List<T_Scene> getDatas(){
        return items;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("POS","实例化："+position);
        GalleryFragment fragment = getCurrentFragment(position);
         if(fragment ==null){
              fragment = new GalleryFragment();
          }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("POS","instantiateItem:"+position);
        // The first page starts at full size and the others at 0.85, the same values
        // onPageScrolled gives the current and next page at offset 0.
        if (position == 0) {
            scale = 1f;
        } else {
            scale = 0.85f;
        }
        GalleryFragment galleryFragment = (GalleryFragment) super.instantiateItem(container, position);
        // This runs for reused fragments too, so each page is redrawn from the current items on
        // every instantiation.
        galleryFragment.refreshView(items.get(position), position, scale,pageCallBack);
        return galleryFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-instantiate every page on
        // notifyDataSetChanged, so new data always reaches existing fragments.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The callback gets every scroll event before the range check and the effects.
        pageCallBack.pageTrasn( position,  positionOffset,  positionOffsetPixels);
        if (positionOffset >= 0f && positionOffset <= 1f) {
            // On the last page there is no fragment at position + 1, and the exception from
            // getRootView is caught here, so the changes already made to cur remain.
            try{
                cur = getRootView(position);

                // At offset 0.5, cur gets alpha 0.75 and scale 0.925, and next gets the same. At
                // offset 1, cur reaches 0.5 and 0.85 while next reaches 1 and 1.
                cur.setAlpha(Math.abs(1 - positionOffset / 2));
                cur.setScaleBoth(1 - (1 - 0.85f) * positionOffset);

                next = getRootView(position + 1);
                next.setAlpha((float) (0.5 + positionOffset / 2));
                next.setScaleBoth(0.85f + (1 - 0.85f) * positionOffset);
            }catch(Exception e){

            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("POS","PageSelect:"+position);
        // The selected page's fragment supplies the background bitmap passed to the callback along
        // with the index.
        pageCallBack.pageChange(position,getCurrentFragment(position).getBgBitmap());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

        /**
         * A missing fragment or view throws here, and onPageScrolled catches that.
         */
        private GalleryLayout getRootView(int position) {
            return (GalleryLayout) fm.findFragmentByTag(
                    getFragmentTag(position)).getView()
                    .findViewById(R.id.root);
    }

    private GalleryFragment getCurrentFragment(int position){
        return (GalleryFragment) fm.findFragmentByTag(
                getFragmentTag(position));
    }

    private String getFragmentTag(int position) {
        // The tag matches FragmentPagerAdapter's own naming only while context.viewPager is the
        // pager this adapter is set on and item ids equal positions.
        return "android:switcher:" + context.viewPager.getId() + ":"
                + position;
    }

    public  interface PageCallBack{
        void pageChange(int position,Bitmap bitmap);
        void pageTrasn(int  position,float  positionOffset, int  positionOffsetPixels);
    }

}

/*
 * PagerAdapter over a list of image strings that remembers which page is primary. When ViewPager
 * reports a different primary item, it resets the GalleryViewPager's scrollHelper if there is one,
 * stores the position for getCurrentPosition and notifies the optional OnPageSelectedListener.
 * destroyItem removes the page view from the container, and isViewFromObject expects each page's
 * key object to be that View.
 */
package com.prisaria.muzhi.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prisaria.muzhi.view.GalleryViewPager;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    protected OnPageSelectedListener pageListener;

    /**
     * Stays -1 until the first setPrimaryItem, so the first page shown always counts as a change
     * and is reported.
     */
    protected int position = -1;

    protected final List<String> images;

    protected final Context context;

    public ImagePagerAdapter() {
        this.images = null;
        this.context = null;
    }

    public ImagePagerAdapter(Context context, List<String> images) {
        this.images = images;
        this.context = context;
    }


    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null saves nothing, and restoreState ignores what it receives, so no page state is
     * kept across a restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem again and again for the same page during layout and
        // scrolling. This check limits the reset and the callback to real page changes.
        if (this.position != position){//changing to current position
            // The container must be a GalleryViewPager, or this cast throws ClassCastException.
            GalleryViewPager pager = (GalleryViewPager) container;
            if (pager.scrollHelper!=null){
                pager.scrollHelper.reset();
            }
            this.position = position;
            if (pageListener!=null) {
                pageListener.onPageSelected(this.position);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }


    @Override
    public int getCount() {
        return images.size();
    }

    public int getCurrentPosition() {
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        //View.equals : return this == object;
        return view.equals(object);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageListener = listener;
    }
}

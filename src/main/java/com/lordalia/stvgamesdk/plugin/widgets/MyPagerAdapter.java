/*
 * Supplies a ViewPager with one full-size ImageView per integer image entry, loading each image
 * through ResImageLoad when its page is created. Each page's ImageView also serves as its key
 * object. As a result, instantiateItem, isViewFromObject and destroyItem all work on that same
 * view.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.utils.ResImageLoad;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private List<ImageView> topNewsPointList;//点列表
    Context mContext;
    private List<Integer> imageUrls;
    private int defaultResourceId;

    /**
     * list must be non-null, because getCount reads its size directly. The page count always
     * follows this list.
     */
    public MyPagerAdapter(Context context, List<ImageView> pointList, List<Integer> list) {
        this.topNewsPointList = pointList;
        this.mContext = context;
        this.imageUrls = list;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setDefaultResourceId(int id) {
        defaultResourceId = id;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        // The image fills the page, and FIT_XY stretches it without keeping the aspect ratio.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);

        ResImageLoad.getInstance().displayImage(imageView, imageUrls.get(position));


        // Returning the view itself as the key makes the identity check in isViewFromObject match
        // and lets destroyItem cast it back to View.
        return imageView;

    }
}

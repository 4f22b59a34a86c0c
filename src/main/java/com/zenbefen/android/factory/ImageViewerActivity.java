/*
 * Shows one or more pictures full screen in a swipeable pager, with a title giving the current
 * index. The urls field is set once in onCreate and backs the adapter's page count, its pages and
 * the title. Each page is an ImageView created on demand and removed when the pager drops it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * The framework's picture viewer (page "ImageViewer"): the pictures of the String[] "urls",
 * starting at "position", or the one picture of "url", swiped through one by one.
 */
public class ImageViewerActivity extends BaseSimpleActivity {

    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A String[] under "urls" wins; otherwise the single "url" value is wrapped in a
        // one-element array.
        urls = bundle.getSerializable("urls") instanceof String[] ? (String[]) bundle.getSerializable("urls")
                : new String[]{String.valueOf(bundle.get("url"))};
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(mContext);
                // The picture loads when its page is created, not up front.
                ImageLoaderUtil.loadingImg(mContext, urls[position], image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view the pager dropped; it is created and loaded again if the user
                // swipes back to it.
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setTitle((position + 1) + "/" + urls.length);
            }
        });
        // A missing position reads as 0, the first picture.
        pager.setCurrentItem(bundle.getInt("position"));
        // The title is one-based and read back from the pager; position 2 with 5 urls shows 3/5.
        actionBar.setTitle((pager.getCurrentItem() + 1) + "/" + urls.length);
        setContentView(pager);
    }
}

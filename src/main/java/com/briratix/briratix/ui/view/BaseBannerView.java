/*
 * Auto-paging image banner. setBannerData copies the list and a display count into shared fields
 * that the inner PagerAdapter reads. A Handler-posted runnable advances the ViewPager one page per
 * interval, wrapping back to the first page. The runnable is posted from setBannerData and
 * onAttachedToWindow and removed on detach, each time after removing any pending copy, so only one
 * chain runs. Tapping a page opens a project screen or a web activity depending on the banner's
 * type.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briratix.briratix.api.home.HomeIndex;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.ui.activity.WebviewActivity;
import com.briratix.briratix.util.ImageUtil;

import java.util.ArrayList;

/**
 * Image banner that pages by itself. A tap opens the banner's project (TYPE_PROJECT) or its web
 * page (TYPE_WEB).
 */
public class BaseBannerView extends FrameLayout {

    /**
     * Milliseconds between automatic page advances, used both for the first post and for each
     * re-post.
     */
    private static final long SCROLL_INTERVAL = 4000;

    private ViewPager viewPager;
    private ArrayList<HomeIndex.Banner> banners = new ArrayList<HomeIndex.Banner>();
    private int count;
    private Handler handler = new Handler();

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one page there is nothing to scroll, so the chain stops without
            // re-posting until setBannerData or reattachment posts it again.
            if (count > 1) {
                // The modulo wraps the last page back to the first: with count 3, page 2 moves to
                // (2+1)%3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new BannerAdapter());
    }

    /**
     * Shows the first count banners of the list.
     */
    public void setBannerData(int count, ArrayList<HomeIndex.Banner> data) {
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        // The count is capped by the list size: asking for 5 with 3 banners gives count 3, so
        // instantiateItem never indexes past the list.
        this.count = Math.min(count, banners.size());
        viewPager.getAdapter().notifyDataSetChanged();
        // Jumps back to the first page without animation, so new data starts from its beginning.
        viewPager.setCurrentItem(0, false);
        // Removing first keeps a single pending runnable; otherwise each call would start another
        // chain and the pager would advance faster.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, SCROLL_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, SCROLL_INTERVAL);
    }

    /**
     * Banners of any other type ignore the tap.
     */
    private void openBanner(HomeIndex.Banner banner) {
        if (banner.getType() == HomeIndex.Banner.TYPE_PROJECT) {
            // The project id is passed on as a string.
            ProjectDetailActivity.start(getContext(), String.valueOf(banner.getPId()));
        } else if (banner.getType() == HomeIndex.Banner.TYPE_WEB) {
            WebviewActivity.start(getContext(), banner.getTitle(), banner.getLinkurl());
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the data changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // position stays below count, which never exceeds banners.size().
            final HomeIndex.Banner banner = banners.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.displayImage(banner.getImgurl(), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBanner(banner);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Shows a three-page swipeable introduction with an accordion transition. Each page pairs a
 * background colour with a top image. The screen is left in three ways: tapping the last page's
 * image, releasing the back key, or dragging past the last page. Leaving opens the main screen
 * unless the direct-finish extra was set. The page-change listener shares currentPage and
 * pendingNext so it can tell a drag that starts on the last page and goes nowhere.
 */
package com.briratix.briratix.biz.introduce;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briratix.briratix.R;
import com.briratix.briratix.biz.home.MainActivity;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.view.jazzyviewpager.JazzyViewPager;
import com.briratix.briratix.ui.view.jazzyviewpager.PageContainer;
import com.briratix.briratix.util.ImageUtil;
import com.briratix.briratix.util.ProfileUtil;
import com.briratix.briratix.util.UIUtil;

public class IntroduceActivity extends BaseActivity {
    private static final String className = IntroduceActivity.class.getSimpleName();
    private static final String directFinishExtra = "DirectFinish";
    /**
     * With directfinish true, leaving the introduction only closes it and does not open the main
     * screen.
     */
    public static void start(Context context, boolean directfinish) {
        Intent intent = new Intent(context, IntroduceActivity.class);
        intent.putExtra(directFinishExtra, directfinish);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        start(context, false);
    }

    private JazzyViewPager viewPager = null;
    private boolean directFinish = false;
    private IntroduceAdapter adapter = null;

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile flag is cleared as soon as the screen is created, before the user has gone
        // through any page.
        ProfileUtil.setIsShowIntroduce(this, false);
        directFinish = getIntent().getBooleanExtra(directFinishExtra, false);
        viewPager = (JazzyViewPager) findViewById(R.id.introduce_list);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Records the selected page so onPageScrollStateChanged can tell whether a drag
                // began on the last page.
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // Dragging past the last page leaves the introduction
                if ((adapter.getCount()-1) == position && positionOffset == 0
                        && positionOffsetPixels == 0 && pendingNext) {
                    nextOnClick(null);
                    // Cleared so that further zero-offset callbacks from the same drag do not
                    // leave the screen a second time.
                    pendingNext = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // The flag is set only when a drag begins while the last page is selected.
                // Settling or idle states clear it, so a drag that ends in a real page change
                // cannot trigger leaving afterwards.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && currentPage == (adapter.getCount()-1)) {
                    pendingNext = true;
                } else {
                    pendingNext = false;
                }
            }
        });
        adapter = new IntroduceAdapter();
        viewPager.setAdapter(adapter);
        setTitleBarVisible(false);
    }

    private boolean pendingNext;
    private int currentPage;

    /**
     * Called from the last page's image, the back key and the over-drag, with view possibly null.
     * In every case this screen finishes.
     */
    public void nextOnClick(View view) {
        if (!directFinish) {
            MainActivity.start(this);
        }
        finish();
    }

    /**
     * The page count comes from backgroundColors, and position indexes topImages too, so both
     * arrays must stay the same length.
     */
    public class IntroduceAdapter extends PagerAdapter {

        int[] backgroundColors = new int[]{Color.argb(255, 127, 195, 223),
                Color.argb(255, 234, 113, 112),
                Color.argb(255, 77, 110, 184)};

        int[] topImages = new int[]{R.drawable.intro_top1, R.drawable.intro_top2,
                R.drawable.intro_top3};

        public IntroduceAdapter() {
            ImageUtil.gc();
        }

        private void loadImage(ImageView aImg, int aResId, int aWidth, int aHeight,
                               boolean original) {
            aImg.setImageBitmap(ImageUtil.loadImageSync("drawable://" + aResId, aWidth, aHeight));
        }

        @Override
        public int getCount() {
            return backgroundColors.length;
        }

        /**
         * A page may be wrapped in a PageContainer, and then its first child is the object
         * instantiateItem returned.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            if (view instanceof PageContainer) {
                return ((PageContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = View.inflate(activity, R.layout.introduce_item, null);
            View background = layout.findViewById(R.id.intro_bg);
            ImageView topImage = (ImageView) layout.findViewById(R.id.intro_top);
            // A failure while colouring, sizing or loading, including an out-of-memory error, is
            // only printed. The page is still added, without its image.
            try {
                background.setBackgroundColor(backgroundColors[position]);
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // The image is 80 px narrower than the screen, and its height keeps a 780:1274
                // ratio, because the density cancels out. Example: widthPixels 1080 and density 3
                // give width 1000, scale 1000/2340 ≈ 0.427 and height ≈ 1633.
                int width = dm.widthPixels - 80;
                float scale = width / (780 * dm.density);
                UIUtil.setRelativeLayoutParams(topImage, width, (int) (dm.density * 1274 * scale));
                topImage.setImageBitmap(ImageUtil.loadImageSync("drawable://" + topImages[position]));
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            // Only the last page's image leaves the introduction when tapped.
            if (position == backgroundColors.length - 1) {
                topImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nextOnClick(view);
                    }
                });
            } else {
                topImage.setOnClickListener(null);
            }
            container.addView(layout);
            // The view is stored by position so destroyItem can look it up again.
            viewPager.setViewForPosition(layout, position);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view stored for this position, not the object passed in.
            container.removeView(viewPager.getViewForPosition(position));
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Back is acted on at key release: it leaves the same way as the last-page tap, and the
        // event counts as handled. Other keys and actions go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            nextOnClick(null);
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce;
    }
}

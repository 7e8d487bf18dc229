package com.briratix.briratix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briratix.briratix.R;

import java.util.List;

/**
 * Row of equal-width tabs for a ViewPager, one per page titled with the adapter's page title.
 * The selected tab's text uses the selected colour; an indicator under it follows the paging,
 * above a thin underline across the whole strip.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /**
     * Tab-click interceptor: interceptTabClick(position) returning true swallows the click, so the
     * page does not change.
     */
    public interface OnTabInterceptListener {
        boolean interceptTabClick(int position);
    }

    private ViewPager pager;
    private OnTabInterceptListener interceptListener;
    private List<Integer> iconsSelected;
    private List<Integer> iconsUnselected;

    private int textColor;
    private int selectedTextColor;
    private int indicatorHeight;
    private int underlineHeight;
    private Paint indicatorPaint = new Paint();
    private Paint underlinePaint = new Paint();

    private int currentPosition;
    private float currentOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        textColor = getResources().getColor(R.color.pager_sliding_tab_strip_text);
        selectedTextColor = getResources().getColor(R.color.pager_sliding_tab_strip_text_selected);
        indicatorPaint.setColor(getResources().getColor(R.color.pager_sliding_tab_strip_indicator));
        underlinePaint.setColor(getResources().getColor(R.color.pager_sliding_tab_strip_underline));
        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.pager_sliding_tab_strip_indicator_height);
        underlineHeight = getResources().getDimensionPixelSize(R.dimen.pager_sliding_tab_strip_underline_height);
    }

    /**
     * Binds the strip to the pager; call after the pager has its adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter (after its pages changed).
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interceptListener != null && interceptListener.interceptTabClick(position)) {
                        return;
                    }
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
    }

    public void setOnTabInterceptListener(OnTabInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    /**
     * Colour of the bar under the selected tab.
     */
    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * Colour of the thin line across the bottom of the strip.
     */
    public void setUnderlineColor(int color) {
        underlinePaint.setColor(color);
        invalidate();
    }

    /**
     * Drawable ids shown left of each tab's title, by position; unselected may be null (then the
     * selected icons are used for every tab). An empty list means no icons.
     */
    public void setTabIcons(List<Integer> selected, List<Integer> unselected) {
        iconsSelected = selected;
        iconsUnselected = unselected;
        updateTabStyles();
    }

    private void updateTabStyles() {
        int selectedPosition = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setTextColor(selected ? selectedTextColor : textColor);
            List<Integer> icons = selected || iconsUnselected == null ? iconsSelected : iconsUnselected;
            int icon = icons != null && i < icons.size() && icons.get(i) != null ? icons.get(i) : 0;
            tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, underlinePaint);
        View current = getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}

package com.briratix.briratix.ui.view.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager with a page transition effect. The adapter registers each page with
 * setViewForPosition so it can find it again in destroyItem.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Accordion
    }

    private HashMap<Integer, View> views = new HashMap<Integer, View>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        setPageTransformer(false, effect == TransitionEffect.Accordion ? new AccordionTransformer() : null);
    }

    public void setViewForPosition(View view, int position) {
        views.put(position, view);
    }

    public View getViewForPosition(int position) {
        return views.get(position);
    }

    /**
     * Squeezes the leaving page towards its outer edge and unfolds the arriving one.
     */
    private static class AccordionTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position <= -1 || position >= 1) {
                page.setScaleX(1f);
            } else {
                page.setPivotX(position < 0 ? 0 : page.getWidth());
                page.setScaleX(position < 0 ? 1f + position : 1f - position);
            }
        }
    }
}

/*
 * A ViewPager whose swiping can be turned off with setScrollable(false); both touch callbacks then
 * report events as unhandled without calling ViewPager. Exceptions from ViewPager's touch handling
 * are printed and treated as unhandled.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager swipes normally until it is told otherwise.
     */
    private boolean scrollable = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean action = false;
        try {
            // Short-circuit: when scrollable is false, super is never called, so the pager neither
            // scrolls nor tracks the gesture.
            if (scrollable && super.onTouchEvent(ev)) {
                action = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return action;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean action = false;
        try{
            if (scrollable && super.onInterceptTouchEvent(ev)) {
                action = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  action;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}

/*
 * A RecyclerView that, once given an enclosing parent through setParentPager, stops that parent
 * from intercepting touches while a gesture runs inside this list. It also swallows exceptions
 * thrown by RecyclerView's own touch handling. Until a parent is set, touches are handled as
 * usual, apart from the caught exceptions.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.view.ViewParent;

public class BaseRecyclerView extends RecyclerView {

    /**
     * The parent asked not to intercept touches; while this is null, no request is made.
     */
    private ViewParent parentPager;

    public BaseRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);

    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

    }

    public BaseRecyclerView(Context context){
        super(context);
    }

    public void setParentPager(ViewParent parentPager) {
        this.parentPager = parentPager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Interception is disallowed for every action except ACTION_UP, so lifting the finger
        // hands interception back to the parent. For example, DOWN and MOVE send true and UP sends
        // false.
        if (parentPager != null) parentPager.requestDisallowInterceptTouchEvent(e.getAction() != MotionEvent.ACTION_UP);
        boolean action = false;
        // If the superclass throws, the trace is printed and the event is reported as unhandled
        // (false).
        try{
            action = super.onTouchEvent(e);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return action;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every intercept check, including the first DOWN, blocks the parent, so the parent cannot
        // take the gesture before this list sees it.
        if (parentPager != null) parentPager.requestDisallowInterceptTouchEvent(true);
        boolean action = false;
        try{
            action = super.onInterceptTouchEvent(ev);
        }catch(Exception e){
            e.printStackTrace();
        }
        return  action;
    }

}

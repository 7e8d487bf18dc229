/*
 * A ListView that shows all of its rows inside a ScrollView, instead of being measured to a single
 * row.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView的ListView，解决ListView只显示一行的问题
 * 
 */
public class FullHeightListView extends ListView {

    public FullHeightListView(Context context) {
        super(context);
    }

    public FullHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This replaces the parent's height constraint with an AT_MOST bound that no row set
        // reaches. The list therefore reports the full height of its rows, and the enclosing
        // ScrollView does the scrolling.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}

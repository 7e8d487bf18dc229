package com.briratix.briratix.ui.view.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Frame that may wrap a JazzyViewPager page; the page is its first child.
 */
public class PageContainer extends FrameLayout {

    public PageContainer(Context context) {
        super(context);
    }
}

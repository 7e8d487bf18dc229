/*
 * Reads the screen size in pixels from the resources' display metrics and converts sp to pixels.
 */
package com.briratix.briratix.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int sp2px(Context context, int sp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at a scaled density of 1.5,
        // 15 sp is 22.5 px and becomes 23.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}

/*
 * Sets the size and margins of a view by changing its layout params and assigning them back, which
 * requests a new layout. The casts require the view's params to be of the named RelativeLayout or
 * LinearLayout type; any other type throws ClassCastException.
 */
package com.briratix.briratix.util;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 设置控件尺寸与边距
 */
public class UIUtil {

    public static void setRelativeLayoutParams(View view, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // A view that isn't attached yet may have no params, so new ones are created with the
        // given size.
        if (null == params) {
            params = new RelativeLayout.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        // setLayoutParams is needed even after editing the params in place, because it makes the
        // view lay out again.
        view.setLayoutParams(params);
    }

    public static void setRelativeLayoutParams(View view, int width, int height, int left, int top, int right,
                                               int bottom) {
        // Size is set first, so params exist before the margin step reads them.
        setRelativeLayoutParams(view, width, height);
        setRelativeLayoutMargin(view, left, top, right, bottom);
    }

    public static void setRelativeLayoutMargin(View view, int left, int top, int right, int bottom) {
        // Requires the view to already have params, as the call order in the overload above
        // ensures.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public static void setLinearLayoutParams(View view, int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (null == params) {
            params = new LinearLayout.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 设置 LinearLayout 中的边距
     */
    public static void setLinearLayoutParams(View view, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (null == params) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}

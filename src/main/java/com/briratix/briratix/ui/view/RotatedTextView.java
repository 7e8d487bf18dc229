/*
 * A TextView whose content is drawn tilted by a fixed angle.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotatedTextView extends TextView {

    public RotatedTextView(Context context) {
        super(context);
    }

    public RotatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating the canvas 10 degrees counterclockwise around the point one third across and
        // one third down, before the text is drawn, tilts the text without changing the measured
        // size of the view.
        canvas.rotate(-10, getMeasuredWidth() / 3, getMeasuredHeight() / 3);
        super.onDraw(canvas);
    }

}

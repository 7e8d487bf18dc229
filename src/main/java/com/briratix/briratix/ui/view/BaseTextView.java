/*
 * A TextView that retries layout, gravity and text calls when the platform call throws. setText
 * falls back to the plain String of the text on an ArrayIndexOutOfBoundsException. onMeasure and
 * setGravity reapply the current text as a String and then repeat the failed call. Drawing errors
 * are printed, and a reapplication of the text is posted to run later instead of inside onDraw.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class BaseTextView extends TextView {

    public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }catch (Exception ex){
            // toString drops any spans from the current text. The second onMeasure is not guarded,
            // so if it fails again the exception propagates.
            setText(this.getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public void setGravity(int gravity) {
        try{
            super.setGravity(gravity);
        }catch (Exception ex){
            setText(this.getText().toString());
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try{
            super.setText(text, type);
        }catch (ArrayIndexOutOfBoundsException ex){
            // The one-argument setText routes back into this override, now with a plain String.
            super.setText(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        }catch (Throwable ex){
            ex.printStackTrace();
            try{
                // post is guarded separately, so a failure while scheduling is only printed.
                this.post(reapplyTextRunnable);
            }catch (Throwable exc){
                exc.printStackTrace();
            }
        }
    }

    /**
     * Built once per view and reused after every failed draw.
     */
    private Runnable reapplyTextRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                setText(getText().toString());
            }catch (Throwable ex){
                ex.printStackTrace();
            }
        }
    };

}

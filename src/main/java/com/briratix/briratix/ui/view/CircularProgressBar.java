/*
 * Draws a ring-shaped progress indicator: a full faint ring as background and a solid arc for the
 * current fraction. setProgress stores the value clamped to max, notifies the optional listener
 * with the rate, and requests a redraw. onSizeChanged fits the arc rectangle inside the view, and
 * onDraw draws both arcs from it. Colour and width setters update the paints directly and redraw.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.briratix.briratix.R;
import com.briratix.briratix.util.LogUtil;

/**
 * 居中圆形进度条
 * 
 */
public class CircularProgressBar extends View {

    private static final String TAG = CircularProgressBar.class.getSimpleName();

    private int max = 100;
    private int progress = 0;

    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 背板画笔
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 进度条画笔
    private RectF arcRect = new RectF();// 圆弧坐标
    private int backgroundColor = Color.parseColor("#6FFFFFFF");
    private int primaryColor = Color.parseColor("#FFFFFF");
    /**
     * Dimensions are read in field initializers, which run after the View constructor has set up
     * the context, so getResources() is available here.
     */
    private float circleWidth = getResources().getDimension(
            R.dimen.circular_progressbar_bar_width);
    private float primaryCircleWidth = getResources().getDimension(
            R.dimen.circular_progressbar_bar_primary_width);

    private OnProgressChangeListener listener;

    public interface OnProgressChangeListener {

        /**
         * 进度改变
         * 
         * @param max
         *            总大小
         * @param progress
         *            当前进度
         * @param rate
         *            当前进度与总大小的比值
         */
        public void onProgressChanged(int max, int progress, float rate);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 设置背板绘制的参数
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(circleWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        // 设置进度条绘制的参数
        progressPaint.setColor(primaryColor);
        progressPaint.setStrokeWidth(primaryCircleWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置进度条的最大值
     * 
     * @param max
     */
    public void setMax(int max) {
        // Negative maxima are stored as 0.
        this.max = max < 0 ? 0 : max;
    }

    /**
     * 获取进度条的最大值
     * 
     * @return
     */
    public int getMax() {
        return max;
    }

    /**
     * 设置进度条的当前进度
     * 
     * @param progress
     */
    public void setProgress(int progress) {
        // Only the upper bound is enforced: with max 100, 150 becomes 100, while negative values
        // are stored unchanged.
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        if (listener != null) {
            // The listener receives the clamped value, not the argument as passed.
            listener.onProgressChanged(max, progress, getRateOfProgress());
        }
        invalidate();
    }

    /**
     * 获取进度条的当前进度
     * 
     * @return
     */
    public int getProgress() {
        return this.progress;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setPrimaryColor(int color) {
        this.primaryColor = color;
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置进度条的宽度
     * 
     * @param width
     *            宽度
     */
    public void setCircleWidth(float width) {
        this.circleWidth = width;
        // Only the background stroke changes here; the progress stroke keeps primaryCircleWidth.
        backgroundPaint.setStrokeWidth(width);
        // The rect is inset by half this width, as on a resize.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 设置进度条矩形坐标
        float inset = this.circleWidth / 2;
        arcRect.top = inset;
        arcRect.bottom = getHeight() - inset;
        arcRect.left = inset;
        arcRect.right = getWidth() - inset;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        try {
            // 背板
            canvas.drawArc(arcRect, 0, 360, false, backgroundPaint);

            // 当前进度
            canvas.drawArc(arcRect, -90, getRateOfProgress() * 360, false, progressPaint);
        } catch (Throwable e) {
            LogUtil.e(TAG, "onDraw e[" + e + "]");
        }
    }

    /**
     * 计算当前进度与总进度的比率
     * 
     * @return
     */
    private float getRateOfProgress() {
        // The float cast avoids integer division; 25 / 100 gives 0.25 here rather than 0.
        return (float) progress / max;
    }
}

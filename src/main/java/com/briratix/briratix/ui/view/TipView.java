/*
 * Overlay with two independent parts: a progress spinner, and a tip block holding an icon and a
 * message. Callers drive their visibility through setLoadingData and setTipShown. Turning loading
 * on also hides the tip, while turning it off leaves the tip hidden until setTipShown(true).
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briratix.briratix.R;

/**
 * Placeholder shown over content: a progress spinner while loading, or an icon with a message
 * (tapping it calls the click listener, e.g. to retry).
 */
public class TipView extends LinearLayout {

    private ProgressBar progressBar;
    private View tipLayout;
    private ImageView iconView;
    private TextView messageView;

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating into this view makes the layout's children its own, so the lookups below must
        // come after it.
        LayoutInflater.from(context).inflate(R.layout.tip_view, this);
        progressBar = (ProgressBar) findViewById(R.id.tip_view_progress);
        tipLayout = findViewById(R.id.tip_view_tip);
        iconView = (ImageView) findViewById(R.id.tip_view_icon);
        messageView = (TextView) findViewById(R.id.tip_view_message);
    }

    /**
     * While loading only the spinner shows.
     */
    public void setLoadingData(boolean loading) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            tipLayout.setVisibility(GONE);
        }
    }

    public void setClickListener(OnClickListener listener) {
        // The listener sits on the tip block, so it fires only while that block is shown.
        tipLayout.setOnClickListener(listener);
    }

    public void setTipMessage(String message) {
        messageView.setText(message);
    }

    public void setTipIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTipShown(boolean shown) {
        tipLayout.setVisibility(shown ? VISIBLE : GONE);
    }
}

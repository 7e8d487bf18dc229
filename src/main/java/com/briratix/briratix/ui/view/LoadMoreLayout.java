/*
 * Footer view with three states. setState shows the spinner only while loading, picks the matching
 * string, and enables the view only in the default state, so a click listener fires only then.
 * setActive changes just the text colour.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briratix.briratix.R;

/**
 * List footer for loading the next page: "load more" (tappable), loading, or no more data.
 */
public class LoadMoreLayout extends LinearLayout {

    public enum LoadMoreState {
        STATE_DEFAULT, STATE_LOADING, STATE_NO_DATA
    }

    private ProgressBar progressBar;
    private TextView textView;

    public LoadMoreLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The layout's children are added under this LinearLayout, so the findViewById calls below
        // must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.load_more_layout, this);
        progressBar = (ProgressBar) findViewById(R.id.load_more_layout_progress);
        textView = (TextView) findViewById(R.id.load_more_layout_text);
        // Starts in the default, tappable state.
        setState(LoadMoreState.STATE_DEFAULT);
    }

    /**
     * An active footer shows its text highlighted.
     */
    public void setActive(boolean active) {
        textView.setTextColor(getResources().getColor(active
                ? R.color.load_more_layout_text_active : R.color.load_more_layout_text));
    }

    /**
     * Only the default state reacts to taps.
     */
    public void setState(LoadMoreState state) {
        progressBar.setVisibility(state == LoadMoreState.STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_LOADING:
                textView.setText(R.string.load_more_layout_loading);
                break;
            case STATE_NO_DATA:
                textView.setText(R.string.load_more_layout_no_data);
                break;
            default:
                textView.setText(R.string.load_more_layout_default);
                break;
        }
        // A disabled view does not deliver clicks, so a tap while loading or after the last page
        // does nothing.
        setEnabled(state == LoadMoreState.STATE_DEFAULT);
    }
}

/*
 * Turns a string into a row with one TextView per character. setValue clears the row and then adds
 * a cell for each character, giving digits a tile background, their own colour and extra side
 * padding, while other characters get only the plain colour. Every cell has the same margin on
 * each side.
 */
package com.briratix.briratix.ui.view.imagenumber;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briratix.briratix.R;

/**
 * Shows a number one character per cell; digits sit on a tile, other characters (separators,
 * decimal point) are plain.
 */
public class ImageNumberView extends LinearLayout {

    public ImageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setValue(String value) {
        removeAllViews();
        // A null value leaves the row empty, as does an empty string.
        if (value == null) {
            return;
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.image_number_view_margin);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(c));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Character.isDigit accepts any Unicode digit, not just 0-9.
            if (Character.isDigit(c)) {
                cell.setBackgroundResource(R.drawable.widget_image_number_digit);
                cell.setTextColor(getResources().getColor(R.color.image_number_view_digit_text));
                // Padding of twice the margin widens the tile: with a 2 px margin, each digit gets
                // 4 px inside each side plus 2 px outside.
                cell.setPadding(margin * 2, 0, margin * 2, 0);
            } else {
                cell.setTextColor(getResources().getColor(R.color.image_number_view_text));
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(cell, params);
        }
    }
}

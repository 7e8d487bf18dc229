/*
 * Vertical letter index beside a ListView. onDraw lays out the labels of LETTERS in equal-height
 * cells, and onTouchEvent maps the finger's y position to a cell and calls select. select shows
 * the letter in the indicator and scrolls the list to the first row whose section equals that
 * letter, using the per-row section list passed to setTargets. Before setTargets all three targets
 * are null, and touches change nothing.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briratix.briratix.R;

import java.util.ArrayList;

/**
 * Side index of the sections "热" (hot) and A-Z. Touching a letter scrolls the list to the first
 * row of that section and shows the letter in the indicator while the finger is down.
 */
public class IndexBar extends View {

    private static final String[] LETTERS = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private ArrayList<String> sections;
    private ListView listView;
    private TextView indicator;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.index_bar_text));
        paint.setTextSize(getResources().getDimension(R.dimen.index_bar_text_size));
    }

    /**
     * @param sectionPerRow section of each list row, in row order
     */
    public void setTargets(ArrayList<String> sectionPerRow, ListView list, TextView indicator) {
        this.sections = sectionPerRow;
        this.listView = list;
        this.indicator = indicator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline that centres the text in its cell; ascent is negative, so with cell 20, ascent
        // -12 and descent 3 the offset is (20+12-3)/2 = 14.5.
        float offset = (cell - fm.ascent - fm.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Proportional cell lookup: with height 540 and 27 letters, y 45 gives 45/540*27 =
                // 2.25, which is index 2 ("B").
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // The clamp is needed because a drag can continue above or below the view, giving
                // a negative index or one past the end.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                select(LETTERS[index]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indicator != null) {
                    indicator.setVisibility(GONE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(String letter) {
        if (indicator != null) {
            indicator.setText(letter);
            indicator.setVisibility(VISIBLE);
        }
        if (sections == null || listView == null) {
            return;
        }
        for (int row = 0; row < sections.size(); row++) {
            // The match ignores case, so rows tagged "b" also match; a letter with no rows leaves
            // the list where it is.
            if (letter.equalsIgnoreCase(sections.get(row))) {
                // Header views come before the data rows in the ListView's positions, so their
                // count is added to the row index.
                listView.setSelection(row + listView.getHeaderViewsCount());
                return;
            }
        }
    }
}

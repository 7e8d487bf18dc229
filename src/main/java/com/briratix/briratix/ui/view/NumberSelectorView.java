/*
 * Stepper holding an int value of at least MIN_VALUE. The minus and plus buttons call setValue,
 * which clamps the value, writes the text back through showValue and notifies the listener. Typed
 * text flows the other way through the TextWatcher, which updates the value and notifies only for
 * a whole number of at least 1 that differs from the current one. The updating flag marks text
 * written by showValue so the watcher ignores it, and losing focus rewrites the field from the
 * value.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.briratix.briratix.R;

/**
 * Count stepper: "-" button, editable number, "+" button. The value never goes below 1; every
 * change, including setValue, is reported to the listener.
 */
public class NumberSelectorView extends LinearLayout {

    private static final int MIN_VALUE = 1;

    public interface OnNumberChangeListener {
        void onNumberChanged(int number);
    }

    private EditText numberView;
    private int value = MIN_VALUE;
    private OnNumberChangeListener listener;
    /**
     * True only inside showValue, so the watcher can tell text written by code from typing.
     */
    private boolean updating;

    public NumberSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.number_selector_view, this);
        numberView = (EditText) findViewById(R.id.number_selector_view_number);
        findViewById(R.id.number_selector_view_minus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1, minus calls setValue(0), which clamps back to 1 but still notifies the
                // listener with 1.
                setValue(value - 1);
            }
        });
        findViewById(R.id.number_selector_view_plus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value + 1);
            }
        });
        numberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                // Typed text counts only when it is a number of at least 1; the field is
                // corrected when it loses focus.
                try {
                    // Empty text, a sign on its own, or a number beyond int range throws and is
                    // ignored, and value keeps its last accepted number.
                    int typed = Integer.parseInt(s.toString());
                    // Typing 0 or the current value again changes nothing and sends no notice.
                    if (typed >= MIN_VALUE && typed != value) {
                        value = typed;
                        notifyChanged();
                    }
                } catch (NumberFormatException e) {
                }
            }
        });
        numberView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Restores the field from value, so leftover text such as "0" or "" is
                    // replaced by the last accepted number.
                    showValue();
                }
            }
        });
        // Fills the empty field with the starting value 1 without notifying, since no listener
        // exists yet.
        showValue();
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }

    public void setValue(int newValue) {
        // Unlike typed input, setValue notifies even when the value did not change.
        value = Math.max(MIN_VALUE, newValue);
        showValue();
        notifyChanged();
    }

    public int getValue() {
        return value;
    }

    private void showValue() {
        updating = true;
        numberView.setText(String.valueOf(value));
        // Moves the cursor to the end of the new text.
        numberView.setSelection(numberView.getText().length());
        updating = false;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onNumberChanged(value);
        }
    }
}

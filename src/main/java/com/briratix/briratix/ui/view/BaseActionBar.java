package com.briratix.briratix.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briratix.briratix.R;

/**
 * Title bar: back button on the left, title (or a custom middle view) in the centre, share and
 * right buttons on the right. The right and share buttons show themselves once they get text or
 * a background, and hide again when both are gone.
 */
public class BaseActionBar extends FrameLayout {

    public interface OnActionBarListener {
        void onBackClick();

        void onRightClick();

        void onShareClick();

        void onLeftButtonBound(Button button);

        void sizeRightButton(Button button);

        void sizeShareButton(Button button);
    }

    private View leftView;
    private Button leftButton;
    private TextView titleView;
    private FrameLayout middleLayout;
    private Button rightButton;
    private Button shareButton;

    public BaseActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftView = findViewById(R.id.base_action_bar_left);
        leftButton = (Button) findViewById(R.id.base_action_bar_left_button);
        titleView = (TextView) findViewById(R.id.base_action_bar_title);
        middleLayout = (FrameLayout) findViewById(R.id.base_action_bar_middle);
        rightButton = (Button) findViewById(R.id.base_action_bar_right_button);
        shareButton = (Button) findViewById(R.id.base_action_bar_share_button);
    }

    /**
     * Accepts a CharSequence or a string resource id (Integer); null or 0 clears the title.
     */
    public void setTitle(Object title) {
        if (title instanceof Integer) {
            setTitle(((Integer) title).intValue());
        } else if (title instanceof CharSequence) {
            setTitle((CharSequence) title);
        } else {
            setTitle(title == null ? "" : title.toString());
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        if (resId == 0) {
            titleView.setText("");
        } else {
            titleView.setText(resId);
        }
    }

    /**
     * Shows the view in place of the title.
     */
    public void setMiddleLayout(View view) {
        middleLayout.removeAllViews();
        if (view != null) {
            middleLayout.addView(view);
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public View getLeftView() {
        return leftView;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public Button getShareButton() {
        return shareButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Right/share button of the bar: visible only while it has text or a background.
     */
    public static class ActionButton extends Button {

        public ActionButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
            updateShown();
        }

        @Override
        @SuppressWarnings("deprecation")
        public void setBackgroundDrawable(Drawable background) {
            super.setBackgroundDrawable(background);
            updateShown();
        }

        private void updateShown() {
            setVisibility(TextUtils.isEmpty(getText()) && getBackground() == null ? GONE : VISIBLE);
        }
    }
}

package com.briratix.briratix.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.util.ButtomClickUtil;

/**
 * Full-size overlay that starts hidden and shows an icon, a notice and a solution text, for
 * example when loading fails. setContent fills or hides each part, and setShown toggles the
 * overlay. A click on the whole overlay or on the solution text goes through a fast double-click
 * filter and then asks the listener to retry, but only while refreshable is true. As a clickable
 * full-size view, it also stops touches from reaching views beneath it.
 */
public class RefreshPlaceholderView extends RelativeLayout implements View.OnClickListener {

    private boolean refreshable = true;

    private ImageView icon;
    private TextView notice;
    private TextView solution;

    public RefreshPlaceholderView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(true);
        setOnClickListener(this);//点击整个布局，禁止后续布局接受触摸事件
        initViews();

        // Hidden until setShown(true).
        setVisibility(GONE);
    }

    private void initViews() {
        // Inflated without attaching so the view can be added with its own full-size, centered
        // layout parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.refresh_view2, this, false);
        this.icon = (ImageView) view.findViewById(R.id.image);
        this.notice = (TextView) view.findViewById(R.id.notice);
        this.solution = (TextView) view.findViewById(R.id.solution);
        solution.setClickable(true);
        solution.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        view.setLayoutParams(lp);
        addView(view);
    }

    public void setContent(int resId, String noticeText, String solutionText) {
        // A resId of zero or less keeps the current icon.
        if (resId > 0) icon.setBackgroundResource(resId);
        // A null or empty text hides that line instead of showing it blank.
        if (!TextUtils.isEmpty(noticeText)) {
            notice.setText(noticeText);
            notice.setVisibility(VISIBLE);
        } else {
            notice.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(solutionText)) {
            solution.setText(solutionText);
            solution.setVisibility(VISIBLE);
        } else {
            solution.setVisibility(GONE);
        }
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void setShown(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks from the overlay and from the solution text both arrive here; clicks in quick
        // succession are dropped.
        if(!ButtomClickUtil.isFastDoubleClick()){
            if (refreshListener != null && refreshable) refreshListener.onRetry();
        }
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    private OnRefreshListener refreshListener;

    public interface OnRefreshListener {
        public void onRetry();
    }
}

/*
 * Extends the pull-to-refresh list with a footer row that acts as a load-more control. Tapping the
 * row calls the registered OnLoadMoreListener, and the caller switches the footer between its
 * default, loading and no-data states. applyLoadMode maps a requested pull mode and trigger onto a
 * library mode; in several cases it also drops the footer and clears both load-more callbacks. The
 * footer is created and attached in the constructor, so the state setters work at any time, even
 * after it is removed.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BaseRefreshListView extends PullToRefreshListView {

    /**
     * Created once in the constructor and never reassigned, even after it is removed from the
     * list.
     */
    private LoadMoreLayout loadMoreLayout;
    /**
     * Read when the footer is tapped; while this is null, taps do nothing.
     */
    private OnLoadMoreListener onLoadMoreListener;

    public BaseRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadMoreLayout();
    }

    private void initLoadMoreLayout() {
        loadMoreLayout = new LoadMoreLayout(getContext());
        loadMoreLayout.setActive(false);
        // Added as a footer of the inner ListView, so it appears after the last item.
        getRefreshableView().addFooterView(loadMoreLayout);

        loadMoreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so whichever listener is set when the footer
                // is tapped gets the call.
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * (BOTH, AUTO) only pulls from the start and keeps the footer and listeners. (PULL_FROM_END,
     * AUTO) disables pulling but keeps both. MANUAL with BOTH or PULL_FROM_END uses the library
     * mode as given and removes the footer and listeners. A null trigger with those two modes
     * changes nothing, and modes without a case fall through untouched.
     */
    public void applyLoadMode(PullToRefreshBase.Mode mode, RefreshTrigger trigger) {
        switch (mode) {
            case BOTH:
                if (trigger == RefreshTrigger.MANUAL) {
                    setMode(PullToRefreshBase.Mode.BOTH);
                    removeLoadMoreLayout();
                    clearListeners();
                } else if (trigger == RefreshTrigger.AUTO) {
                    setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
            case PULL_FROM_START:
                setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                removeLoadMoreLayout();
                clearListeners();
                break;
            case PULL_FROM_END:
                if (trigger == RefreshTrigger.MANUAL) {
                    setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    removeLoadMoreLayout();
                    clearListeners();
                } else if (trigger == RefreshTrigger.AUTO) {
                    setMode(PullToRefreshBase.Mode.DISABLED);
                }
                break;
            case DISABLED:
                setMode(PullToRefreshBase.Mode.DISABLED);
                removeLoadMoreLayout();
                clearListeners();
                break;
        }
    }

    /**
     * Only MANUAL has an effect, detaching the last-item-visible listener. AUTO leaves the current
     * listener in place.
     */
    public void setEventSource(EventSource eventSource) {
        switch (eventSource){
            case MANUAL:
                setOnLastItemVisibleListener(null);
                break;
        }
    }

    public void resetLoadMoreState() {
        loadMoreLayout.setState(LoadMoreLayout.LoadMoreState.STATE_DEFAULT);
    }

    public void setLoadMoreLoading() {
        loadMoreLayout.setState(LoadMoreLayout.LoadMoreState.STATE_LOADING);
    }

    public void setLoadMoreNoData() {
        loadMoreLayout.setState(LoadMoreLayout.LoadMoreState.STATE_NO_DATA);
    }

    public LoadMoreLayout getLoadMoreLayout() {
        return loadMoreLayout;
    }

    /**
     * If removing the footer throws, it is set to GONE instead, so it takes no space in the list.
     */
    public void removeLoadMoreLayout() {
        try{
            getRefreshableView().removeFooterView(loadMoreLayout);
        }catch(Exception e){
            loadMoreLayout.setVisibility(GONE);
            e.printStackTrace();
        }
    }

    /**
     * Clears both routes that can start a load: footer taps and the library's last-item-visible
     * callback.
     */
    public void clearListeners() {
        setOnLoadMoreListener(null);
        setOnLastItemVisibleListener(null);
    }

    public static enum RefreshTrigger{
        AUTO, MANUAL
    }

    public static enum EventSource{
        AUTO, MANUAL
    }

    public static interface OnLoadMoreListener {
        public void onLoadMore();
    }

}

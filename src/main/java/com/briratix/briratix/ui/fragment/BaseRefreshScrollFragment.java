/*
 * Base fragment that puts the subclass layout inside a pull-to-refresh scroll view and fills it
 * from one request. Each load builds a new request with createRequest and posts it with this
 * fragment as listener. Loads happen at view creation, on every pull and on a retry from the error
 * view. A reply ends the pull indicator, hides the error view and hands the data to onDataLoaded;
 * a failure only ends the pull and shows a toast.
 */
package com.briratix.briratix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.ui.BaseFragment;
import com.briratix.briratix.ui.view.RefreshPlaceholderView;
import com.briratix.briratix.util.ToastUtil;

/**
 * The subclass layout (getLayoutId) in a scroll view that reloads when pulled from the start. The
 * request (createRequest) is posted when the view is created; its data reaches onDataLoaded.
 */
public abstract class BaseRefreshScrollFragment<T> extends BaseFragment
        implements APIBase.ResponseListener<T>, RefreshPlaceholderView.OnRefreshListener {

    protected PullToRefreshScrollView refreshScrollView;
    private RefreshPlaceholderView errorView;

    protected abstract int getLayoutId();

    public abstract APIBaseRequest createRequest();

    /**
     * data is null when the request did not succeed.
     */
    protected abstract void onDataLoaded(T data, String responseStr, int errno, String errStr, boolean isSuccess);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_refresh_scroll, container, false);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.fragment_base_refresh_scroll_view);
        ScrollView scrollView = refreshScrollView.getRefreshableView();
        // Attached straight into the ScrollView, which accepts a single direct child, so the
        // layout of getLayoutId must have exactly one root.
        inflater.inflate(getLayoutId(), scrollView, true);
        // Added as the last child of the content frame, which a FrameLayout draws above its
        // earlier children.
        errorView = new RefreshPlaceholderView(getActivity());
        errorView.setRefreshListener(this);
        ((FrameLayout) view.findViewById(R.id.fragment_base_refresh_scroll_content)).addView(errorView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                load();
            }
        });
        // First load; when createRequest returns null nothing is sent.
        load();
    }

    private void load() {
        APIBaseRequest request = createRequest();
        if (request != null) {
            request.post(this);
        }
    }

    /**
     * Loads again; subclasses check the login first.
     */
    public void reloadIfLoggedIn() {
        load();
    }

    @Override
    public void onSuccess(T data, String responseStr, int errno, String errStr, boolean isSuccess) {
        refreshScrollView.onRefreshComplete();
        errorView.setShown(false);
        // When isSuccess is false, data is passed as null while errno and errStr are kept, so
        // onDataLoaded sees the error details without stale data.
        onDataLoaded(isSuccess ? data : null, responseStr, errno, errStr, isSuccess);
    }

    @Override
    public void onFailure(int statusCode, String status) {
        refreshScrollView.onRefreshComplete();
        // The error view keeps its current state here, and onDataLoaded is not called.
        ToastUtil.show(activity, status);
    }

    /**
     * Covers the content with msg and a button labelled buttonText, which calls reloadIfLoggedIn.
     */
    public void showErrorView(String msg, String buttonText) {
        // Stays shown until the next onSuccess hides it; a failure leaves it as it is.
        errorView.setContent(0, msg, buttonText);
        errorView.setRefreshable(true);
        errorView.setShown(true);
    }

    @Override
    public void onRetry() {
        // Goes through reloadIfLoggedIn so a subclass override, such as a login check, also
        // applies to the retry.
        reloadIfLoggedIn();
    }
}

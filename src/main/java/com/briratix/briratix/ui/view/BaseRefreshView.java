/*
 * Hosts a subclass-supplied content view under a tip overlay and loads its data through the
 * subclass's request. The constructor builds the layout, adds the content view, and shows the
 * loading tip only when getApi() returns a request. The constructor does not send that request; it
 * is sent only by refresh(), which a caller or a tap on the tip must trigger. Responses arrive
 * through onSuccess/onFailure, which hide or show the tip and hand the result to onDataLoaded. The
 * loaded flag decides whether a failure replaces the content with the no-network tip or only shows
 * a toast.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.util.ToastUtil;

/**
 * 可支持网络刷新的View基类
 * 
 */
public abstract class BaseRefreshView<T> extends RelativeLayout implements APIBase.ResponseListener<T> {

    private RelativeLayout contentLayout = null;
    private TipView tipView = null;
    /**
     * Set true after the first success, or at once when there is no request; it is never set back
     * to false.
     */
    private boolean loaded = false;
    
    public BaseRefreshView(Context context) {
        this(context, null);
    }
    

    public BaseRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.base_refresh_view, this);
        contentLayout = (RelativeLayout) findViewById(R.id.base_refresh_view_content);
        tipView = (TipView) findViewById(R.id.base_refresh_view_tipview);
        
        // getContentView() and getApi() run inside the superclass constructor, before the
        // subclass's own field initializers and constructor body, so they must not depend on that
        // state.
        contentLayout.addView(getContentView());
        
        if (getApi() != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setLoadingData(true);
        } else {
            tipView.setVisibility(View.GONE);
            loaded = true;
        }
        
        tipView.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }
    
    public void refresh() {
        APIBaseRequest api = getApi();
        if (api != null) {
            api.post(this);
            // The loading indicator is shown only before the first success; later refreshes keep
            // the content visible.
            if(!loaded)
                tipView.setLoadingData(true);
        }
    }

    @Override
    public void onSuccess(T info, String responseStr, int code, String message,
            boolean isSuccess) {
        loaded = true;
        tipView.setLoadingData(false);
        tipView.setVisibility(View.GONE);
        // A response with isSuccess false still counts as loaded but passes null to the subclass.
        onDataLoaded(isSuccess ? info : null);
    }

    @Override
    public void onFailure(int code, String reason) {
        tipView.setLoadingData(false);
        // After data has loaded once, a failure leaves the content and only toasts the reason;
        // before that, the tip becomes visible with the no-network message and icon.
        if (loaded) {
            ToastUtil.show(getContext(), reason);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setLoadingData(false);
            showNoNetworkTip();
        }
    }

    public void showNoNetworkTip() {
        tipView.setTipMessage("暂时木有网络，刷新看看？");
        tipView.setTipIcon(R.drawable.tip_nowifi);
        tipView.setTipShown(true);
    }

    protected abstract View getContentView();

    protected abstract APIBaseRequest getApi();

    protected abstract void onDataLoaded(T obj);
}

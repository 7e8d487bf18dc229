/*
 * Base for every API call. A subclass fixes the response data type T and the URL, and declares the
 * parameters as fields that APIUtils reads by reflection. The post overloads that take a Context
 * create a fresh UIController, which is started before the call and later read back by
 * APIResponseHandler.
 */
package com.briratix.briratix.api;

import android.content.Context;

public abstract class APIBaseRequest<T> {
    /**
     * Fields marked with OmittedAnnotation are skipped by genParams, so url, response and
     * controler are never sent as parameters.
     */
    @OmittedAnnotation
    protected String url;
    @OmittedAnnotation
    private APIBaseResponse<T> response;
    @OmittedAnnotation
    private UIController controler;
    /**
     * The name cts is sent as a parameter. At -1 it is left out, because genParams skips -1 longs;
     * after setTs(1000) it is sent as cts=1000.
     */
    private long cts = -1;

    public abstract String getUrl();

    public UIController getControler() {
        return controler;
    }

    public APIBaseResponse<T> getResponse() {
        return response;
    }

    public void setResponse(APIBaseResponse<T> response) {
        this.response = response;
    }

    public void setTs(long ts) {
        this.cts = ts;
    }

    /**
     * When called directly, this reuses whichever controler an earlier Context overload stored, or
     * none at all.
     */
    public void post(APIBase.ResponseListener<T> l) {
        if (controler != null) {
            controler.start();
        }
        APIBase.getInstance().post(this, l);
    }

    public void post(Context context, APIBase.ResponseListener<T> l) {
        controler = new UIController(context, true, true, true, null);
        post(l);
    }

    public void post(Context context, APIBase.ResponseListener<T> l, boolean cancelable) {
        controler = new UIController(context, true, true, true, null);
        controler.setCancelable(cancelable);
        post(l);
    }

    public void post(Context context, boolean showLoading, APIBase.ResponseListener<T> l) {
        controler = new UIController(context, showLoading);
        post(l);
    }

    public void post(Context context, String toastMsg, APIBase.ResponseListener<T> l) {
        controler = new UIController(context, true, true, true, toastMsg);
        post(l);
    }

    /**
     * No controler is started on this path, even if one was set earlier.
     */
    public void postFile(APIBase.ResponseListener<T> l) {
        APIBase.getInstance().postFile(this, l);
    }
}

/*
 * Holds the settings for the loading dialog and message toast that go with a request, and applies
 * them through start and stop. start shows the dialog when showLoading is set, using loadingMsg if
 * it is non-empty; stop closes it when closeLoadingWhenFinished is set or force is passed, then
 * shows toastMsg. Each setter must run before the call that reads its value: cancelable and
 * loadingMsg before start, toastMsg before stop.
 */
package com.briratix.briratix.api;

import android.content.Context;
import android.text.TextUtils;

import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.ToastUtil;

public class UIController {
    private boolean showLoading = true;
    private boolean closeLoadingWhenFinished = true;
    private boolean showToastWhenFailed = true;
    private String loadingMsg;
    private String toastMsg;
    private Context context;

    /**
     * Passed to the dialog in start; changing it afterwards does not affect a dialog already on
     * screen.
     */
    private boolean cancelable = true;

    /**
     * The full constructor; cancelable is not a parameter here and keeps its default of true.
     */
    public UIController(Context context, boolean showLoading,
                        boolean closeLoadingWhenFinished,
                        boolean showToastWhenFailed, String loadingMsg) {
        super();
        this.context = context;
        this.showLoading = showLoading;
        this.closeLoadingWhenFinished = closeLoadingWhenFinished;
        this.showToastWhenFailed = showToastWhenFailed;
        this.loadingMsg = loadingMsg;
    }

    /**
     * 显示 loading 菊花并且失败时 toast，仅定义结束时是否关闭 loading.
     */
    public UIController(Context context, boolean closeLoadingWhenFinished) {
        this(context, true, closeLoadingWhenFinished, true, null);
    }

    /**
     * 显示 loading，设置 loading 文字，结束时自动关闭，失败时 toast.
     */
    public UIController(Context context, String loadingMsg) {
        this(context, true, true, true, loadingMsg);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public Context getContext() {
        return context;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setCloseLoadingWhenFinished(boolean closeLoadingWhenFinished) {
        this.closeLoadingWhenFinished = closeLoadingWhenFinished;
    }

    public void setShowToastWhenFailed(boolean showToastWhenFailed) {
        this.showToastWhenFailed = showToastWhenFailed;
    }

    public void setLoadingMsg(String loadingMsg) {
        this.loadingMsg = loadingMsg;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isCloseLoadingWhenFinished() {
        return closeLoadingWhenFinished;
    }

    public boolean isShowToastWhenFailed() {
        return showToastWhenFailed;
    }

    public String getLoadingMsg() {
        return loadingMsg;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one selects the showLoadingDialog
     * overload without a message.
     */
    public void start() {
        if (showLoading) {
            if (TextUtils.isEmpty(loadingMsg)) {
                DialogUtil.showLoadingDialog(context, cancelable);
            } else {
                DialogUtil.showLoadingDialog(context, loadingMsg, cancelable);
            }
        }
    }

    /**
     * force closes the dialog even when closeLoadingWhenFinished is false. The toast depends only
     * on showToastWhenFailed and a non-empty toastMsg, not on any failure state, and toastMsg is
     * never cleared, so a message left from an earlier call shows again on the next stop.
     */
    public void stop(boolean force) {
        if (closeLoadingWhenFinished || force) {
            DialogUtil.dismissLoadingDialog(context);
        }
        if (showToastWhenFailed && !TextUtils.isEmpty(toastMsg)) {
            ToastUtil.show(context, toastMsg);
        }
    }

}

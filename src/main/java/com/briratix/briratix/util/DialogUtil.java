/*
 * Shows loading dialogs, system alert and list dialogs, and a custom two-button alert. Loading
 * dialogs are cached per Context, so repeated show calls for one activity reuse and update a
 * single ProgressDialog. dismissLoadingDialog removes the cache entry, so the next show builds a
 * new dialog. The custom alert inflates dialog_custom_alert and leaves closing to the button
 * listeners.
 */
package com.briratix.briratix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.briratix.briratix.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载对话框（每个 context 一个）、系统提示框、自定义双按钮提示框
 */
public class DialogUtil {

    /**
     * Holds one loading dialog per context. The show and dismiss calls must pass the same context
     * instance to find the same dialog.
     */
    private static final Map<Context, ProgressDialog> sLoadingDialogs = new WeakHashMap<Context, ProgressDialog>();

    public static void showLoadingDialog(Context context) {
        // Uses the default loading text and lets the back key cancel the dialog.
        showLoadingDialog(context, null, true);
    }

    public static void showLoadingDialog(Context context, boolean cancelable) {
        showLoadingDialog(context, null, cancelable);
    }

    public static void showLoadingDialog(Context context, String msg, boolean cancelable) {
        // 只有未结束的 Activity 才能显示对话框
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Reusing the cached dialog keeps a second show call from stacking another dialog; the
        // call only updates the message and whether it can be cancelled.
        ProgressDialog dialog = sLoadingDialogs.get(context);
        if (null == dialog) {
            dialog = new ProgressDialog(context);
            sLoadingDialogs.put(context, dialog);
        }
        // A null or empty msg falls back to the dialog_loading string.
        dialog.setMessage(TextUtils.isEmpty(msg) ? context.getString(R.string.dialog_loading) : msg);
        dialog.setCancelable(cancelable);
        // A touch outside never cancels the dialog, even when cancelable is true; only the back
        // key can.
        dialog.setCanceledOnTouchOutside(false);
        // show is skipped when the dialog is already visible, so a repeat call only updates its
        // text.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissLoadingDialog(Context context) {
        // The entry is removed before the visibility check, so a cached dialog that isn't showing
        // is still dropped. A context that never showed a dialog does nothing.
        ProgressDialog dialog = sLoadingDialogs.remove(context);
        if (null != dialog && dialog.isShowing()) {
            try {
                // dismiss can throw once the activity's window is gone, so the error is caught and
                // logged.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 系统提示框，negativeText 为空时只有一个按钮
     */
    public static void showAlertDialog(Context context, String title, String message, String positiveText,
                                       DialogInterface.OnClickListener positiveListener, String negativeText,
                                       DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message).setPositiveButton(positiveText, positiveListener);
        // The check is on null, so an empty negativeText still adds a second button.
        if (null != negativeText) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.show();
    }

    /**
     * 系统列表选择框
     */
    public static void showAlertDialog(Context context, String title, String[] items,
                                       DialogInterface.OnClickListener listener) {
        // The listener's which argument is the index of the tapped item in items.
        new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).show();
    }

    /**
     * 自定义双按钮提示框；两个按钮的 tag 是该对话框，由点击回调自行关闭
     */
    public static void showCustomAlertDialog(Context context, String message, String title, String leftText,
                                             View.OnClickListener leftListener, String rightText,
                                             View.OnClickListener rightListener) {
        Dialog dialog = new Dialog(context);
        // The system title bar is removed, so only the layout's own title view can show a title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_custom_alert_title);
        // With an empty title, the title view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.dialog_custom_alert_message)).setText(message);
        Button leftButton = (Button) view.findViewById(R.id.dialog_custom_alert_left);
        leftButton.setText(leftText);
        // Both listeners get this Dialog through v.getTag() and must dismiss it themselves;
        // nothing else here closes it.
        leftButton.setTag(dialog);
        leftButton.setOnClickListener(leftListener);
        Button rightButton = (Button) view.findViewById(R.id.dialog_custom_alert_right);
        rightButton.setText(rightText);
        rightButton.setTag(dialog);
        rightButton.setOnClickListener(rightListener);
        dialog.setContentView(view);
        dialog.show();
    }
}

package com.briratix.briratix.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briratix.briratix.biz.mine.LocationActivity;
import com.briratix.briratix.util.BroadcastUtil;

/**
 * Per-activity helper of BaseActivity: opens the province/city picker and hands its result to
 * the callback, and finishes the activity on the app's exit broadcast.
 */
public class ActivityHelper {

    public interface ActivityHelperCallback {
        /**
         * For the location picker: provinceId, cityId, provinceName, cityName.
         */
        void onResult(String provinceId, String cityId, String provinceName, String cityName);
    }

    private static final String ACTION_EXIT = "BroadcastExit";
    private static final int REQUEST_CODE_LOCATION = 8000;

    private Activity activity;
    private ActivityHelperCallback callback;
    /**
     * When false the helper neither opens the picker nor delivers its result.
     */
    private boolean enabled = true;

    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ACTION_EXIT.equals(intent.getAction())) {
                activity.finish();
            }
        }
    };

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void init(Intent intent, Bundle savedInstanceState) {
        BroadcastUtil.registerBroadcastReceiver(activity, exitReceiver, ACTION_EXIT);
    }

    public void setCallback(ActivityHelperCallback callback) {
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Opens the province/city picker; the choice comes back through onActivityResult.
     */
    public void openLocationPicker() {
        if (enabled) {
            LocationActivity.start(activity, REQUEST_CODE_LOCATION);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (enabled && requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK
                && data != null && callback != null) {
            callback.onResult(data.getStringExtra(LocationActivity.EXTRA_PROVINCE_ID),
                    data.getStringExtra(LocationActivity.EXTRA_CITY_ID),
                    data.getStringExtra(LocationActivity.EXTRA_PROVINCE_NAME),
                    data.getStringExtra(LocationActivity.EXTRA_CITY_NAME));
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        BroadcastUtil.unregisterBroadcastReceiver(activity, exitReceiver);
    }
}

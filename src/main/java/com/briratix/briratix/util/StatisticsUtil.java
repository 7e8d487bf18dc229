/*
 * Each statistics entry point only writes a log line under the tag Statistics; nothing is sent or
 * stored.
 */
package com.briratix.briratix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 统计：统计 SDK 不在构建中，事件只记录到日志
 */
public class StatisticsUtil {
    private static final String TAG = "Statistics";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void initInActivity(Activity activity) {
        // activity must be non-null, because its class name is read for the log line.
        Log.i(TAG, "initInActivity " + activity.getClass().getSimpleName());
    }

    public static void deeplink(Intent intent) {
        // A null intent is allowed and logs "null" in place of its data URI.
        Log.i(TAG, "deeplink " + (null != intent ? intent.getData() : null));
    }

    public static void onEvent(Context context, String event, String label) {
        Log.i(TAG, "onEvent event[" + event + "] label[" + label + "]");
    }

    public static void teminate() {
        Log.i(TAG, "teminate");
    }
}

/*
 * A broadcast receiver with static hooks for push setup and client rebinding. init and
 * rebindClient have empty bodies, and onReceive only tests whether the intent carries extras.
 */
package com.briratix.briratix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushUtil extends BroadcastReceiver
{
    private static final String TAG = PushUtil.class.getSimpleName();

    public static void init(Context context)
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getExtras() != null)
        {
        }
    }

    public static void rebindClient(final Context context)
    {
    }
}

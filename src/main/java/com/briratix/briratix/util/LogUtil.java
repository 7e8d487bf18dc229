/*
 * Gates android.util.Log output on the static mDebug flag, which init sets from the "debug"
 * property; when that property is "file", init starts Logcat2File and teminate stops it. init must
 * run before logging, because the flag starts out false.
 */
package com.briratix.briratix.util;

import android.content.Context;
import android.util.Log;

public final class LogUtil
{
    public static boolean mDebug = false;

    public static void init(Context context)
    {
        String debug = Util.getPropertiesValue("debug");
        // The check ignores case. Any value other than "none" turns logging on (for example "true"
        // or "FILE"), and "file" also starts logcat capture.
        if ("none".equalsIgnoreCase(debug))
        {
            mDebug = false;
        }
        else
        {
            mDebug = true;
            if ("file".equalsIgnoreCase(debug))
            {
                Logcat2File.getInstance().start(context);
            }
        }
    }

    /**
     * Only stops file capture. mDebug keeps its value, so Log calls still go out afterwards.
     */
    public static void teminate(Context context)
    {
        String debug = Util.getPropertiesValue("debug");
        if ("file".equalsIgnoreCase(debug))
        {
            Logcat2File.getInstance().stop();
        }
    }

    /**
     * Each level method skips the call while mDebug is false. Any Throwable from Log is printed
     * instead of reaching the caller.
     */
    public static void d(String tag, String msg)
    {
        if (mDebug)
        {
            try
            {
                Log.d(tag, msg);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void e(String tag, String msg)
    {
        if (mDebug)
        {
            try
            {
                Log.e(tag, msg);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void i(String tag, String msg)
    {
        if (mDebug)
        {
            try
            {
                Log.i(tag, msg);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void v(String tag, String msg)
    {
        if (mDebug)
        {
            try
            {
                Log.v(tag, msg);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }
}

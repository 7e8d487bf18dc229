/*
 * Keeps a small in-memory trail of recent log entries keyed by path, so that a crash report can
 * include them. The single instance is created lazily on the first log, logObject or
 * dumpRecentLogs call. Its constructor then installs a default uncaught-exception handler. That
 * handler wraps each crash in a Throwable whose message holds the 8 most recent entries and passes
 * it on to the handler that was installed before. Crashes that happen before the first call get no
 * trail.
 */
package com.briratix.briratix.sys;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.util.Map;

public class DebugLogger {

    public static final String TAG_EXCEPTION = "exception";
    public static final String TAG_DEBUG = "debug";

    private static volatile DebugLogger instance;

    private static DebugLogger getInstance() {
        if (instance == null) {
            synchronized (DebugLogger.class) {
                if (instance == null) {
                    instance = new DebugLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Holds at most 16 entries. Putting an existing path replaces its entry and makes it the most
     * recent one, so each path keeps only its latest value.
     */
    private LruCache<String, Object> logCache = new LruCache<String, Object>(16);
    /**
     * Field initializers run before the constructor body, so this captures the handler that was in
     * place before this class installed its own, which avoids a handler that calls itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    private DebugLogger() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                defaultHandler.uncaughtException(thread, new Throwable(
                        dumpRecentLogs(8), ex));
            }

        });
    }

    public static <T> void logObject(T object) {
        try {
            // The key is the object's simple class name, so repeated calls for the same class keep
            // only the newest entry.
            getInstance().cacheLog(object.getClass().getSimpleName(), "@" + object.toString());
         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    public static <T> void log(String path, T object) {
        try {
           getInstance().cacheLog(path, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private <T> void cacheLog(String path, T object) {
        if (TextUtils.isEmpty(path)) {
            path = "empty path";
        }
        // The stored text is "ts:" plus the millisecond time, followed directly by the object's
        // text, for example "ts:12345@SomeActivity...". A null object throws here, and the public
        // callers catch and print that exception.
        logCache.put(path, "ts:" + System.currentTimeMillis() + object.toString());
    }

    public static String dumpRecentLogs(int count) {
        StringBuilder sb = new StringBuilder();
        try {
            // LruCache snapshots list entries from least to most recently used, so the newest
            // entry is last.
            Map<String, Object> snapshot = getInstance().logCache.snapshot();
            int size = snapshot.size();
            Map.Entry<String, Object>[] array = new Map.Entry[size];
            snapshot.entrySet().toArray(array);
            // Walks back from the newest entry. With size 16 and count 8, i runs from 15 down to
            // 8, which gives eight entries, newest first. With size 3, all three are printed.
            for (int i = size - 1; i >= 0 && size - i <= count; i--) {
                Map.Entry<String, Object> logMap = array[i];
                sb.append("\npath:").append(logMap.getKey()).append(",\ndetail:").append(logMap.getValue().toString()).append("\n------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}

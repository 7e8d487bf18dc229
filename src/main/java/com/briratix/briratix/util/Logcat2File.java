/*
 * Captures this process's log output to a file by running the logcat command as a child process.
 * One shared instance holds that process. start does nothing while a process is running, and stop
 * kills it, so calling start after stop opens a new file named with the current time.
 */
package com.briratix.briratix.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 把本进程的 logcat 输出写到文件（debug=file 时使用）
 */
public class Logcat2File {
    private static final String TAG = Logcat2File.class.getSimpleName();

    private static Logcat2File sInstance;

    private Process process;

    /**
     * Lazily created under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized Logcat2File getInstance() {
        if (null == sInstance) {
            sInstance = new Logcat2File();
        }
        return sInstance;
    }

    public synchronized void start(Context context) {
        if (null != process) {
            return;
        }
        // Falls back to the internal cache directory when external storage isn't available.
        File dir = context.getExternalCacheDir();
        if (null == dir) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "logcat_" + System.currentTimeMillis() + ".txt");
        try {
            // logcat 进程在后台持续写文件，直到 stop()
            process = new ProcessBuilder("logcat", "-v", "time", "--pid=" + android.os.Process.myPid(),
                    "-f", file.getAbsolutePath()).redirectErrorStream(true).start();
        } catch (Exception e) {
            Log.e(TAG, "start e[" + e + "]");
            // Leaving process null lets a later start try again.
            process = null;
        }
    }

    public synchronized void stop() {
        if (null != process) {
            // destroy ends the logcat child; the file keeps what was written up to then.
            process.destroy();
            process = null;
        }
    }
}

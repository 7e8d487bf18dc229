/*
 * Sets and clears the AlarmManager alarm that starts LocalService for the daily reminder. One
 * shared instance keeps the application context and the AlarmManager. scheduleLocalService drops
 * the pending alarm for a type and sets the next one near 9:00 local time. That alarm fires once
 * on KitKat and later, where LocalService asks again after each run, and repeats at the given
 * interval on older versions.
 */
package com.briratix.briratix.biz.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.briratix.briratix.util.DateTimeUtil;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.ProfileUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class PushAlarmScheduler {
    private static final String TAG = PushAlarmScheduler.class.getSimpleName();

    private static final int DEFAULT_REQUEST_CODE = 10;
    private static final int CANCEL_REQUEST_CODE = 2;    //取消定时用的reqcode

    private static PushAlarmScheduler instance;
    private Context context;
    private AlarmManager alarmManager;

    private PushAlarmScheduler() {
    }

    private PushAlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Synchronized so that two threads cannot both build an instance; only the application context
     * is stored, and the context passed on later calls is ignored.
     */
    public synchronized static PushAlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new PushAlarmScheduler(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public void scheduleLocalService(long intervalTime, int mType) {
        Intent intent = new Intent(context, LocalService.class);
        intent.setFlags(mType);
        // The type goes into the MIME type, which takes part in Intent matching, so each type has
        // its own PendingIntent; LocalService reads it back from there.
        intent.setType(String.valueOf(mType));

        // The same request code as cancelLocalService, so a new alarm replaces the pending one.
        PendingIntent pendingIntent = PendingIntent.getService(this.context, CANCEL_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        long firstTime = 0;
        LogUtil.i(TAG, "startLocalService type[" + mType + "]");
        switch (mType) {
            case LocalService.HABIT_TYPE:
            // Every type, known or not, gets the habit schedule.
            default:
                Calendar curCalendar = Calendar.getInstance(Locale.CHINA);
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 9, 10, 0); //比对的时间 9点10分

                // If a reminder was already shown today or it is past 9:10, the target moves to
                // tomorrow.
                if (DateTimeUtil.isSameDay(DateTimeUtil.getCurrentTimestamp(), ProfileUtil.getLocalPushTs(context, mType)) || curCalendar.after(calendar)) {
                    calendar.add(Calendar.DATE, 1);
                    LogUtil.i(TAG, "startLocalService calendar[" + calendar + "] cur[" + curCalendar + "]");
                }
                // The minute becomes a random value from -10 to 9; Calendar is lenient by default,
                // so -7 rolls back to 8:53 and 5 gives 9:05.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 9, new Random().nextInt(20) - 10 + 0, 0);  //每天9点前后随机10分钟内
               
                // Only a target for today can lie in the past: at 9:05 with a drawn time of 8:56,
                // the alarm fires one minute from now instead.
                if (curCalendar.after(calendar)) {
                    calendar = curCalendar;
                    firstTime = calendar.getTimeInMillis() + 60000L;  //延迟1分钟
                } else {
                    firstTime = calendar.getTimeInMillis();
                }

                LogUtil.i(TAG, "startLocalService firstTime[" + DateTimeUtil.formatDefault(firstTime) + "] intervalTime[" + intervalTime + "]");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Fires once; LocalService sets the next alarm after it runs, and intervalTime
                    // is not used on this path.
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, firstTime, pendingIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, intervalTime, pendingIntent);
                }
                break;
        }
    }

    public void cancelLocalService(int type) {
        Intent intent = new Intent(context, LocalService.class);
        intent.setType(String.valueOf(type));
        // Flags are left out here, but they do not take part in Intent matching, so this still
        // finds the alarm set for the same type.
        PendingIntent pendingIntent = PendingIntent.getService(this.context, CANCEL_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    public void restartLocalService(long intervalTime, int type) {
        LogUtil.i(TAG, "restartLocalService interval[" + intervalTime + "] type[" + type + "]");
        scheduleLocalService(intervalTime, type);
    }

    public void startPushService() {
        try {
            LogUtil.i(TAG, "startPushService");
            scheduleLocalService(AlarmManager.INTERVAL_DAY, LocalService.HABIT_TYPE);
        } catch (Exception e) {
            // Scheduling errors are logged and swallowed, so callers such as
            // LocalService.onDestroy go on normally.
            LogUtil.e(TAG, "startPushService ex[" + e + "]");
        }
    }
}

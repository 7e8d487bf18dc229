/*
 * Runs when the daily reminder alarm fires: it may post a habit reminder notification, at most
 * once a day, and then arranges for the next alarm. The alarm Intent carries the reminder kind as
 * its MIME type string, which onStart parses. On KitKat and later the alarm fires only once, so
 * onStart posts a delayed message to ResetHandler, which asks PushAlarmScheduler for the next
 * day's alarm. onDestroy also asks the scheduler to start the alarm again.
 */
package com.briratix.briratix.biz.push;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.briratix.briratix.R;
import com.briratix.briratix.SplashActivity;
import com.briratix.briratix.util.DateTimeUtil;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.NotificationUtil;
import com.briratix.briratix.util.ProfileUtil;
import com.briratix.briratix.util.Util;

import java.lang.ref.WeakReference;

/***
 * 本地提醒
 */
public class LocalService extends Service {
    private static final String TAG = LocalService.class.getSimpleName();
    public static final int HABIT_TYPE = 1;
    ResetHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.i(TAG, "LocalService onStart.");
        // A null Intent carries no type, so nothing is shown or rescheduled.
        if (intent == null) {
            return;
        }
        int type = Util.parseInt(intent.getType());
        switch (type) {
            case HABIT_TYPE:
                try {
                    showHabitNotification();
                } catch (Throwable t) {
                    LogUtil.d(TAG, "invalid service type" + intent.getType());
                }
                break;
            default:
                break;
        }
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.KITKAT) {
                if (handler == null) {
                    handler = new ResetHandler(this);
                }
                Message message = handler.obtainMessage(ResetHandler.RESET_WHAT);
                message.arg1 = type;
                // Ten seconds later ResetHandler asks for the next alarm; setExact alarms fire
                // once, so without this the reminder would not come back on KitKat and later.
                handler.sendMessageDelayed(message, 10 * 1000);
                LogUtil.d(TAG, "try to reset alarm manager...");
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, "invalid service type" + intent.getType());
            return;
        }
    }

    private void showHabitNotification() {
        long curTs = DateTimeUtil.getCurrentTimestamp();
        // isSame is true when a habit reminder was already shown today.
        boolean isSame = DateTimeUtil.isSameDay(curTs, ProfileUtil.getLocalPushTs(getApplicationContext(), HABIT_TYPE));
        int runDay = (int) DateTimeUtil.getDiffDay(curTs, ProfileUtil.getFirstRunTime(getApplicationContext()));
        LogUtil.i(TAG, "showNotificationForHabit isSameDay[" + isSame + "] useDay[" + runDay + "]");
        boolean isMainPage = DateTimeUtil.isSameDay(ProfileUtil.getOpenAppTs(getApplicationContext()), curTs);
        // The reminder goes out only if the app has not been opened today, no reminder was shown
        // today, and the first run was 1 to 6 days ago; on day 0 or day 7 nothing is shown.
        if (!isMainPage && !isSame && runDay > 0 && runDay <= 6) {
            NotificationUtil.notify(this, SplashActivity.class, null, 0, getString(R.string.local_push_habit), null, HABIT_TYPE);
            // Saving the time blocks a second reminder today and makes scheduleLocalService move
            // the next alarm to tomorrow.
            ProfileUtil.setLocalPushTs(getApplicationContext(), HABIT_TYPE, curTs);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Puts the daily alarm back whenever the service is destroyed.
        PushAlarmScheduler.getInstance(getApplicationContext()).startPushService();
    }


    /**
     * Posts on the looper of the thread that created it and holds the context only weakly, so a
     * pending message does not keep the service from being collected.
     */
    static class ResetHandler extends Handler {
        public static final int RESET_WHAT = 10;
        WeakReference<Context> contextRef;

        public ResetHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case RESET_WHAT:
                    try {
                        LogUtil.d(TAG, "reset service, type=" + msg.arg1);
                        int type = msg.arg1;
                        // If the service has already been collected, nothing is rescheduled.
                        if (contextRef != null && contextRef.get() != null) {
                            PushAlarmScheduler.getInstance(contextRef.get()).scheduleLocalService(AlarmManager.INTERVAL_DAY, type);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Checks the daily reminder from alarm to notification without a device. startApp clears the
 * scheduler singleton and reruns the app's start-up, which schedules the alarm. history plants the
 * first-run and last-opened times that LocalService reads when woken. fire starts LocalService
 * with the next alarm's saved intent. posted reads what NotificationManager now holds.
 */
package com.briratix.briratix.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.R;
import com.briratix.briratix.biz.push.LocalService;
import com.briratix.briratix.biz.push.PushAlarmScheduler;
import com.briratix.briratix.util.DateTimeUtil;
import com.briratix.briratix.util.ProfileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily reminder: BaseApplication's alarm → LocalService → NotificationUtil. */
public class DailyReminderTest extends AppTestCase {
    /**
     * One day in milliseconds; history subtracts whole multiples of it from the current time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    /** A new process: a fresh scheduler singleton (statics outlive one test here), then the app's start-up. */
    private ShadowAlarmManager startApp() throws Exception {
        // Cleared by reflection because the field is private; app.onCreate then builds a new
        // scheduler, which test one expects to hold exactly one alarm.
        Field instance = PushAlarmScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.onCreate();
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** First run DAYS ago, last opened OPENED days ago. */
    private void history(int days, int opened) {
        long now = DateTimeUtil.getCurrentTimestamp();
        // The extra second puts the first run strictly past the given number of whole days, e.g.
        // days=2 stores now minus 2 days and 1 s.
        ProfileUtil.setFirstRunTime(app, now - days * DAY - 1000);
        ProfileUtil.setOpenAppTs(app, now - opened * DAY);
    }

    /** The next alarm goes off: its PendingIntent starts LocalService. */
    private ServiceController<LocalService> fire(ShadowAlarmManager alarms) {
        // peekNextScheduledAlarm does not remove the alarm, so repeated fire calls reuse the same
        // PendingIntent intent; the four fires in the second test rely on this.
        Intent intent = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        return Robolectric.buildService(LocalService.class, intent).create().startCommand(0, 1);
    }

    private List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void reminderShownOnceOnADayTheAppWasNotOpened() throws Exception {
        ShadowAlarmManager alarms = startApp();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // First run two days back, last opened yesterday: a day that qualifies, so one habit
        // notification follows.
        history(2, 1);
        ServiceController<LocalService> service = fire(alarms);
        assertEquals(1, posted().size());
        assertEquals(app.getString(R.string.local_push_habit),
                posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        long now = DateTimeUtil.getCurrentTimestamp();
        // The habit push time now falls on today; the second fire below relies on this record.
        assertTrue(DateTimeUtil.isSameDay(now, ProfileUtil.getLocalPushTs(app, LocalService.HABIT_TYPE)));

        // the service re-arms after 10 s and again when destroyed: one alarm, for tomorrow
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        service.destroy();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertFalse(DateTimeUtil.isSameDay(now, alarms.peekNextScheduledAlarm().triggerAtTime));

        // Same day, so this fire posts nothing new and the count stays at one.
        fire(alarms);
        assertEquals(1, posted().size());
    }

    @Test
    public void noReminderWhenOpenedTodayOnTheFirstDayOrAfterTheSixth() throws Exception {
        ShadowAlarmManager alarms = startApp();
        fire(alarms); // the start-up just recorded today's opening
        // First-run day (0 days): no reminder.
        history(0, 1);
        fire(alarms);
        // Seven days: past the sixth, no reminder.
        history(7, 1);
        fire(alarms);
        // Six days: the only history here that posts, giving the count of one below.
        history(6, 1);
        fire(alarms);
        assertEquals(1, posted().size());
    }

    @Test
    public void notificationHonoursThePrefs() throws Exception {
        ShadowAlarmManager alarms = startApp();
        history(3, 1);
        // With messages switched off, even a qualifying three-day history posts nothing.
        ProfileUtil.setIsShowMessage(app, false);
        fire(alarms);
        assertEquals(0, posted().size());

        // Clearing the habit push time to 0 lifts the once-a-day limit, so the next fire may post
        // again; the same reset comes before the third fire.
        ProfileUtil.setLocalPushTs(app, LocalService.HABIT_TYPE, 0);
        ProfileUtil.setIsShowMessage(app, true);
        ProfileUtil.setIsMessageVibrateAllowed(app, false);
        fire(alarms);
        // With vibration disallowed, the defaults carry no vibrate bit.
        assertEquals(0, posted().get(0).defaults & Notification.DEFAULT_VIBRATE);
        assertEquals(R.drawable.push_small, posted().get(0).getSmallIcon().getResId());

        ProfileUtil.setLocalPushTs(app, LocalService.HABIT_TYPE, 0);
        ProfileUtil.setIsMessageVibrateAllowed(app, true);
        fire(alarms);
        // With vibration allowed, both vibrate and sound defaults are set.
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND,
                posted().get(0).defaults & (Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND));
        assertEquals(2130837676, R.drawable.push);
    }
}

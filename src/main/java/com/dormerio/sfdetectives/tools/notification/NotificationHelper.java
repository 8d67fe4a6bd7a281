/*
 * Schedules a daily broadcast to AlarmReceiver on one of two clocks, either the wall clock at a
 * fixed time of day or elapsed time counted from now, and cancels it again. Each schedule method
 * stores its AlarmManager and PendingIntent in static fields that the matching cancel reads, so a
 * cancel acts only after a schedule in the same process and does nothing while those fields are
 * null. getNotificationManager also creates the high-importance channel, and the boot receiver is
 * switched on or off through the package manager.
 */
package com.dormerio.sfdetectives.tools.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import com.dormerio.sfdetectives.R;

import java.util.Calendar;

/**
 * Schedules the daily notification about a recommended video, and owns its channel and the boot
 * receiver that schedules it again after a restart.
 */
public class NotificationHelper {

    /**
     * These also serve as the request codes of the two PendingIntents: both wrap the same
     * AlarmReceiver intent, so distinct codes keep the RTC and elapsed alarms separate instead of
     * one replacing the other.
     */
    public static final int ALARM_TYPE_RTC = 100;
    public static final int ALARM_TYPE_ELAPSED = 101;

    /**
     * The time of day of the daily notification, used at start and after a restart.
     */
    public static final int NOTIFICATION_HOUR = 19;
    public static final int NOTIFICATION_MINUTE = 0;

    static final String CHANNEL_ID = "M_CH_ID";

    /**
     * Shared by each schedule method and its cancel; they live only as long as the process, so a
     * cancel in a new process finds null and returns without cancelling.
     */
    private static AlarmManager alarmManagerRTC;
    private static PendingIntent alarmIntentRTC;
    private static AlarmManager alarmManagerElapsed;
    private static PendingIntent alarmIntentElapsed;

    /**
     * A repeating RTC alarm, once a day at the given time, that fires AlarmReceiver.
     */
    public static void scheduleRepeatingRTCNotification(Context context, int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        // The test uses <=, so a target equal to now also moves on a day: called at 20:15 with 19
        // and 0, today's 19:00 has passed and the first trigger is tomorrow at 19:00; called at
        // 18:00, it is today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        // FLAG_UPDATE_CURRENT returns the existing matching PendingIntent, and AlarmManager
        // replaces an alarm set with the same one, so scheduling again at start and after boot
        // keeps a single alarm.
        alarmIntentRTC = PendingIntent.getBroadcast(context, ALARM_TYPE_RTC, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManagerRTC = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManagerRTC.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntentRTC);
    }

    public static void cancelAlarmRTC() {
        if (alarmManagerRTC != null) {
            alarmManagerRTC.cancel(alarmIntentRTC);
        }
    }

    /**
     * A repeating elapsed-realtime alarm that fires AlarmReceiver once a day, counted from now.
     */
    public static void scheduleRepeatingElapsedNotification(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        alarmIntentElapsed = PendingIntent.getBroadcast(context, ALARM_TYPE_ELAPSED, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManagerElapsed = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Not tied to a time of day: the first trigger is one day after now on the clock counted
        // since boot, which keeps running while the device sleeps.
        alarmManagerElapsed.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarmIntentElapsed);
    }

    public static void cancelAlarmElapsed() {
        if (alarmManagerElapsed != null) {
            alarmManagerElapsed.cancel(alarmIntentElapsed);
        }
    }

    public static NotificationManager getNotificationManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        return manager;
    }

    public static void enableBootReceiver(Context context) {
        setBootReceiverState(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableBootReceiver(Context context) {
        setBootReceiverState(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /**
     * DONT_KILL_APP keeps the app's process running when the component's enabled state changes.
     */
    private static void setBootReceiverState(Context context, int state) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, BootReceiver.class),
                state, PackageManager.DONT_KILL_APP);
    }
}

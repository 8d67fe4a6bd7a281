package com.dormerio.sfdetectives.tools.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Enabled by NotificationsController.enableRTC: after a restart it schedules the daily
 * notification again, since alarms do not survive a reboot.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            NotificationHelper.scheduleRepeatingRTCNotification(context,
                    NotificationHelper.NOTIFICATION_HOUR, NotificationHelper.NOTIFICATION_MINUTE);
        }
    }
}

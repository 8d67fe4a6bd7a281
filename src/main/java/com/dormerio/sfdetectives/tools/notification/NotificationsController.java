/*
 * A static front for NotificationHelper that pairs each scheduling call with enabling the boot
 * receiver, and cancelling with disabling it.
 */
package com.dormerio.sfdetectives.tools.notification;

import android.content.Context;

public class NotificationsController {

    public static void enableRTC(Context context, int hours, int minutes) {
        NotificationHelper.scheduleRepeatingRTCNotification(context, hours, minutes);
        NotificationHelper.enableBootReceiver(context);
    }

    public static void enableElapsed(Context context) {
        NotificationHelper.scheduleRepeatingElapsedNotification(context);
        NotificationHelper.enableBootReceiver(context);
    }

    /**
     * Cancels both alarm kinds whichever was scheduled, then disables the boot receiver.
     */
    public static void cancelAlarms(Context context) {
        NotificationHelper.cancelAlarmRTC();
        NotificationHelper.cancelAlarmElapsed();
        NotificationHelper.disableBootReceiver(context);
    }

}

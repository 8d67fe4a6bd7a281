/*
 * Answers a broadcast by posting a notification that opens RecommendedVideoListActivity when
 * tapped. onReceive wraps the activity intent in a PendingIntent, gets the builder from
 * buildLocalNotification and posts the result. NotificationHelper.ALARM_TYPE_RTC serves as both
 * the request code and the notification id, so each new alarm replaces the previous notification
 * instead of stacking. The content text is a video name picked through CommonActivityFunctions
 * from a new SharedPrefManager on every build.
 */
package com.dormerio.sfdetectives.tools.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dormerio.sfdetectives.CommonActivityFunctions;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;
import com.dormerio.sfdetectives.views.activities.recommended_videos.RecommendedVideoListActivity;

public class AlarmReceiver extends BroadcastReceiver {


    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent openRecommendedVideoListActivity = new Intent(context, RecommendedVideoListActivity.class);
        // If the activity already runs in the task, the activities above it are finished instead
        // of a new copy being stacked on top.
        openRecommendedVideoListActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code and replaces its
        // extras with those of the new intent.
        PendingIntent pi = PendingIntent.getActivity(context, NotificationHelper.ALARM_TYPE_RTC, openRecommendedVideoListActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder nb = buildLocalNotification(context, pi);
        Notification localNotification = nb.build();

        NotificationHelper.getNotificationManager(context).notify(NotificationHelper.ALARM_TYPE_RTC, localNotification);
    }

    /**
     * On Android 8 and later the NotificationHelper.CHANNEL_ID channel must already exist, or the
     * notification is not shown.
     */
    public NotificationCompat.Builder buildLocalNotification(Context context, PendingIntent contentIntent) {
        // setAutoCancel removes the notification when tapped; PRIORITY_HIGH is used on releases
        // before Android 8, where channel importance does not apply.
        return new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.app_icon_192x192)
                .setColor(context.getResources().getColor(R.color.notificationSmallIconColor))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(
                        context.
                                getResources().
                                getString(R.string.notification_title_of_recommended_video_title))
                .setContentText(CommonActivityFunctions.getVideoToShowInNotificationAndMoveToFirstPosition(new SharedPrefManager(context)).getVideo_name())
                .setAutoCancel(true);
    }
}

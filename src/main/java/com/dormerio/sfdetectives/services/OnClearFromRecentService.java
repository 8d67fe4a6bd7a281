package com.dormerio.sfdetectives.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;

/**
 * Started by CommonActivityFunctions.startMethod. When the app's task is removed from recents, the
 * next start runs the start algorithm again, as after HomeActivity.onDestroy.
 */
public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        new SharedPrefManager(this).setIsStartOfStartMethod(true);
        stopSelf();
    }
}

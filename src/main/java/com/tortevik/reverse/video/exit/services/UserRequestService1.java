/*
 * Started service that POSTs this app's package name to the backend's setuser api and ignores the
 * answer; Common.post stops it once answered or failed.
 */
package com.tortevik.reverse.video.exit.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UserRequestService1 extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Common.post(this, "setuser", response -> {
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

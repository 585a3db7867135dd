package com.jaltavo.binroundmobile.handlers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by BinroundMobile on every create. It does no work and asks to be kept running.
 */
public class StickyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}

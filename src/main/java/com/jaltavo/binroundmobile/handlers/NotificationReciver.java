package com.jaltavo.binroundmobile.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BinroundMobile sends "restartservice" here when it is destroyed in MySQL mode, so the new jobs
 * check keeps running.
 */
public class NotificationReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("restartservice".equals(intent.getAction())) {
            context.startService(new Intent(context, NotificationService.class));
        }
    }
}

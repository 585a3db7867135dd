/*
 * Watches for newly assigned rounds on a background thread and turns its reports into a user
 * notification. onStartCommand starts a daemon NewJobsThread with the device's Android ID and the
 * shared MySQL handle, but only when no live thread exists, so repeated starts do not pile up
 * threads. The thread reports through the main-looper handler, which builds the notification, and
 * onDestroy interrupts the thread.
 */
package com.jaltavo.binroundmobile.handlers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.jaltavo.binroundmobile.R;
import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.threads.NewJobsThread;

/**
 * Started by the splash screen in MySQL mode. NewJobsThread watches the office for rounds newly
 * assigned to this device and reports them here with message 1 (obj = how many), which posts a
 * notification on the "BinroundMobile" channel. Tapping it opens the launcher with action
 * "GetJobs".
 */
public class NotificationService extends Service {

    private NewJobsThread newJobsThread;

    /**
     * Bound to the main looper, so notifyNewJobs runs on the main thread whichever thread sends
     * the message; other message codes are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj must be an Integer, since unboxing a null or another type throws here.
                notifyNewJobs((Integer) msg.obj);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A thread that has finished, or was never made, is replaced; a running one is kept.
        if (newJobsThread == null || !newJobsThread.isAlive()) {
            String IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            newJobsThread = new NewJobsThread(this, handler, IMEI, JaltavoBaseActivity.getMysql());
            newJobsThread.setDaemon(true);
            newJobsThread.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed, and that runs
        // this method again, which starts a new thread.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (newJobsThread != null) {
            newJobsThread.interrupt();
        }
        super.onDestroy();
    }

    private void notifyNewJobs(int count) {
        Intent intent = new Intent(this, JaltavoBaseActivity.class);
        intent.putExtra("action", "GetJobs");
        // CLEAR_TASK together with NEW_TASK replaces any existing task of the app with a fresh
        // launcher screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "BinroundMobile")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("New Jobs")
                .setContentText(count + " new round(s) assigned to this device. Tap to get jobs.")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is always 1, so each report replaces the previous notification and shows only the
        // latest count.
        notificationManager.notify(1, builder.build());
    }
}

package com.jaltavo.binroundmobile.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs on the screens' HandlerThread. A what=0 message carries a String that is shown to the user
 * as a toast.
 */
public class UIHandler extends Handler {

    private Context context;

    public UIHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
        }
    }
}

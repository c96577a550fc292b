package com.talnenix.meldetro.backup;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateFormat;

/**
 * A service that processes each intent in serial, on a
 * background thread.
 *
 */
public class ImportService extends IntentService {

    /**
     * The name passed to super labels the worker thread that runs onHandleIntent; intents queue
     * and run one at a time on it.
     */
    public ImportService() {
        super("Import Service");
    }

    // Will be called asynchronously by Android
    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getDataString();

        // Extract the information added to the intent
        String inMessage = intent.getStringExtra("imsg");

        // Blocks only the worker thread for ten seconds, so the UI stays responsive; further
        // intents wait behind this one.
        SystemClock.sleep(10000);  // 10 seconds

        // A null "imsg" extra gives the literal text "null" here. Example output: "hello 03/04/21
        // 2:05PM".
        String outMessage = inMessage + " " + DateFormat.format("MM/dd/yy h:mmaa", System.currentTimeMillis());

        Intent broadcast = new Intent();

        // Add the information to the intent
        broadcast.setAction("com.mamlambo.intent.action.MESSAGE_PROCESSED");
        // Receivers registered with an intent filter for this action must also match
        // CATEGORY_DEFAULT to receive it.
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("omsg", outMessage);

        // Broadcasts the Intent.
        this.sendBroadcast(broadcast);

    }
}

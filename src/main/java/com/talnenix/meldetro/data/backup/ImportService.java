/*
 * Takes a message from the "imsg" extra, blocks this worker thread for ten seconds, and appends
 * the current time. It then broadcasts the result in the "omsg" extra, under the action name that
 * ImportStockListActivity supplies.
 */
package com.talnenix.meldetro.data.backup;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateFormat;

public class ImportService extends IntentService {

    public ImportService() {
        super("Import Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String dataString = intent.getDataString(); //retrieve data string from intent
        String text = intent.getStringExtra("imsg");

        //Do work - this is going to take 10 seconds
        SystemClock.sleep(10000);
        // If the intent has no "imsg" extra, text is null and the broadcast message starts with
        // the word null, then the time.
        text += " "+  DateFormat.format("MM/dd/yy h:mmaa", System.currentTimeMillis());

        Intent outIntent = new Intent();
        outIntent.setAction(ImportStockListActivity.getActionName());
        outIntent.addCategory(Intent.CATEGORY_DEFAULT);
        outIntent.putExtra("omsg", text);
        sendBroadcast(outIntent);
    }
}

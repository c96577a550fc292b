/*
 * Listens for broadcasts and, only for the boot-completed action, calls DividendJobs.scheduleJob
 * twice with two fixed numbers and true.
 */
package com.talnenix.meldetro.data.service.upcoming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dividend.DividendJobs;

/**
 * After a reboot the scheduled jobs are gone: schedules the upcoming-dividend notifications and the
 * daily dividend-date update again.
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            DividendJobs.scheduleJob(context, 685923423, true);
            DividendJobs.scheduleJob(context, 493863041, true);
        }
    }
}

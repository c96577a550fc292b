/*
 * Registers a BootReceiver at runtime for the boot-completed broadcast on the given context, then
 * asks DividendJobs to schedule two jobs, each by its own numeric id with the flag set to true.
 */
package com.talnenix.meldetro;

import android.content.Context;
import android.content.IntentFilter;

import app.dividend.DividendJobs;

import com.talnenix.meldetro.data.service.upcoming.BootReceiver;

import kotlin.jvm.internal.Intrinsics;

public final class BootReceiverRegistrar {

    public final void registerReceivers(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        BootReceiver BootReceiver = new BootReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.BOOT_COMPLETED");
        // Flag 2 is Context.RECEIVER_EXPORTED, so broadcasts from other apps can reach this
        // receiver.
        context.registerReceiver(BootReceiver, filter, 2);
        DividendJobs.scheduleJob(context, 685923423, true);
        DividendJobs.scheduleJob(context, 493863041, true);
    }

}

/*
 * Runs a dividend data sync as a scheduled job off the main thread. onStartJob builds a
 * DividendSyncAction over a DividendDataStore made from the application context. It wraps that
 * action and the jobFinished call in one Kotlin Function0 and hands it to a SyncTask, whose
 * background thread runs the sync and then reports the job done.
 */
package com.talnenix.meldetro.data.service.divdates;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.AsyncTask;

import data.DividendDataStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DivDailyJob extends JobService {
   public static final DivDailyJob.Companion Companion = new DivDailyJob.Companion((DefaultConstructorMarker)null);
   private static final String TAG = DivDailyJob.class.getSimpleName();

   /**
    * Returning true tells the scheduler work continues off the main thread; the job is reported
    * finished once the sync has run.
    */
   public boolean onStartJob(JobParameters params) {
      Context context = this.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(context, "this.applicationContext");
      DividendSyncAction action = new DividendSyncAction(new DividendDataStore(context));
      (new DivDailyJob.SyncTask(() -> {
         action.invoke();
         // Passing false tells the scheduler not to reschedule; this call runs on the SyncTask
         // worker thread, right after the sync returns.
         this.jobFinished(params, false);
         return Unit.INSTANCE;
      })).execute(new Void[0]);
      return true;
   }

   public boolean onStopJob(JobParameters params) {
      // Returning true asks the scheduler to reschedule the job if it is stopped early; no
      // reference to the task is kept, so a sync already running is not cancelled here.
      return true;
   }

   public static final class SyncTask extends AsyncTask<Void, String, Void> {
      private final Function0 action;

      public SyncTask(Function0 handler) {
         super();
         Intrinsics.checkNotNullParameter(handler, "handler");
         this.action = handler;
      }

      protected Void runSync(Void... params) {
         Intrinsics.checkNotNullParameter(params, "params");
         this.action.invoke();
         return (Void)null;
      }

       protected Void doInBackground(Void[] params) {
          return this.runSync(params);
       }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}

/*
 * Runs the same dividend refresh as an IntentService, which handles each start intent in turn on
 * its own worker thread. onHandleIntent first calls syncDividends, which builds a
 * DividendDataStore from the application context and runs a DividendUpdater over it; only after
 * that is the intent's action looked at.
 */
package com.talnenix.meldetro.data.service.divdates;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import data.DividendDataStore;
import data.DividendUpdater;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DivDatesService extends IntentService {
   public static final DivDatesService.Companion Companion = new DivDatesService.Companion((DefaultConstructorMarker)null);

   private final void syncDividends() {
      Context ctx = this.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
      DividendDataStore dataStore = new DividendDataStore(ctx);
      DividendUpdater updater = new DividendUpdater(dataStore);
      updater.update();
   }

   public DivDatesService() {
      // The name passed to the superclass labels the worker thread.
      super("DivDatesService");
   }

   protected void onHandleIntent(Intent intent) {
      this.syncDividends();
      // The sync has already run before this check, so a null intent or a null action still gets a
      // refresh.
      if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // no work is bound to this action yet
                action.equals("com.example.meldetro.service.divdates.action.FOO");
            }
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

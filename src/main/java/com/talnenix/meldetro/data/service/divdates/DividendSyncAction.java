/*
 * Adapts a dividend refresh to a Kotlin Function0 so it can be handed over as a callback: each
 * invoke builds a new DividendUpdater over the one data store given at construction, runs update,
 * and returns Unit.
 */
package com.talnenix.meldetro.data.service.divdates;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import data.DividendDataStore;
import data.DividendUpdater;

final class DividendSyncAction extends Lambda implements Function0 {
   final DividendDataStore dataStore;

   DividendSyncAction(DividendDataStore dataStore) {
      // Arity 0 for the Kotlin Lambda base, matching Function0.
      super(0);
      this.dataStore = dataStore;
   }

    public Object invoke() {
        this.syncDates();
        return Unit.INSTANCE;
    }

   public final void syncDates() {
      DividendUpdater dividendUpdater = new DividendUpdater(this.dataStore);
      dividendUpdater.update();
   }
}

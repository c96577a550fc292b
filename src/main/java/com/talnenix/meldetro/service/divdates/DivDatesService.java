/*
 * Handles each intent on the IntentService worker thread. It first runs the dividend dates update
 * through a new repository and updater, then checks the intent's action.
 */
package com.talnenix.meldetro.service.divdates;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public final class DivDatesService extends IntentService {
	public static final Companion Companion = new Companion();

	private static final String ACTION_FOO = "com.talnenix.meldetro.service.divdates.action.FOO";

	public DivDatesService() {
		super("DivDatesService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The update runs for every intent, including a null one, before the action is examined.
		updateDividendDates();
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_FOO.equals(action)) {
				handleActionFoo();
			}
		}
	}

	private void updateDividendDates() {
		Context ctx = this.getApplicationContext();
		DividendDatesRepository repository = new DividendDatesRepository(ctx);
		DividendDatesUpdater updater = new DividendDatesUpdater(repository);
		updater.update();
	}


	private void handleActionFoo() {
		// nothing to do for this action
	}

	public static final class Companion {
		private Companion() {
		}
	}
}

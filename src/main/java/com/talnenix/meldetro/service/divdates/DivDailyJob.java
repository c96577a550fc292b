/*
 * Runs the dividend dates update as an Android scheduled job. onStartJob wraps a RunJobAction over
 * a new repository in a HandlerTask, and the task's background thread runs the update and then
 * reports the job finished.
 */
package com.talnenix.meldetro.service.divdates;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DivDailyJob extends JobService {
	public static final Companion Companion = new Companion();

	private static final String TAG = "DivDailyJob";

	@Override
	public boolean onStartJob(JobParameters jobParams) {
		DividendDatesRepository repository = new DividendDatesRepository(this.getApplicationContext());
		Function0<Unit> runJob = new RunJobAction(repository);

		// The update runs on an AsyncTask so that onStartJob returns without blocking the main
		// thread; the job is reported finished once it has run.
		HandlerTask task = new HandlerTask(() -> {
			runJob.invoke();
			// Passing false tells the scheduler this run needs no retry; the call is reached only
			// after the update has returned.
			jobFinished(jobParams, false);
			return Unit.INSTANCE;
		});
		task.execute();

		return true;
	}

	@Override
	public boolean onStopJob(JobParameters jobParams) {
		// Returning true asks the scheduler to reschedule the job if it is stopped early; the
		// running task itself is not cancelled here.
		return true;
	}

	public static final class HandlerTask extends AsyncTask<Void, Void, Void> {
		public HandlerTask(Function0<Unit> handler) {
			this.handler =handler;
		}

		private final Function0<Unit> handler;

		@Override
		protected Void doInBackground(Void... voids) {
			handler.invoke();
			return null;
		}
	}

	public static final class Companion {
		private Companion() {
		}
	}
}

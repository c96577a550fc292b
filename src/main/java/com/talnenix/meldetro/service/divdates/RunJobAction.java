/*
 * Wraps the dividend dates update as a Kotlin Function0 so a job can invoke it; each invocation
 * builds a new updater over the stored repository and returns Unit.
 */
package com.talnenix.meldetro.service.divdates;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the dividend dates update as the daily job's work.
 */
final class RunJobAction implements Function0<Unit> {
	private final DividendDatesRepository repository;

	RunJobAction(DividendDatesRepository repository) {
		this.repository = repository;
	}

	@Override
	public Unit invoke() {
		runHandler();
		return Unit.INSTANCE;
	}

	public final void runHandler() {
		DividendDatesUpdater update = new DividendDatesUpdater(repository);
		update.update();
	}

}

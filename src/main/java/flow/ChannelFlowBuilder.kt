/*
 * Suspends a producer until its channel is closed, then runs block in a finally, so the cleanup
 * also runs when the producer's coroutine is cancelled.
 */
package flow

import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun ProducerScope<*>.awaitClose2(block: () -> Unit) {
	check(kotlin.coroutines.coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
	try {
		suspendCancellableCoroutine<Unit> { cont ->
			invokeOnClose {
				cont.resume(Unit)
			}
		}
	} finally {
		block()
	}
}

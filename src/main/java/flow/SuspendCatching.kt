package flow

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

// Sends without suspending when possible, otherwise blocks the thread until the element is sent.
@OptIn(InternalCoroutinesApi::class)
fun <E> SendChannel<E>.trySendOrBlock(element: E): ChannelResult<Unit> {
	if (trySend(element).isSuccess) return ChannelResult.success(Unit)
	return runBlocking {
		// A failed send, because the channel is closed or the coroutine is cancelled, becomes a
		// closed result instead of being thrown.
		val result = runCatching { send(element) }
		if (result.isSuccess) ChannelResult.success(Unit) else ChannelResult.closed(result.exceptionOrNull())
	}
}

package app.coroutines

import b6.b0_2
import b6.e2_2
import b6.w2_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.h_2
import kotlinx.coroutines.internal.c0_2
import kotlinx.coroutines.internal.x_2

// runs block right away in the thread context of completion and resumes completion with its outcome
fun runCoroutineUndispatched(block: Function2<Any?, Continuation<Any?>, Any?>, receiver: Any?, completion: Continuation<Any?>) {
    // Completion is wrapped once so both success and failure resume the same continuation.
    val wrapped = h_2.a(completion)
    val result = try {
        val context = completion.context
        // The context's thread state is set up for the block and restored in finally, even if the
        // block throws.
        val oldValue = c0_2.c(context, null)
        try {
            block.invoke(receiver, wrapped)
        } finally {
            c0_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throwing block resumes completion with the failure instead of propagating to the
        // caller.
        wrapped.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes completion itself later, so resuming here would resume it twice.
    if (result === COROUTINE_SUSPENDED) return
    wrapped.resumeWith(Result.success(result))
}

// calls block(receiver) immediately with this coroutine as continuation;
// returns COROUTINE_SUSPENDED while the coroutine is not complete
fun x_2.callUndispatched(
    receiver: Any?,
    block: Function2<Any?, Continuation<Any?>, Any?>,
): Any? {
    val result = try {
        block.invoke(receiver, this)
    } catch (e: Throwable) {
        // An exception becomes a b0_2 state so it passes through n0 like a normal result.
        b0_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = n0(result)
    // e2_2.b means the coroutine still waits on children, so the caller must suspend.
    if (state === e2_2.b) return COROUTINE_SUSPENDED
    if (state is b0_2) throw state.a
    return e2_2.h(state)
}

// like callUndispatched, but a w2_2 failure raised for this coroutine itself gives back the block's own result
fun x_2.callUndispatchedWithCancellation(
    receiver: Any?,
    block: Function2<Any?, Continuation<Any?>, Any?>,
): Any? {
    val result = try {
        block.invoke(receiver, this)
    } catch (e: Throwable) {
        b0_2(e)
    }
    if (result === COROUTINE_SUSPENDED) return result
    val state = n0(result)
    if (state === e2_2.b) return COROUTINE_SUSPENDED
    if (state is b0_2) {
        val cause = state.a
        // a w2_2 failure of this very coroutine
        if (cause is w2_2 && cause.a === this) {
            // If the block itself failed, its own exception is thrown rather than the w2_2 one.
            if (result is b0_2) throw result.a
            else return result
        }
        throw cause
    }
    return e2_2.h(state)
}

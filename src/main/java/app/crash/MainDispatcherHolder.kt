package app.crash

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Holds the main dispatcher, built on an asynchronous Handler for the main Looper.
 * The dispatcher is null when it could not be created.
 */
object MainDispatcherHolder {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * The dispatcher on the main Looper, or null if creating it failed.
     */
    @JvmField
    val mainDispatcher: AbstractExceptionHandler? = run {
        // Any failure while building the dispatcher, including a reflection error, leaves
        // mainDispatcher null instead of failing class initialization.
        try { HandlerDispatcher(createHandler(Looper.getMainLooper(), async = true)) } catch (t: Throwable) { null }
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        // From API 28 Handler.createAsync is looked up by reflection; older releases use the
        // three-argument constructor with async set to true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            method.invoke(null, looper) as Handler
        } else {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // If that constructor does not exist, the result is an ordinary synchronous
                // Handler, so async = true is not guaranteed.
                Handler(looper)
            }
        }
    }
}

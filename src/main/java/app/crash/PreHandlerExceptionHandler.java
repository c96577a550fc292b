/*
 * Forwards an exception to the platform's uncaught-exception pre-handler, on Android API levels 26
 * and 27 only. getPreHandler finds that handler's getter on Thread by reflection once and caches
 * the result in a volatile field, including a failed lookup. m reads that cache, invokes the
 * getter, and passes the current thread and the exception to whatever handler it returns.
 */
package app.crash;

import android.os.Build;

import b6.i0_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import l5.g_2;

public final class PreHandlerExceptionHandler extends l5.a_2 implements i0_2 {

    // Holds "this" until the lookup has run, then the found method or null
    private volatile Object _preHandler;

    public PreHandlerExceptionHandler() {
        super(i0_2.g);
        this._preHandler = this;
    }

    /**
     * Null is a valid cached result, so the object itself marks the not-yet-looked-up state. Two
     * threads may both run the lookup, and both store the same outcome.
     */
    private final Method getPreHandler() {
        Object preHandler = this._preHandler;
        if (preHandler != this) {
            return (Method) preHandler;
        }
        Method method = null;
        try {
            Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            // A method that exists but is not public and static is treated like a missing one and
            // cached as null.
            if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                method = declaredMethod;
            }
        } catch (Throwable th) {
        }
        this._preHandler = method;
        return method;
    }

    @Override // b6.i0_2
    public void m(g_2 context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
        // Only levels 26 and 27 pass this check; on every other level m does nothing.
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Method preHandler = getPreHandler();
            Object objInvoke = preHandler != null ? preHandler.invoke(null, new Object[0]) : null;
            if (objInvoke instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) objInvoke;
            } else {
                uncaughtExceptionHandler = null;
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}

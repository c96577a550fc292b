/*
 * Runs RxJava actions on an Android Handler's thread. Each HandlerWorker wraps a scheduled action
 * in a ScheduledRunnable, posts it as a Message tagged with the worker, and returns it as the
 * Subscription for that one action. Unsubscribing the runnable removes only its own callback,
 * while unsubscribing the worker removes every message it tagged and blocks further scheduling.
 * Errors thrown by an action are wrapped, sent to the RxJava plugin error handler and then to the
 * thread's uncaught-exception handler.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import rx.Scheduler;
import rx.Subscription;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action0;
import rx.plugins.RxJavaPlugins;
import rx.subscriptions.Subscriptions;

import java.util.concurrent.TimeUnit;

class HandlerScheduler extends Scheduler {
    private final Handler handler;

    HandlerScheduler(Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    static final class ScheduledRunnable implements Runnable, Subscription {
        private final Action0 action;
        private final Handler handler;
        private volatile boolean disposed;

        ScheduledRunnable(Action0 action, Handler handler) {
            this.action = action;
            this.handler = handler;
        }

        @Override
        public boolean isUnsubscribed() {
            return disposed;
        }

        @Override
        public void unsubscribe() {
            disposed = true;
            // Removes this runnable from the queue if it has not started yet; an action that is
            // already running is not interrupted.
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            try {
                action.call();
            } catch (Throwable e) {
                final IllegalStateException exception;
                // A missing onError handler gets a message that asks for one to be added; any
                // other throwable is reported as fatal.
                if (e instanceof OnErrorNotImplementedException) {
                    exception =
                            new IllegalStateException(
                                    "Exception thrown on Scheduler.Worker thread. Add `onError` handling.", e);
                } else {
                    exception =
                            new IllegalStateException(
                                    "Fatal Exception thrown on Scheduler.Worker thread.", e);
                }

                RxJavaPlugins.getInstance().getErrorHandler().handleError(exception);
                final Thread thread = Thread.currentThread();
                // After the plugin handler runs, the exception goes to the thread's uncaught
                // handler instead of being swallowed.
                thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
            }
        }
    }

    static class HandlerWorker extends Worker {
        private final Handler handler;
        private volatile boolean disposed;
        private final RxAndroidSchedulersHook hooks;

        HandlerWorker(Handler handler) {
            this.handler = handler;
            this.hooks = RxAndroidPlugins.getInstance().getSchedulersHook();
        }

        @Override
        public boolean isUnsubscribed() {
            return disposed;
        }

        @Override
        public void unsubscribe() {
            disposed = true;
            // Each message sets obj to this worker, so removeCallbacksAndMessages(this) drops all
            // of this worker's pending actions at once.
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public Subscription schedule(Action0 action) {
            // Zero delay still goes through the message queue, so the action runs on a later loop
            // pass, not inline.
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
            // Once disposed, the worker returns an already unsubscribed Subscription and posts
            // nothing.
            if (disposed) {
                return Subscriptions.unsubscribed();
            }
            // Lets an installed plugin hook wrap or replace the action before it is queued.
            final Action0 decoratedAction = hooks.onSchedule(action);
            final ScheduledRunnable scheduled = new ScheduledRunnable(decoratedAction, handler);
            Message message = Message.obtain(handler, scheduled);
            message.obj = this;
            // The delay is converted to milliseconds, so 2 seconds gives 2000; Handler treats a
            // negative delay as zero.
            handler.sendMessageDelayed(message, unit.toMillis(delay));
            // The worker may have been unsubscribed while the message was being posted
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Subscriptions.unsubscribed();
            }
            return scheduled;
        }
    }
}

/*
 * A Parcelable that carries a ResultCallback binder between processes. writeToParcel creates a
 * LocalResultCallback on first use and writes its binder, whose send ends in onReceiveResult.
 * Reading from a parcel wraps the binder with asInterface. handler is null in objects built from a
 * parcel, so send then calls onReceiveResult directly on the calling thread.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultDispatcher implements Parcelable {

    /**
     * Null until writeToParcel creates a local callback or the parcel constructor reads one.
     */
    ResultCallback callback;
    final Handler handler;
    final boolean oneWay = false;

    ResultDispatcher(Parcel in) {
        handler = null;
        callback = ResultCallback.ResultCallbackStub.asInterface(in.readStrongBinder());
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    class LocalResultCallback extends ResultCallback.ResultCallbackStub {

        @Override
        public void send(int resultCode, Bundle resultData) {
            // With a handler, delivery is posted to that handler's thread. Without one, it runs at
            // once on the thread that called send.
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    /**
     * Subclasses override this to act on results. The default ignores them.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // nothing
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock makes concurrent writes share one lazily created callback instead of each
        // creating its own.
        synchronized (this) {
            if (callback == null) {
                callback = new LocalResultCallback();
            }

            out.writeStrongBinder(callback.asBinder());
        }
    }

    public static final Creator<ResultDispatcher> CREATOR = new Creator<ResultDispatcher>() {
        @Override
        public ResultDispatcher createFromParcel(Parcel source) {
            return new ResultDispatcher(source);
        }

        @Override
        public ResultDispatcher[] newArray(int size) {
            return new ResultDispatcher[size];
        }
    };

}

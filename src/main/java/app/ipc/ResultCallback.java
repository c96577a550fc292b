/*
 * A Binder interface with a single call, send(resultCode, Bundle). The stub registers itself under
 * DESCRIPTOR. asInterface returns the local object when the binder lives in this process and a
 * proxy otherwise. onTransact decodes the first user transaction into a call to send. The proxy
 * only returns the remote binder from asBinder.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    /**
     * Built at class load by replacing each '$' with '.'. Caller and callee must use the identical
     * string, because enforceInterface compares it on every user transaction.
     */
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    abstract class ResultCallbackStub extends Binder implements ResultCallback {

        public ResultCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object registered under DESCRIPTOR is returned as it
         * is, with no marshalling. Any other binder is wrapped in a proxy.
         */
        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof ResultCallback)) {
                return (ResultCallback) iInterface;
            }

            return new ResultCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // 1 to 16777215 is the user transaction range, FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION. Only those codes are checked for the interface token.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }

            switch (code) {
                // INTERFACE_TRANSACTION lies outside that range, so it is answered without the
                // token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case IBinder.FIRST_CALL_TRANSACTION: {
                    // Wire format: the result code as an int, then an int flag, then the Bundle
                    // only if the flag is non-zero.
                    int resultCode = data.readInt();
                    Bundle resultData = (Bundle) ParcelHelper.readNullableParcelable(data, Bundle.CREATOR);
                    send(resultCode, resultData);
                    return true;
                }
            }

            // Any other code falls back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class ResultCallbackProxy implements ResultCallback {
            /**
             * The binder of the other process, returned by asBinder.
             */
            private IBinder remote;

            ResultCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            // Only carries the remote binder; results are not forwarded through it.
            @Override
            public void send(int resultCode, Bundle resultData) {
                throw new UnsupportedOperationException();
            }
        }
    }

    void send(int resultCode, Bundle resultData);

    abstract class ParcelHelper {
        /**
         * Reads the presence flag first. If it is 0 the result is null and no Bundle bytes are
         * consumed; otherwise the creator reads the object that follows.
         */
        private static Object readNullableParcelable(Parcel in, Parcelable.Creator c) {
            return (in.readInt() != 0) ? c.createFromParcel(in) : null;
        }
    }
}

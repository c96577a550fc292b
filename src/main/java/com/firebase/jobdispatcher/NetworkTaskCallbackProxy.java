/*
 * Packs an integer result into a parcel and sends it as a blocking binder call to the IBinder
 * given at construction, turning transport failures into unchecked exceptions.
 */
package com.firebase.jobdispatcher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import a5.b_2;

/**
 * Forwards a task result to a remote INetworkTaskCallback binder.
 */
final class NetworkTaskCallbackProxy implements b_2 {

    @Override
    public void a(final int result) {
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.google.android.gms.gcm.INetworkTaskCallback");
            _data.writeInt(result);
            // Flags 0 makes the call wait for the reply, so readException can then rethrow any
            // exception the remote side wrote into it.
            binder.transact(2, _data, _reply, 0);
            _reply.readException();
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        } finally {
            _data.recycle();
            _reply.recycle();
        }
    }

    private final IBinder binder;

    public NetworkTaskCallbackProxy(IBinder binder) {
      this.binder = binder;
    }
}

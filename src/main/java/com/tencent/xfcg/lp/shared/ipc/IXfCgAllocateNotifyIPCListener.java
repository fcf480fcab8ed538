/*
 * Binder plumbing for one one-way call, operate. Proxy.operate writes the interface token, the
 * operation int, then a 1 or 0 flag, and the Bundle after a 1. Stub.onTransact reads these back in
 * the same order and runs operate on the implementation. Both sides must keep that field order in
 * step. asInterface decides whether a caller talks to the object directly or through Proxy.
 */
package com.tencent.xfcg.lp.shared.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface by which the plugin process tells the host's allocation service what to do with
 * its foreground notification (XfCgAllocateNotificationOperation: 1 update, 2 stop). A one-way
 * call: the caller does not wait for the host.
 */
public interface IXfCgAllocateNotifyIPCListener extends IInterface {

    void operate(int operation, Bundle extras) throws RemoteException;

    /**
     * Receiving side: unpacks each call and runs operate on this object.
     */
    abstract class Stub extends Binder implements IXfCgAllocateNotifyIPCListener {
        private static final String DESCRIPTOR = "com.tencent.xfcg.lp.shared.ipc.IXfCgAllocateNotifyIPCListener";
        /**
         * Proxy and Stub share this code; if only one side changes it, calls fall through to
         * super.onTransact.
         */
        static final int TRANSACTION_operate = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object within its own process, so no Proxy is made there.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The object itself in its own process, else a proxy that sends the calls over the binder.
         */
        public static IXfCgAllocateNotifyIPCListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IXfCgAllocateNotifyIPCListener) {
                return (IXfCgAllocateNotifyIPCListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_operate) {
                // This checks the token that Proxy wrote first; a parcel with another descriptor
                // throws a SecurityException before any field is read.
                data.enforceInterface(DESCRIPTOR);
                int operation = data.readInt();
                // A flag of 0 means a null Bundle, and any other value means a Bundle follows,
                // mirroring Proxy.operate.
                Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                operate(operation, extras);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IXfCgAllocateNotifyIPCListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void operate(int operation, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(operation);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // With FLAG_ONEWAY and no reply parcel, transact returns without waiting, and
                    // an exception thrown by operate in the other process never reaches this
                    // caller.
                    remote.transact(TRANSACTION_operate, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Defines a one-method binder interface that carries a single string between processes. A client
 * wraps a received IBinder with Stub.asInterface, which returns the service object itself when it
 * lives in the same process and a Proxy otherwise. The Proxy writes the string into a parcel under
 * transaction code 1. The service side's Stub.onTransact reads it back and calls the concrete
 * communicate. A process-wide default implementation, which can be set at most once, is used by
 * the Proxy when the remote end does not handle the transaction.
 */
package com.tencent.pioneer.lite;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPioneerAidlInterface extends IInterface {
    void communicate(String info) throws RemoteException;

    public static abstract class Stub extends Binder implements IPioneerAidlInterface {
        private static final String DESCRIPTOR = "com.tencent.pioneer.lite.IPioneerAidlInterface";
        /**
         * Must match both the case value in onTransact and the code the Proxy passes to transact,
         * which each use the literal 1.
         */
        public static final int TRANSACTION_communicate = 1;

        public static class Proxy implements IPioneerAidlInterface {
            private IBinder mRemote;
            public static IPioneerAidlInterface sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.tencent.pioneer.lite.IPioneerAidlInterface";
            }

            public void communicate(String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.tencent.pioneer.lite.IPioneerAidlInterface");
                    _data.writeString(info);
                    // The call is synchronous (flags 0), so _reply holds the service's answer once
                    // transact returns; false means the remote side did not handle code 1.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().communicate(info);
                        return;
                    }

                    // Rethrows any exception the service wrote into the reply in place of
                    // writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object directly to callers in the same process, skipping parcels.
            this.attachInterface(this, "com.tencent.pioneer.lite.IPioneerAidlInterface");
        }

        public static IPioneerAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.tencent.pioneer.lite.IPioneerAidlInterface");
                return iin != null && iin instanceof IPioneerAidlInterface ? (IPioneerAidlInterface)iin : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1598968902:
                    reply.writeString("com.tencent.pioneer.lite.IPioneerAidlInterface");
                    return true;
                case 1:
                    // Rejects parcels whose interface token differs from the descriptor; the
                    // string is then read after the token, in the same order the Proxy wrote them.
                    data.enforceInterface("com.tencent.pioneer.lite.IPioneerAidlInterface");
                    String _arg0 = data.readString();
                    this.communicate(_arg0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static boolean setDefaultImpl(IPioneerAidlInterface impl) {
            // The default can be set only once: a second call throws even when its argument is
            // null, while a null first call returns false and leaves the default unset.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPioneerAidlInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public static class Default implements IPioneerAidlInterface {
        public Default() {
        }

        public void communicate(String info) {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}

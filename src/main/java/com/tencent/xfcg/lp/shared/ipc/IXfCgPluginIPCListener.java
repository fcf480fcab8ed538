/*
 * Defines a Binder interface with five calls that carry a Bundle, a callback binder or nothing, in
 * the standard AIDL shape. Stub is the receiving side: subclasses implement the five methods, and
 * onTransact unpacks each incoming Parcel by its transaction code and calls them. Proxy is the
 * sending side: each method writes the interface token and arguments, calls transact on the remote
 * binder, then reads back any exception and result. asInterface returns the local object when
 * caller and Stub share a process and otherwise wraps the binder in a Proxy; Default gives no-op
 * implementations, and an implementation registered with setDefaultImpl takes calls whose transact
 * returns false.
 */
package com.tencent.xfcg.lp.shared.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IXfCgPluginIPCListener extends IInterface {

    abstract class Stub extends Binder implements IXfCgPluginIPCListener {
        /**
         * Written as the interface token by each Proxy call and checked by enforceInterface in
         * onTransact; both ends must use the same string or the receiver throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.tencent.xfcg.lp.shared.ipc.IXfCgPluginIPCListener";
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface can
            // return it directly within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; the local-interface check avoids a Parcel round trip
         * when both sides share a process.
         */
        public static IXfCgPluginIPCListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IXfCgPluginIPCListener))) {
                return ((IXfCgPluginIPCListener) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes are positional and must agree between Proxy and Stub on both ends; inserting a
         * method shifts every later code and breaks peers built with the old numbering.
         */
        public static final int TRANSACTION_onUserChange = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_onDownloadCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_queryDeviceBotState = IBinder.FIRST_CALL_TRANSACTION + 2;

        public static final int TRANSACTION_queryDeviceState = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_cleanDeviceState = IBinder.FIRST_CALL_TRANSACTION + 4;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query by writing DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onUserChange: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = null;
                    // A leading int of 0 marks a null Bundle and any other value a Bundle that
                    // follows, mirroring the 1 or 0 the Proxy writes before the argument.
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.onUserChange(bundle);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = null;
                    if (0 != data.readInt()) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.onDownloadCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryDeviceBotState: {
                    data.enforceInterface(DESCRIPTOR);
                    XfCgDeviceBotCallback _arg0;
                    // The callback arrives as a raw binder, possibly null, and is converted to an
                    // XfCgDeviceBotCallback before the call.
                    _arg0 = XfCgDeviceBotCallback.Stub.asInterface(data.readStrongBinder());
                    this.queryDeviceBotState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryDeviceState: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _result = this.queryDeviceState();
                    // The no-exception status goes before the result because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a return value for
                        // parcelables that act on that flag.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_cleanDeviceState: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cleanDeviceState();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder.onTransact, which handles the framework's own codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Every call passes flags 0, so it is synchronous: the caller blocks until the remote
         * onTransact returns, and a remote exception is rethrown by readException.
         */
        public static class Proxy implements IXfCgPluginIPCListener {
            /**
             * Shared by all proxies and set only through Stub.setDefaultImpl.
             */
            public static IXfCgPluginIPCListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onUserChange(Bundle param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) {
                        data.writeInt(1);
                        param.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the receiver did not handle the code; the
                    // registered default implementation, if any, then takes the call and the reply
                    // is not read.
                    boolean _status = mRemote.transact(TRANSACTION_onUserChange, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onUserChange(param);
                        return;
                    }
                    // Rethrows an exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both Parcels come from a pool and are returned in finally, including on the
                    // early return after the default implementation.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDownloadCallback(Bundle param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) {
                        data.writeInt(1);
                        param.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onDownloadCallback, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDownloadCallback(param);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryDeviceBotState(XfCgDeviceBotCallback param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder((param != null) ? param.asBinder() : null);
                    boolean _status = mRemote.transact(TRANSACTION_queryDeviceBotState, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().queryDeviceBotState(param);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle queryDeviceState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_queryDeviceState, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // This early return skips reading the reply; finally still recycles both
                        // Parcels.
                        return Stub.getDefaultImpl().queryDeviceState();
                    }
                    reply.readException();
                    // 0 means the remote returned null; otherwise the Bundle follows in the reply.
                    if ((0 != reply.readInt())) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void cleanDeviceState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_cleanDeviceState, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cleanDeviceState();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Throws if a default is already set, even when impl is null; for a null impl on first use
         * it sets nothing and returns false.
         */
        public static boolean setDefaultImpl(IXfCgPluginIPCListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IXfCgPluginIPCListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

    }

     void onUserChange(Bundle bundle) throws RemoteException;

     void onDownloadCallback(Bundle bundle) throws RemoteException;

     void queryDeviceBotState(XfCgDeviceBotCallback callback) throws RemoteException;

     Bundle queryDeviceState() throws RemoteException;

     void cleanDeviceState() throws RemoteException;

    /**
     * No-op implementation: queryDeviceState and asBinder both return null.
     */
    class Default implements IXfCgPluginIPCListener {

        public Default() {}

        @Override
        public void onUserChange(Bundle bundle) {}

        @Override
        public void onDownloadCallback(Bundle bundle) {}

        @Override
        public void queryDeviceBotState(XfCgDeviceBotCallback callback) {}

        @Override
        public Bundle queryDeviceState() { return null; }

        @Override
        public void cleanDeviceState() {}

        @Override
        public IBinder asBinder() { return null; }
    }

}

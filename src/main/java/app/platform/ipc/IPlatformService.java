/*
 * Defines a ten-operation Binder interface for driving a platform service across processes. Stub
 * is the receiving side: onTransact checks the interface token, reads the arguments for each
 * numeric transaction code and calls the matching abstract method on the subclass. Proxy2 is the
 * sending side: each method writes the token and its arguments into a Parcel, performs a blocking
 * transact with the same code and rethrows any exception the far side reported. asInterface
 * chooses between the two, so a caller in the service's own process gets the local object and
 * skips marshalling.
 */
package app.platform.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPlatformService extends IInterface {

    /**
     * Subclasses implement the ten operations; the Binder base class routes incoming transactions
     * into onTransact below.
     */
    public static abstract class Stub extends Binder implements IPlatformService {

        /**
         * Client-side proxy around a remote IBinder. It keeps no state beyond that binder, and
         * since every transact passes flags 0, each call blocks until the far side's onTransact
         * has returned and written its reply.
         */
        public static class Proxy2 implements IPlatformService {
            public IBinder remote;

            public Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            /**
             * Returns the wrapped binder, so passing this proxy into another Binder call sends the
             * original remote object.
             */
            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends code 9 with nothing but the token; the reply holds only the exception status,
             * which readException turns back into a thrown exception.
             */
            @Override
            public void initialize() throws RemoteException {
                // Both parcels come from the pool and must be recycled in the finally block even
                // when transact or readException throws; every proxy method uses this same
                // try/finally shape.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 10; the priority is written as a raw int with no range check, and case 10 reads
             * it back with a single readInt.
             */
            @Override
            public void setProcessPriority(int priority) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    _data.writeInt(priority);
                    this.remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 2; a null route is allowed, because writeString encodes null and readString on
             * the other side returns null.
             */
            @Override
            public void requestRoute(String route) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    _data.writeString(route);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 1; the key is written before the binder, and case 1 in onTransact must read
             * them in that same order.
             */
            @Override
            public void registerCallback(String key, ClientCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    _data.writeString(key);
                    // Sends the callback's binder, not the object; a null callback becomes a null
                    // binder, which the receiving side hands to ClientCallbackBase.asInterface.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 3; the boolean travels as int 1 or 0, and the receiving side treats any nonzero
             * value as true.
             */
            @Override
            public void setDebug(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    _data.writeInt(enable ? 1 : 0);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 7, token only.
             */
            @Override
            public void startService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 5; carries only the key string.
             */
            @Override
            public void cancelTask(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    _data.writeString(key);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 8, token only; like the others it waits for the reply, so it returns only after
             * the receiving side's disconnect has returned.
             */
            @Override
            public void disconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 4; carries only the key string. The codes follow neither alphabetical nor
             * declaration order (unbindClient is 4, cancelTask is 5), so a new method must be
             * matched by hand against onTransact.
             */
            @Override
            public void unbindClient(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    _data.writeString(key);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 6; encodes the flag the same way setDebug does.
             */
            @Override
            public void setForeground(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    _data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registering this object under the descriptor is what lets queryLocalInterface in
         * asInterface find it when caller and service share a process.
         */
        public Stub() {
            attachInterface(this, "com.tencent.halley.common.platform.service.PlatformServiceAidl");
        }

        /**
         * Example: a binder delivered to PlatformServiceConnection from another process has no
         * local interface, so it is wrapped in a new Proxy2; in the service's own process the same
         * call returns this Stub itself. A null binder yields null, which
         * PlatformServiceConnection checks for.
         */
        public static IPlatformService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
            // A local object registered under this descriptor that does not implement
            // IPlatformService is also reached through a proxy rather than cast.
            if (iin == null || !(iin instanceof IPlatformService)) {
                return new Proxy2(obj);
            }
            return (IPlatformService) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Cases 1 to 10 first verify the token, so a parcel written for a different interface
         * makes enforceInterface throw before any argument is read; codes not listed go to
         * Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by the two boolean cases, 3 and 6.
            boolean _arg0;
            switch (code) {
                case 1:
                    data.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    // Reads key then binder, matching the order the proxy wrote them; a null
                    // binder is passed to ClientCallbackBase.asInterface as is.
                    registerCallback(data.readString(), ClientCallbackBase.asInterface(data.readStrongBinder()));
                    // If the called method throws, this line is skipped and the exception leaves
                    // onTransact.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    requestRoute(data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    // Any nonzero int counts as true, so a sender that writes 2 still produces
                    // setDebug(true).
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    setDebug(_arg0);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    unbindClient(data.readString());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    cancelTask(data.readString());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    if (data.readInt() != 0) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    setForeground(_arg0);
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    startService();
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    disconnect();
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    initialize();
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    setProcessPriority(data.readInt());
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    // Interface transaction: answer with the descriptor
                    reply.writeString("com.tencent.halley.common.platform.service.PlatformServiceAidl");
                    return true;
                default:
                    // Lets Binder handle its built-in codes; for any other unknown code it returns
                    // false.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void cancelTask(String key) throws RemoteException;

    void disconnect() throws RemoteException;

    void initialize() throws RemoteException;

    /**
     * callback may be null; the proxy then sends a null binder.
     */
    void registerCallback(String key, ClientCallback callback) throws RemoteException;

    void requestRoute(String route) throws RemoteException;

    void setDebug(boolean enable) throws RemoteException;

    void setForeground(boolean enabled) throws RemoteException;

    void setProcessPriority(int priority) throws RemoteException;

    void startService() throws RemoteException;

    void unbindClient(String key) throws RemoteException;
}

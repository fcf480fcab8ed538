/*
 * Defines a Binder IPC contract through which one process asks another about foreground state,
 * sends it routing and Bundle-carrying notifications, and drives a download flow. Callers get an
 * implementation from Stub.asInterface. A binder from the same process yields the Stub subclass
 * itself. A foreign binder is wrapped in a Proxy, which marshals each call into a Parcel tagged
 * with a numeric transaction code. On the receiving side Stub.onTransact reads that Parcel in the
 * same field order and invokes the matching method on the concrete subclass. A fallback stored in
 * Proxy.sDefaultImpl is shared by all proxies and answers a call when the remote side does not
 * handle its code.
 */
package com.tencent.xfcg.lp.shared.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every declared method may throw RemoteException because a Proxy forwards it across processes,
 * while a Stub subclass reached in-process runs it directly.
 */
public interface IXfCgLoaderIPCListener extends IInterface {


    /**
     * Carried by transaction code 1; the boolean crosses the boundary as an int, 1 for true and 0
     * for false.
     */
    boolean isHostForeground() throws RemoteException;

    //jump router
    void jumpRouter(String scheme, Bundle data) throws RemoteException;

    //guiding interface
    void onBotGoing(Bundle message) throws RemoteException;
    //guide that time is insufficient
    void onBotTimeInsufficient(Bundle message) throws RemoteException;
    //navigate timeout
    void onBotTimeOver(Bundle message) throws RemoteException;
    //device information
    void onDeviceAllocated(Bundle message) throws RemoteException;
    //query the device information
    void onDeviceState(Bundle message) throws RemoteException;
    //resolve and report performance data
    void onSessionPerfUpdate(Bundle message) throws RemoteException;


    /**
     * Takes and returns nothing, so the request carries only the interface token and the reply
     * only the no-exception marker.
     */
    void testDeathRecipient() throws RemoteException;

    /**
     * Code 13 with no arguments; the Proxy still blocks until the remote handler finishes because
     * it transacts with flags 0.
     */
    void rebootApp() throws RemoteException;

    /**
     * A null profile is sent as a 0 presence flag with no Bundle body, and the implementation
     * receives null.
     */
    void startXfCgPlay(Bundle profile) throws RemoteException;

    /**
     * file_id is written before net_type and onTransact reads them in that order, so reordering
     * either side would mis-decode the arguments; net_type is an int here but a String in
     * getDownloadProfile.
     */
    void performDownload(String file_id, int net_type) throws RemoteException;

    /**
     * The long result travels in the reply right after the no-exception marker; Default returns 0.
     */
    long prepareDownload(Bundle ans) throws RemoteException;

    /**
     * A null result is signalled by a 0 flag in the reply, and the Proxy then returns null.
     */
    Bundle getDownloadProfile(String net_type) throws RemoteException;

    //==============================
    // Default + Stub & Proxy
    //==============================

    public static class Default implements IXfCgLoaderIPCListener {
        /**
         * Default answers each query with false, 0 or null and ignores each notification, so it
         * can be subclassed to override only a few methods or handed to setDefaultImpl.
         */
        @Override
        public boolean isHostForeground() {
            return false;
        }

        //jump router
        @Override
        public void jumpRouter(String scheme, Bundle data){}

        //guiding interface
        @Override
        public void onBotGoing(Bundle message){}
        //guide that time is insufficient
        @Override
        public void onBotTimeInsufficient(Bundle message){}
        //navigate timeout
        @Override
        public void onBotTimeOver(Bundle message){}
        //device information
        @Override
        public void onDeviceAllocated(Bundle message){}
        //query the device information
        @Override
        public void onDeviceState(Bundle message){}
        //resolve and report performance data
        @Override
        public void onSessionPerfUpdate(Bundle message){}


        @Override
        public void testDeathRecipient() {}

        @Override
        public void rebootApp() {}

        @Override
        public void startXfCgPlay(Bundle profile)  {}

        @Override
        public void performDownload(String file_id, int net_type) {}

        @Override
        public long prepareDownload(Bundle ans)  { return 0; }

        @Override
        public Bundle getDownloadProfile(String net_type) { return null; }

        /**
         * Returns null because Default is not backed by a Binder, so it has no binder to send to
         * another process.
         */
        @Override
        public IBinder asBinder() { return null; }
    }

    /**
     * Receiving half of the contract: a concrete subclass implements the interface methods, and
     * the Binder framework calls onTransact for each incoming transaction.
     */
    public static abstract class Stub extends Binder implements IXfCgLoaderIPCListener {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, so both processes must use the identical string or every call fails that
         * check.
         */
        private static final String DESCRIPTOR = "com.tencent.xfcg.lp.shared.ipc.IXfCgLoaderIPCListener";

        /**
         * Codes identify the method on the wire and are shared by Proxy and Stub, so a peer built
         * with different numbers would dispatch calls to the wrong method; code 1 equals
         * IBinder.FIRST_CALL_TRANSACTION, and a new method needs an unused code.
         */
        public static final int TRANSACTION_isHostForeground = 1;
        public static final int TRANSACTION_startXfCgPlay = 2;
        public static final int TRANSACTION_prepareDownload = 3;
        public static final int TRANSACTION_getDownloadProfile = 4;
        public static final int TRANSACTION_performDownload = 5;
        //xf cg start
        public static final int TRANSACTION_onDeviceState = 6;
        public static final int TRANSACTION_onDeviceAllocated = 7;
        public static final int TRANSACTION_onSessionPerfUpdate = 8;
        public static final int TRANSACTION_onBotGoing = 9;
        public static final int TRANSACTION_onBotTimeInsufficient = 10;
        public static final int TRANSACTION_onBotTimeOver = 11;
        //xf cg end
        public static final int TRANSACTION_testDeathRecipient = 12;
        public static final int TRANSACTION_rebootApp = 13;
        //router
        public static final int TRANSACTION_jumpRouter = 14;

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in
         * asInterface returns it and in-process callers skip Parcel marshalling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Reads the fallback shared by every Proxy; it stays null until setDefaultImpl succeeds.
         */
        public static IXfCgLoaderIPCListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a non-null value is set, any further call throws, even one passing null or the same
         * object; passing null while nothing is set returns false and leaves the field empty, so a
         * later non-null call still succeeds.
         */
        public static boolean setDefaultImpl(IXfCgLoaderIPCListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Example: the binder of this process's own Stub subclass returns that same object, while
         * a binder from another process yields a new Proxy on each call, so two results for one
         * binder are not identical objects.
         */
        public static IXfCgLoaderIPCListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                android.os.IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (localInterface != null) && (localInterface instanceof IXfCgLoaderIPCListener) ? (IXfCgLoaderIPCListener) localInterface : new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns itself whenever an IBinder is needed
            // for another process.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descritor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's interface query with DESCRIPTOR, without a token check,
                // so a peer can learn which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descritor);
                    return true;
                }
                case TRANSACTION_isHostForeground: {
                    // enforceInterface checks the token written by Proxy's writeInterfaceToken and
                    // throws SecurityException on mismatch, so a call meant for another interface
                    // is rejected before any argument is read.
                    data.enforceInterface(descritor);
                    boolean rlt = this.isHostForeground();
                    reply.writeNoException();
                    // Mirrors Proxy.isHostForeground, which treats any nonzero int as true.
                    reply.writeInt(rlt ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startXfCgPlay: {
                    data.enforceInterface(descritor);
                    // The leading int is a presence flag: 0 means the sender passed null and no
                    // Bundle body follows, while any nonzero value means a Bundle follows.
                    Bundle profile = (0 != data.readInt()) ?
                            Bundle.CREATOR.createFromParcel(data) : null;
                    this.startXfCgPlay(profile);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prepareDownload: {
                    data.enforceInterface(descritor);
                    Bundle ans = (0 != data.readInt()) ?
                            Bundle.CREATOR.createFromParcel(data) : null;
                    long url = this.prepareDownload(ans);
                    // The marker comes before the long because Proxy calls readException before
                    // readLong.
                    reply.writeNoException();
                    reply.writeLong(url);
                    return true;
                }
                case TRANSACTION_getDownloadProfile: {
                    data.enforceInterface(descritor);
                    String net_type = data.readString();
                    Bundle rlt = this.getDownloadProfile(net_type);
                    reply.writeNoException();
                    if (rlt != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle
                        // as a return value; the int 1 written just before tells the Proxy a
                        // Bundle follows.
                        rlt.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_performDownload: {
                    data.enforceInterface(descritor);
                    // Read order, String then int, must match the write order in
                    // Proxy.performDownload.
                    String file_id = data.readString();
                    int net_type = data.readInt();
                    this.performDownload(file_id, net_type);
                    reply.writeNoException();
                    return true;
                }
                // Cases 6 to 11 share one shape: token check, optional Bundle, call to the
                // implementation, then a reply holding only the success marker.
                case TRANSACTION_onDeviceState: {
                    data.enforceInterface(descritor);
                    Bundle message = (0 != data.readInt()) ?
                            Bundle.CREATOR.createFromParcel(data) : null;
                    this.onDeviceState(message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDeviceAllocated: {
                    data.enforceInterface(descritor);
                    Bundle message = (0 != data.readInt()) ?
                            Bundle.CREATOR.createFromParcel(data) : null;
                    this.onDeviceAllocated(message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSessionPerfUpdate: {
                    data.enforceInterface(descritor);
                    Bundle message = (0 != data.readInt()) ?
                            Bundle.CREATOR.createFromParcel(data) : null;
                    this.onSessionPerfUpdate(message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBotGoing: {
                    data.enforceInterface(descritor);
                    Bundle message = (0 != data.readInt()) ?
                            Bundle.CREATOR.createFromParcel(data) : null;
                    this.onBotGoing(message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBotTimeInsufficient: {
                    data.enforceInterface(descritor);
                    Bundle message = (0 != data.readInt()) ?
                            Bundle.CREATOR.createFromParcel(data) : null;
                    this.onBotTimeInsufficient(message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBotTimeOver: {
                    data.enforceInterface(descritor);
                    Bundle message = (0 != data.readInt()) ?
                            Bundle.CREATOR.createFromParcel(data) : null;
                    this.onBotTimeOver(message);
                    reply.writeNoException();
                    return true;
                }
                // Nothing to read after the token; the reply carries only the success marker.
                case TRANSACTION_testDeathRecipient: {
                    data.enforceInterface(descritor);
                    this.testDeathRecipient();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_rebootApp: {
                    data.enforceInterface(descritor);
                    this.rebootApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_jumpRouter: {
                    data.enforceInterface(descritor);
                    // scheme is read before the Bundle flag, matching Proxy.jumpRouter; data_
                    // holds the decoded Bundle because data already names the incoming Parcel.
                    String scheme = data.readString();
                    Bundle data_ = (0 != data.readInt()) ?
                            Bundle.CREATOR.createFromParcel(data) : null;
                    this.jumpRouter(scheme, data_);
                    reply.writeNoException();
                    return true;
                }
            }

            // Unknown codes go to Binder.onTransact, which handles framework codes and returns
            // false for others; the caller's transact then returns false, and the Proxy forwards
            // the call to the fallback if one is set.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client half: wraps a remote IBinder and turns each interface call into one synchronous
         * transact, holding no state of its own beyond that binder.
         */
        public static class Proxy implements IXfCgLoaderIPCListener {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }


            @Override
            public boolean isHostForeground() throws RemoteException {
                boolean ans = false;
                // Both Parcels come from the framework pool and are returned by recycle in
                // finally, including on the fallback return path and when readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call two-way, so the thread blocks until the remote
                    // onTransact fills reply; only when transact returns false and a fallback is
                    // set does the fallback answer instead.
                    if (!this.mRemote.transact(TRANSACTION_isHostForeground, data, reply, 0)
                            && getDefaultImpl() != null) {
                        return getDefaultImpl().isHostForeground();
                    }
                    // readException rethrows an exception the remote side wrote into the reply;
                    // otherwise it consumes the no-exception marker so the next read sees the
                    // result.
                    reply.readException();
                    // Example: a reply int of 1 gives true, and 0 gives false.
                    ans = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ans;
            }

            public void jumpRouter(String scheme, Bundle data_) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Write order scheme, presence flag, Bundle must match the reads in
                    // onTransact's jumpRouter case.
                    data.writeString(scheme);
                    if (data_ != null) {
                        data.writeInt(1);
                        // Arguments are written with no flags, unlike the reply side of
                        // getDownloadProfile, which marks its Bundle as a return value.
                        data_.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_jumpRouter, data, reply, 0)
                            && getDefaultImpl() != null) {
                        // The fallback receives the caller's original arguments, not the
                        // marshalled copy.
                        getDefaultImpl().jumpRouter(scheme, data_);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * This method and the next five share one pattern, differing only in transaction code
             * and the fallback method they call: token, presence flag, optional Bundle, blocking
             * transact, then readException.
             */
            public void onBotGoing(Bundle message)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // If the remote did not handle the code and no fallback is set, control falls
                    // through to readException on the reply.
                    if (!this.mRemote.transact(TRANSACTION_onBotGoing, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onBotGoing(message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onBotTimeInsufficient(Bundle message)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onBotTimeInsufficient, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onBotTimeInsufficient(message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onBotTimeOver(Bundle message)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onBotTimeOver, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onBotTimeOver(message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onDeviceAllocated(Bundle message)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onDeviceAllocated, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onDeviceAllocated(message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onDeviceState(Bundle message)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onDeviceState, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().onDeviceState(message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onSessionPerfUpdate(Bundle message)throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onSessionPerfUpdate, data, reply, 0) && getDefaultImpl() != null) {
                        getDefaultImpl().onSessionPerfUpdate(message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            /**
             * Sends only the token; if the remote process has died, transact throws a
             * RemoteException subclass that reaches the caller, and finally still recycles both
             * Parcels.
             */
            @Override
            public void testDeathRecipient() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_testDeathRecipient, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().testDeathRecipient();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void rebootApp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_rebootApp, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().rebootApp();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startXfCgPlay(Bundle profile) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null profile is sent as flag 0, so the receiver sees null rather than an
                    // empty Bundle.
                    if (profile != null) {
                        data.writeInt(1);
                        profile.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_startXfCgPlay, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().startXfCgPlay(profile);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void performDownload(String file_id, int net_type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // String before int, in the order onTransact reads them.
                    data.writeString(file_id);
                    data.writeInt(net_type);
                    if (!this.mRemote.transact(TRANSACTION_performDownload, data, reply, 0)
                            && getDefaultImpl() != null) {
                        getDefaultImpl().performDownload(file_id, net_type);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long prepareDownload(Bundle ans) throws RemoteException {
                // The initial 0 is never returned: each path returns the fallback's value, assigns
                // readLong, or throws.
                long rlt = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (ans != null) {
                        data.writeInt(1);
                        ans.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_prepareDownload, data, reply, 0)
                            && getDefaultImpl() != null) {
                        // Returning from inside try still runs finally, so both Parcels are
                        // recycled.
                        return getDefaultImpl().prepareDownload(ans);
                    }
                    reply.readException();
                    rlt = reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return rlt;
            }

            @Override
            public Bundle getDownloadProfile(String net_type) throws RemoteException {
                Bundle rlt = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(net_type);
                    if (!this.mRemote.transact(TRANSACTION_getDownloadProfile, data, reply, 0)
                            && getDefaultImpl() != null) {
                        // The fallback is asked with the original net_type, and its Bundle,
                        // possibly null, is returned as is.
                        return getDefaultImpl().getDownloadProfile(net_type);
                    }
                    reply.readException();
                    // Reads the presence flag written by onTransact: 0 yields null, otherwise the
                    // Bundle that follows.
                    rlt = (0 != reply.readInt()) ?
                            Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return rlt;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so callers can pass it on or register
                // linkToDeath on it.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                // The same string Stub writes in reply to INTERFACE_TRANSACTION.
                return DESCRIPTOR;
            }

            /**
             * Static, so one fallback serves every Proxy; Stub.setDefaultImpl writes it and
             * refuses a second assignment.
             */
            public static IXfCgLoaderIPCListener sDefaultImpl;
        }
    }
}

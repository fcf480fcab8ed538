package com.tencent.xfcg.lp.shared.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback by which the plugin process answers the host's query of the device bot
 * (IXfCgPluginIPCListener.queryDeviceBotState): the bot's state, times and game in a Bundle.
 * A one-way call: the plugin does not wait for the host.
 */
public interface XfCgDeviceBotCallback extends IInterface {

    void onDeviceBot(Bundle bundle) throws RemoteException;

    /**
     * Receiving side: unpacks each call and runs onDeviceBot on this object.
     */
    abstract class Stub extends Binder implements XfCgDeviceBotCallback {
        private static final String DESCRIPTOR = "com.tencent.xfcg.lp.shared.ipc.XfCgDeviceBotCallback";
        static final int TRANSACTION_onDeviceBot = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The object itself in its own process, else a proxy that sends the calls over the binder.
         */
        public static XfCgDeviceBotCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof XfCgDeviceBotCallback) {
                return (XfCgDeviceBotCallback) local;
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
            if (code == TRANSACTION_onDeviceBot) {
                data.enforceInterface(DESCRIPTOR);
                Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onDeviceBot(extras);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements XfCgDeviceBotCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDeviceBot(Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onDeviceBot, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

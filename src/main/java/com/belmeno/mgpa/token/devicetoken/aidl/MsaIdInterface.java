/*
 * Client side of a Binder interface identified by the descriptor com.bun.lib.MsaIdInterface, with
 * one call that returns the device OAID as a string. Stub.asInterface turns an IBinder from a
 * bound service into this interface. It returns the object itself when that object lives in this
 * process, and otherwise a Proxy2 that marshals the call. Proxy2 sends transaction code 3 and
 * reads a string back, returning null on any failure.
 */
package com.belmeno.mgpa.token.devicetoken.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface MsaIdInterface extends IInterface {

    /**
     * 获取OAID
     *
     * @return oaid
     */
    String getDeviceId();

    /**
     * MsaId Binder辅助类
     */
    public abstract static class Stub extends Binder implements MsaIdInterface {

        /**
         * 将Binder转换为接口，非本地对象时返回代理
         *
         * @param obj 代理对象
         * @return 接口实现
         */
        public static MsaIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface only finds an object when the binder was created in this
            // process, so a binder from a remote service always ends up wrapped in a Proxy2.
            IInterface iin = obj.queryLocalInterface("com.bun.lib.MsaIdInterface");
            if (iin != null && iin instanceof MsaIdInterface) {
                return (MsaIdInterface) iin;
            }
            return new Proxy2(obj);
        }

        public static final class Proxy2 implements MsaIdInterface {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Writes the interface token, which the service checks before handling the call, then
             * the optional argument. readException rethrows any exception the service sent back
             * before the string is read. Anything thrown, including RemoteException when the
             * service process has died, is printed and turned into a null return. Both parcels go
             * back to the pool in finally on every path.
             */
            private String transactString(int code, String param) {
                Parcel parsel = Parcel.obtain();
                Parcel respcel = Parcel.obtain();
                try {
                    parsel.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    if (param != null) {
                        parsel.writeString(param);
                    }
                    remote.transact(code, parsel, respcel, 0);
                    respcel.readException();
                    return respcel.readString();
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    respcel.recycle();
                    parsel.recycle();
                }
                return null;
            }

            @Override
            public String getDeviceId() {
                // Code 3 has to match this method's transaction number in the service's own
                // interface; no argument is sent.
                return transactString(3, null);
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

/*
 * Client side of the Binder interface with descriptor
 * com.samsung.android.deviceidservice.IDeviceIdService, which yields the device OAID as a string.
 * Stub.asInterface hands back a same-process implementation directly and wraps any other binder in
 * Proxy2. Proxy2 performs one synchronous transaction with code 1, carrying only the interface
 * token, and reads the reply string. Errors never propagate out of getDeviceId; they are printed
 * and show up as a null return.
 */
package com.belmeno.mgpa.token.devicetoken.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface SamsungDeviceIdInterface extends IInterface {

    /**
     * 获取OAID
     *
     * @return oaid
     */
    String getDeviceId();

    /**
     * samsung OAID Binder辅助类
     */
    public abstract static class Stub extends Binder implements SamsungDeviceIdInterface {

        /**
         * 将Binder转换为接口，非本地对象时返回代理
         *
         * @param obj 代理对象
         * @return 接口实现
         */
        public static SamsungDeviceIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This descriptor must be identical to the one written in transactString below; a
            // local object is used directly only if it also implements this interface.
            IInterface iin = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (iin != null && iin instanceof SamsungDeviceIdInterface) {
                return (SamsungDeviceIdInterface) iin;
            }
            return new Proxy2(obj);
        }

        public static final class Proxy2 implements SamsungDeviceIdInterface {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Same request shape as the other proxies: token, optional string, transact,
             * readException, readString. A failed transaction or a service-side exception yields
             * null instead of an exception, so callers must treat a null id as a failure.
             */
            private String transactString(int code, String param) {
                Parcel parsel = Parcel.obtain();
                Parcel respcel = Parcel.obtain();
                try {
                    parsel.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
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
                // Transaction code 1 with no argument; the reply is read as a single string.
                return transactString(1, null);
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

/*
 * Client side of the Binder interface with descriptor com.zui.deviceidservice.IDeviceidInterface,
 * which provides a device identifier string. Stub.asInterface converts the IBinder received from a
 * bound service. It returns the local implementation when one exists in this process, and
 * otherwise a new Proxy2. Proxy2.getDeviceId sends transaction code 1 with only the interface
 * token and returns the reply string, or null if anything fails.
 */
package com.belmeno.mgpa.token.devicetoken.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface ZuiDeviceIdInterface extends IInterface {

    /**
     * 获取设备标识
     *
     * @return 设备标识
     */
    String getDeviceId();

    /**
     * ZuiDeviceId Binder辅助类
     */
    public abstract static class Stub extends Binder implements ZuiDeviceIdInterface {

        /**
         * 将Binder转换为接口，非本地对象时返回代理
         *
         * @param obj 代理对象
         * @return 接口实现
         */
        public static ZuiDeviceIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process has no local interface, so each call to asInterface
            // then creates a new Proxy2.
            IInterface iin = obj.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (iin != null && iin instanceof ZuiDeviceIdInterface) {
                return (ZuiDeviceIdInterface) iin;
            }
            return new Proxy2(obj);
        }

        public static final class Proxy2 implements ZuiDeviceIdInterface {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Parcels come from the system pool and are recycled in finally whether the call
             * returns, throws or runs the catch block. Flags 0 makes the call synchronous, so
             * transact blocks the calling thread until the service replies.
             */
            private String transactString(int code, String param) {
                Parcel parsel = Parcel.obtain();
                Parcel respcel = Parcel.obtain();
                try {
                    parsel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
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
                // Code 1 selects the identifier call on the service side.
                return transactString(1, null);
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

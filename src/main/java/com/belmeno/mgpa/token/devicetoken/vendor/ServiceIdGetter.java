/*
 * Obtains a device id by binding to a vendor service and handing the connected binder to a
 * caller-supplied callback. bindService creates a one-off connection and returns at once, and the
 * binder arrives later through onServiceConnected. Only a failed bind is reported through the
 * inherited getter, as OAID_SERVICE_BIND_FAILED. Reporting after a successful bind is left to the
 * callback.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belmeno.mgpa.token.devicetoken.DeviceTokenResult;
import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;
import com.belmeno.mgpa.token.devicetoken.util.DeviceLog;

/**
 * 通过绑定厂商服务获取设备Id的获取器
 */
public class ServiceIdGetter extends BaseIdGetter {


    /**
     * 实例化服务绑定Id获取器
     * @param context 应用的上下文环境
     * @param getter 获取Id完成回调
     */
    public ServiceIdGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    /**
     * 开始绑定获取服务
     * @param intent 服务Intent
     * @param callback 获取服务绑定后的binder实例
     */
    public void bindService(Intent intent, ServiceBinderCallback callback) {
        // The connection is not stored; it is unbound once the callback has used the binder.
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                DeviceLog.logDebug("the service has been connected.");
                try {
                    // The finally block unbinds even if the callback throws, so the service is
                    // used for one call only. The callback must finish with the binder before it
                    // returns.
                    callback.onBinderConnected(binder);
                } finally {
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                DeviceLog.logDebug("this service has been disconnected.");
            }
        };
        boolean isBind = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (isBind) {
            DeviceLog.logInfo("bind vendor service success!");
        } else {
            DeviceLog.logDebug("bind vendor service failed! maybe this device is not support to get device id.");
            try {
                // A failed bindService call can still leave the connection registered, so it is
                // unbound here. IllegalArgumentException means it was never registered and is only
                // logged.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                DeviceLog.logDebug("the vendor service was not registered.");
            }
            getter.onComplete(DeviceTokenResult.OAID_SERVICE_BIND_FAILED, null);
        }
    }

    /**
     * 服务绑定连接建立接口<p/>
     * 该接口收到Binder回调后可以使用Binder获取OAID
     */
    public interface ServiceBinderCallback {
        void onBinderConnected(IBinder binder);
    }
}

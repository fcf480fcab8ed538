/*
 * Bound service whose binder receives JSON command strings through IPioneerAidlInterface, decodes
 * each one into a CmdBean and reacts by code. A connection-begin command is answered through
 * AidlMethodReverseModule with a connection-established command. A refresh command asks GmCgLite
 * to refresh its network status type, and any other code is only logged.
 */
package com.tencent.pioneer.lite.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.sdk.GmCgLite;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.pioneer.lite.IPioneerAidlInterface;

public class ZennoRioAidlService extends Service {
    private static final String TAG = "ZennoRioAidlService";

    /**
     * One stub is created per service object and returned from every onBind, so all bound clients
     * share it.
     */
    private IPioneerAidlInterface.Stub mCloudReceiveFromSdk = new IPioneerAidlInterface.Stub() {
        @Override
        public void communicate(String s) {
            //s为json格式数据
            GULog.i(TAG, "ZennoRioAidlService/communicate: " + s);

            Gson gson = new Gson();
            // A string such as {"cmd":130101,"body":""} yields cmd 130101; a missing cmd field
            // leaves it 0, which falls to the default branch.
            CmdBean bean = gson.fromJson(s, CmdBean.class);
            GULog.i(TAG, "ZennoRioAidlService/communicate: cmd = " + bean.cmd + ",body = " + bean.body);
            switch (bean.cmd) {
                case CmdBean.CMD_SDK_TO_CLOUD_CONNECTION_BEGIN://接收到sdk开始的信号，发送事件到sdk表示sdk和后台连接已经建立
                    GULog.i(TAG, "ZennoRioAidlService/communicate: connection begin");
                    // The reply is sent on the thread running communicate, before communicate
                    // returns to the client.
                    AidlMethodReverseModule.getInstance().cloudSendToSdk(new CmdBean(CmdBean.CMD_CLOUD_TO_SDK_SDK_TO_CLOUD_CONNECTION_ESTABLISH, ""));
                    break;
                case CmdBean.CMD_SDK_TO_CLOUD_REFRESH_NETWORK_STATE:
                    GULog.i(TAG, "ZennoRioAidlService/communicate: refresh network state");
                    GmCgLite.refreshNetworkStatusType();
                    break;
                default:
                    GULog.i(TAG, "ZennoRioAidlService/communicate: cmd not parse" + " cmd = " + bean.cmd + ",body = " + bean.body);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mCloudReceiveFromSdk;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}

package com.tencent.mna.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class GatewayIpProvider {
    public static String getGatewayIp(Context context) {
        if (context == null) {
            return "0.0.0.0";
        }

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (manager == null) {
                return "0.0.0.0";
            }

            NetworkUtil2.DtTypeInfo routerInfo = NetworkUtil2.getDtTypeInfo(context);
            Logger2.log("getRouterTerminalInfo: ethGatewayIp:" + routerInfo.ethGateway);
            return routerInfo.ethGateway;

        } catch (Throwable tr) {
            return "0.0.0.0";
        }
    }
}

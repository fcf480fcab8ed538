/*
 * Runs one-time startup work for the app: channel setup from the launching Intent, then network
 * status monitoring. A static flag makes later calls return without repeating it.
 */
package com.tencent.mirora;

import android.content.Intent;

import com.tencent.gamerevacommon.framework.application.NetStatusModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class InitUtil {
    private static final String TAG = InitUtil.class.getSimpleName();
    private static AtomicBoolean sIsInit = new AtomicBoolean(false);

    public static void init(Intent intent) {
        UfoLog.d(TAG, "InitUtil/init: now prepare to init " );
        if (sIsInit.get()) {
            UfoLog.d(TAG, "InitUtil/init: sInit is true");
            return;
        }
        UfoLog.d(TAG, "InitUtil/init: sInit is false so init");
        // Set before the setup calls, so any later call returns at the check above.
        sIsInit.set(true);
        UfoTvApplication.INSTANCE.initChannel(intent);

        NetStatusModule.getInstance().init(ApplicationUtils.getApp());
    }
}

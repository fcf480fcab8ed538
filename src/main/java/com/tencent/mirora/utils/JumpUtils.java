package com.tencent.mirora.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamerevacommon.framework.application.AppManager;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

/**
 * Opens the TV screens that several places lead to.
 */
public class JumpUtils {
    private static final String TAG = "JumpUtils";
    /** The QR-code login screen (T11), named here by class name. */
    private static final String LOGIN_ACTIVITY = "com.tencent.mirora.ui.activity.GmMcQRCodeActivity";
    /** start_from of a login asked for when the session expired. */
    public static final int LOGIN_FROM_EXPIRE = 0;

    /**
     * The login screen over the current screen, e.g. when the user's session expired.
     */
    public static void startLoginActivity() {
        Activity current = AppManager.getInstance().currentActivity();
        startLoginActivity(current != null ? current : ApplicationUtils.getApp(), LOGIN_FROM_EXPIRE);
    }

    /**
     * @param startFrom where the login was asked for (the login screen reports it)
     */
    public static void startLoginActivity(Context context, int startFrom) {
        UfoLog.i(TAG, "startLoginActivity from " + startFrom);
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        intent.putExtra("start_from", startFrom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.tencent.pioneer.lite.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 * Small helpers of the lite app.
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * Whether the launching app handed over no account (open id): the user plays as a guest and is
     * asked to log in before buying time.
     */
    public static boolean isAnonymityUser(String openId) {
        return TextUtils.isEmpty(openId);
    }

    /** Opens the url in the phone's browser. */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            GULog.e(TAG, "openBrowser " + url + " failed: " + e.getMessage());
        }
    }
}

package com.tencent.mirora.utils;

import android.widget.Toast;

import com.tencent.gamerevacommon.framework.utils.TVToastUtils;

/**
 * A toast on the TV; duration 0 short, 1 long.
 */
public class UfoTvToast {

    public static void show(String text, int duration) {
        if (duration == Toast.LENGTH_LONG) {
            TVToastUtils.showToastLong(text);
        } else {
            TVToastUtils.showToastShort(text);
        }
    }
}

/*
 * Shows a TV toast, choosing a long or short duration from a Toast length constant.
 */
package com.tencent.gamereva.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.gamerevacommon.framework.utils.TVToastUtils;

public class UfoTvToast {

    /**
     * The context is ignored; this overload just delegates.
     */
    public static void show(Context context, String content, int time) {
        show(content, time);
    }


    /**
     * Only Toast.LENGTH_LONG selects the long toast; any other value falls back to short.
     */
    public static void show(String content, int time) {
        if (time == Toast.LENGTH_LONG)
            TVToastUtils.showToastLong(content);
        else
            TVToastUtils.showToastShort(content);
    }
}

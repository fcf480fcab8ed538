/*
 * Creates TVKPlayerApi instances, each one a new TVKTPPlayer built with the given context and
 * looper.
 */
package com.tencent.qqlive.tvkplayer.tpplayer.api;

import android.content.Context;
import android.os.Looper;

import com.tencent.qqlive.tvkplayer.tpplayer.TVKTPPlayer;

public class TVKPlayerFactory {

    public static TVKPlayerApi createPlayer(Context context, Looper callbackLooper) {
        return new TVKTPPlayer(context, callbackLooper);
    }
}

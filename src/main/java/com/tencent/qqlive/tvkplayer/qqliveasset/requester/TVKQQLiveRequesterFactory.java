/*
 * Chooses the requester for the current playback from the play type of the player info in the
 * context. It returns null when that info is absent or the type is not handled. Every requester it
 * builds receives the caller's listener wrapped in a TVKHookOnNetVideoInfoListener together with
 * the context's asset player listener, rather than the raw listener.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.requester;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerContext;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

public final class TVKQQLiveRequesterFactory {
    private static final String TAG = "TVKQQLiveRequesterFactory";

    @Nullable
    public static ITVKQQLiveAssetRequester createQQLiveRequester(@NonNull TVKPlayerContext tvkPlayerContext,
                                                                 @Nullable Looper looper,
                                                                 @NonNull ITVKOnNetVideoInfoListener listener) {
        TVKPlayerVideoInfo playerVideoInfo = tvkPlayerContext.getInputParam().getPlayerVideoInfo();
        if (playerVideoInfo == null) {
            LogUtil2.e(TAG, "createQQLiveRequester, playerVideoInfo == null return");
            return null;
        }

        // The wrapper is created before the switch, so it is also built on the default path that
        // returns null.
        final TVKHookOnNetVideoInfoListener hookOnNetVideoInfoListener = new TVKHookOnNetVideoInfoListener(listener,
                tvkPlayerContext.getAssetPlayerListener());

        // Types 1 and 6 map to the live requester, 2, 3 and 8 to the VOD requester, and 9 to the
        // data-parse requester. For example, type 8 yields a TVKQQLiveAssetVodRequester.
        switch (playerVideoInfo.getPlayType()) {
            // 直播
            case 1:
            case 6:
                return new TVKQQLiveAssetLiveRequester(tvkPlayerContext, looper, hookOnNetVideoInfoListener);

            // vod
            case 2:
            case 3:
            case 8:
                return new TVKQQLiveAssetVodRequester(tvkPlayerContext, looper, hookOnNetVideoInfoListener);

            case 9:
                return new TVKQQLiveAssetDataParserRequester(tvkPlayerContext, looper, hookOnNetVideoInfoListener);

            default:
                LogUtil2.e(TAG, "createQQLiveRequester, unhandled playType case=" + playerVideoInfo.getPlayType());
                return null;
        }
    }
}

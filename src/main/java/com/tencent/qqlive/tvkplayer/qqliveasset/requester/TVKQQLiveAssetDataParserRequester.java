/*
 * Sends a data-parse request for players whose play type is 9, using the XML from the player info
 * and the given request option, through a getter bound to the supplied looper. Each issued request
 * id is mapped to its input parameters. On failure the listener looks up and drops those
 * parameters, runs the shared failure preprocessing, and then forwards the error. On success it
 * hands off to the inherited VOD success handler. Cancelling stops the getter's request and
 * removes the stored parameters, so a late callback finds no entry.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.requester;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.error.TVKError;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerContext;
import com.tencent.qqlive.tvkplayer.vinfo.api.request.TVKRequestOption;
import com.tencent.qqlive.tvkplayer.vinfo.api.request.TVKUITaskContext;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKDataParseGetter;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKVideoInfoGetterFactory;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKMediaPlayInfo;

public class TVKQQLiveAssetDataParserRequester extends TVKBaseQQLiveVodAssetRequester {
    private final TVKDataParseGetter.Listener mVodDataParseGetterListener = new TVKDataParseGetter.Listener() {
        @Override
        public void onFailure(int requestId, @NonNull TVKError error) {
            /*
             * 取出请求参数
             */
            final InputRequestParam requestParam = getRequestParam(requestId);
            // A missing entry means the request was cancelled or already answered, so the callback
            // ends without notifying the outer listener.
            if (requestParam == null) {
                mLogger.warn("DataParser, onFailure, requestId=" + requestId + " getRequestParam=null, request may be cancelled");
                return;
            }

            removeRequestParam(requestId);

            // The shared preprocessing may handle the failure itself; when it returns false the
            // outer listener is not told.
            if (!preprocessOnCGIFailure(requestId, error, null)) {
                return;
            }

            mOnNetVideoInfoListener.onFailure(requestId, error, null);
        }

        @Override
        public void onSuccess(int requestId, @NonNull TVKVodVideoInfo info) {
            onVodVideoInfoRespSuccess(requestId, info);
        }
    };
    private final TVKDataParseGetter mDataParseGetter;

    public TVKQQLiveAssetDataParserRequester(@NonNull TVKPlayerContext tvkPlayerContext,
                                             @Nullable Looper looper,
                                             @NonNull ITVKOnNetVideoInfoListener listener) {
        super(tvkPlayerContext, listener);

        mDataParseGetter = TVKVideoInfoGetterFactory.createDataParseGetter(looper);
        // Context and listener are attached here, before requestNetVideoInfo can issue any request
        // through the getter.
        mDataParseGetter.setContext(tvkPlayerContext.getTVKContext());
        mDataParseGetter.setListener(mVodDataParseGetterListener);
    }

    @Override
    public void cancelRequest(int requestId) {
        mDataParseGetter.cancel(requestId);

        removeRequestParam(requestId);
    }

    @Override
    public int requestNetVideoInfo(@NonNull TVKMediaPlayInfo tvkMediaPlayInfo,
                                   @NonNull TVKRequestOption option,
                                   @NonNull TVKUITaskContext uiTaskContext) {
        // Only play type 9 is handled; any other type returns -1 at once, with no request sent and
        // nothing stored.
        switch (tvkMediaPlayInfo.getPlayerVideoInfo().getPlayType()) {
            case 9:
                break;

            default:
                return -1;
        }

        int requestId = mDataParseGetter.requestDataParse(
                tvkMediaPlayInfo.getPlayerVideoInfo().getXml(),
                option);

        final InputRequestParam requestParam = new InputRequestParam(tvkMediaPlayInfo, option, uiTaskContext);
        // Parameters are keyed by the id the getter returned, which is how both callbacks find
        // them again.
        putRequestParam(requestId, requestParam);

        return requestId;
    }
}

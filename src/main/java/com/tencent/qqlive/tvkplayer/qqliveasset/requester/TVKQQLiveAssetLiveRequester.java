/*
 * Requests live stream information for play types 1 and 6 and turns a successful response into a
 * media source for the player. The constructor picks a PID-based getter when the input asset is a
 * TVKLivePidAsset, and the plain live getter otherwise. requestNetVideoInfo issues the request and
 * stores its parameters by request id. Each callback looks up and removes those parameters, runs
 * the shared preprocessing, and then gives the outer listener either the error or a source from
 * generateMediaSource. That method chooses a URL or DRM source, may attach download parameters,
 * and adds CDN headers to URL sources.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.requester;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.TVKLivePidAsset;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.error.TVKError;
import com.tencent.qqlive.tvkplayer.qqliveasset.context.TVKPlayerContext;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.ITVKTPVideoInfoDescriptor;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.source.ITVKMediaSource;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.source.TVKMediaSourceFactory;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.source.TVKTPAssetMediaSource;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.source.TVKUrlMediaSource;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.request.TVKRequestOption;
import com.tencent.qqlive.tvkplayer.vinfo.api.request.TVKUITaskContext;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveInfoGetter;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKVideoInfoGetterFactory;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKMediaPlayInfo;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.util.ArrayList;

/**
 * 直播的request
 */
public class TVKQQLiveAssetLiveRequester extends TVKBaseQQLiveAssetRequester {
    /**
     * Both callbacks rely on the request-id map; once an id is removed by cancellation or an
     * earlier callback, later callbacks for it are ignored.
     */
    private final TVKLiveInfoGetter.Listener mLiveInfoGetterListener = new TVKLiveInfoGetter.Listener() {
        @Override
        public void onSuccess(int requestId, @NonNull TVKLiveVideoInfo info) {
            onLiveVideoInfoRespSuccess(requestId, info);
        }

        @Override
        public void onFailure(int requestId, @NonNull TVKError error, TVKLiveVideoInfo info) {
            /*
             * 取出请求参数
             */
            final InputRequestParam requestParam = getRequestParam(requestId);
            if (requestParam == null) {
                mLogger.warn("onFailure, requestId=" + requestId + " getRequestParam=null, request may be cancelled");
                return;
            }

            removeRequestParam(requestId);

            // The live info delivered with the error goes to preprocessing and on to the listener.
            // A false result means preprocessing dealt with the failure, so nothing is forwarded.
            if (!preprocessOnCGIFailure(requestId, error, info)) {
                return;
            }

            mOnNetVideoInfoListener.onFailure(requestId, error, info);
        }
    };
    @NonNull
    private final TVKLiveInfoGetter mLiveInfoGetter;

    public TVKQQLiveAssetLiveRequester(@NonNull TVKPlayerContext tvkPlayerContext,
                                       @Nullable Looper looper,
                                       @NonNull ITVKOnNetVideoInfoListener listener) {
        super(tvkPlayerContext, listener);

        TVKPlayerVideoInfo playerVideoInfo = tvkPlayerContext.getInputParam().getPlayerVideoInfo();
        // The getter is fixed for this requester's lifetime by the asset seen at construction. A
        // null player info falls through to the plain live getter.
        if (playerVideoInfo != null && (playerVideoInfo.getAsset() instanceof TVKLivePidAsset)) {
            mLiveInfoGetter = TVKVideoInfoGetterFactory.createLivePidInfoGetter(looper);
        } else {
            mLiveInfoGetter = TVKVideoInfoGetterFactory.createLiveInfoGetter(looper);
        }

        mLiveInfoGetter.setContext(tvkPlayerContext.getTVKContext());
        mLiveInfoGetter.setListener(mLiveInfoGetterListener);
    }

    /**
     * Builds a single-element list that describes the live stream to the download layer, including
     * flow id, definition, keys, nonce and delay.
     */
    private ArrayList<TPDownloadParamData> buildTPDownloadParamDataListForLive(@NonNull
                                                                                       TVKLiveVideoInfo liveInfo,
                                                                               String flowid) {
        ArrayList<TPDownloadParamData> tpDownloadParamDataList = new ArrayList<>();
        TPDownloadParamData tpDownloadParamData = new TPDownloadParamData();
        // The stream value is mapped to a download type: 1 gives 12, 2 gives 5, and anything else
        // gives 0. For example, stream 2 yields dlType 5.
        switch (liveInfo.getStream()) {
            case 1:
                tpDownloadParamData.setDlType(12);
                break;
            case 2:
                tpDownloadParamData.setDlType(5);
                break;
            default:
                tpDownloadParamData.setDlType(0);
                break;
        }
        tpDownloadParamData.setDownloadFileID(liveInfo.getVid());
        tpDownloadParamData.setPlayDefinition(liveInfo.getCurDefinition().getDefnName());
        // The extra parameter is set only for PID assets; it is true when the URL is not a
        // free-net-flow one.
        if (mInputParam.getPlayerVideoInfo() != null &&
                mInputParam.getPlayerVideoInfo().getAsset() instanceof TVKLivePidAsset) {
            tpDownloadParamData.setExtraParam(!liveInfo.isFreeNetFlowUrl());
        }
        tpDownloadParamData.setFp2p(liveInfo.getFp2p());
        // The expected delay is converted from seconds to milliseconds, so 3 seconds becomes 3000.
        tpDownloadParamData.setExpectDelay(liveInfo.getExpectDelaySec() * 1000);
        tpDownloadParamData.setFlowId(flowid);
        tpDownloadParamData.setDecKey(liveInfo.getDecKey());
        tpDownloadParamData.setRandoms(liveInfo.getRandoms());
        tpDownloadParamData.setNonce(liveInfo.getNonce());

        tpDownloadParamDataList.add(tpDownloadParamData);
        return tpDownloadParamDataList;
    }

    @NonNull
    private ITVKMediaSource generateMediaSource(TVKLiveVideoInfo liveVideoInfo) {
        //生成mediaSource
        String playUrl;
        // In live back play the URL is derived from the requested back-play time in seconds;
        // otherwise the plain live URL is used.
        if (mRuntimeParam.isLiveBackPlay()) {
            playUrl = liveVideoInfo.getLiveBackPlayUrl(mInputParam.getLiveBackPlayTimeSec());
        } else {
            playUrl = liveVideoInfo.getPlayUrl();
        }

        ITVKMediaSource mediaSource;
        // Both branches store the same object in mediaSource and tpVideoInfoDescriptor, so setting
        // TPVideoInfo below configures the source that is returned.
        ITVKTPVideoInfoDescriptor tpVideoInfoDescriptor;
        if (!isDrmTypeValid(getDrmType(liveVideoInfo)) || TextUtils.isEmpty(liveVideoInfo.getDrmCkc())) {
            // DRM类型无效，或者DRM的CKC为空，都走非DRM流程
            TVKUrlMediaSource urlMediaSource = TVKMediaSourceFactory.createUrlMediaSource(playUrl);

            mediaSource = urlMediaSource;
            tpVideoInfoDescriptor = urlMediaSource;
        } else {
            // The DRM source is given the DRM type again, the CKC and the user's login cookie
            // along with the play URL.
            TVKTPAssetMediaSource tvktpAssetMediaSource = TVKMediaSourceFactory.createLiveDrmMediaSource(
                    getDrmType(liveVideoInfo),
                    playUrl,
                    liveVideoInfo.getDrmCkc(),
                    mInputParam.getUserInfo().getLoginCookie());

            mediaSource = tvktpAssetMediaSource;
            tpVideoInfoDescriptor = tvktpAssetMediaSource;
        }

        //直播回看未开启代理时不设置TPVideoInfo
        if (mRuntimeParam.isLiveBackPlay() && !TVKMediaPlayerConfig.PlayerConfig.live_back_play_use_proxy.getValue()) {
            mLogger.warn("live back play not use proxy and not need set TPVideoInfo");
        } else {
            // 需要设置TPVideoInfo
            ArrayList<TPDownloadParamData> tpDownloadParamDataList = buildTPDownloadParamDataListForLive(liveVideoInfo,
                    mInputParam.getFlowId());
            // The TPVideoInfo uses the stream vid as its file id, the same id already placed in
            // the download parameters.
            TPVideoInfo tpVideoInfo = new TPVideoInfo.Builder()
                    .fileId(liveVideoInfo.getVid())
                    .downloadParamList(tpDownloadParamDataList)
                    .build();
            tpVideoInfoDescriptor.setTPVideoInfo(tpVideoInfo);
        }

        // Only URL sources receive the CDN HTTP headers; DRM sources are returned without them.
        if (mediaSource instanceof TVKUrlMediaSource) {
            ((TVKUrlMediaSource) mediaSource).setHttpHeaders(mInputParam.getUserInfo().getCdnHttpHeader());
        }

        return mediaSource;
    }

    /**
     * Follows the same order as the failure path: look up, remove, preprocess, then build the
     * source and notify. Removing first means a repeated callback for this id is ignored.
     */
    private void onLiveVideoInfoRespSuccess(int requestId, TVKLiveVideoInfo liveVideoInfo) {
        /*
         * 取出请求参数
         */
        final InputRequestParam inputParam = getRequestParam(requestId);
        if (inputParam == null) {
            mLogger.warn("onLiveVideoInfoRespSuccess, requestId=" + requestId + " getInputReqParam=null, request may be cancelled");
            return;
        }

        //移除请求参数
        removeRequestParam(requestId);

        // If preprocessing returns false, no media source is built and the outer listener is not
        // called.
        if (!preprocessOnCGISuccess(requestId, liveVideoInfo)) {
            return;
        }

        ITVKMediaSource mediaSource = generateMediaSource(liveVideoInfo);

        mOnNetVideoInfoListener.onSuccess(requestId, mediaSource, liveVideoInfo);
    }

    @Override
    public void cancelRequest(int requestId) {
        mLiveInfoGetter.cancel(requestId);

        // Dropping the parameters makes any callback that still arrives for this id stop at the
        // null check.
        removeRequestParam(requestId);
    }

    @Override
    public int requestNetVideoInfo(@NonNull TVKMediaPlayInfo tvkMediaPlayInfo,
                                   @NonNull TVKRequestOption option,
                                   @NonNull TVKUITaskContext uiTaskContext) {
        int requestId;

        // Play type 1 calls requestLiveInfo and type 6 calls requestLivePidInfo on whichever
        // getter the constructor chose; the choice of getter depended on the asset, not on the
        // play type.
        switch (tvkMediaPlayInfo.getPlayerVideoInfo().getPlayType()) {
            case 1:
                requestId = mLiveInfoGetter.requestLiveInfo(tvkMediaPlayInfo, option, uiTaskContext);
                break;

            case 6:
                requestId = mLiveInfoGetter.requestLivePidInfo(tvkMediaPlayInfo, option, uiTaskContext);
                break;

            default:
                requestId = -1;

                mLogger.debug("requestNetVideoInfo, unhandled playType=" + tvkMediaPlayInfo.getPlayerVideoInfo().getPlayType());
                break;
        }

        // -1 marks an unhandled type, so no parameters are stored and the caller receives -1
        // unchanged.
        if (requestId != -1) {
            final InputRequestParam requestParam = new InputRequestParam(tvkMediaPlayInfo, option, uiTaskContext);
            putRequestParam(requestId, requestParam);
        }
        return requestId;
    }
}

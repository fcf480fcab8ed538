/*
 * Fetches playback info for offline download of one video and reports it to a listener.
 * setParameter must be called first to store the guid, vid and user key. Then getPlayInfo builds a
 * request from the user, video, format and request type. It runs that request through a new
 * OfflineUrlTask together with a feature group built once and shared. The task's result reaches
 * the listener given to that call. One PlayerEvent per instance is shared by the logger and every
 * task, and it is reset on each request.
 */
package com.tencent.qqlive.tvkplayer.vinfo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.ITVKOfflineUrlMgr;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.common.PlayerEvent;
import com.tencent.qqlive.tvkplayer.common.TVKPlayerError;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.TVKFeatureFactory;
import com.tencent.qqlive.tvkplayer.qqliveasset.feature.TVKPlayerFeatureGroup;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.CodecUtils;
import com.tencent.qqlive.tvkplayer.vinfo.api.OfflineRequestFactory;
import com.tencent.qqlive.tvkplayer.vinfo.api.OfflineUrlTask;
import com.tencent.qqlive.tvkplayer.vinfo.api.LiveRequestInfo;
import com.tencent.qqlive.tvkplayer.vinfo.api.feature.OfflineFeature;

import java.util.ArrayList;

/**
 * <p>获取离线播放信息入口
 *
 */
public class OfflineUrlManager implements ITVKOfflineUrlMgr {
    @NonNull
    private static final TVKPlayerFeatureGroup featureGroup;

    static {
        // Built once when the class loads, so every instance passes the same offline-download
        // feature list to its tasks.
        ArrayList<OfflineFeature> array = new ArrayList<>();
        array.addAll(TVKFeatureFactory.createVodFeatureListForOfflineDownload());
        featureGroup = new TVKPlayerFeatureGroup(array);
    }

    @NonNull
    private final PlayerEvent dataSource = new PlayerEvent();
    @NonNull
    private final Logger2 logger = new TagLogger(dataSource, "TVKOfflineUrlMgr");
    @NonNull
    private Context context;
    @NonNull
    private ITVKOfflineUrlListener listener;
    // 请求参数，由setParameter设置
    @Nullable
    private OfflineUrlTask.RequestParams params;

    public OfflineUrlManager(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public int getPlayInfo(@NonNull TVKUserInfo userInfo, @NonNull TVKPlayerVideoInfo videoInfo,
                           @NonNull String fmt, int rft, @NonNull ITVKOfflineUrlListener listener) {
        // The field is overwritten on every call, but results are delivered through the listener
        // captured in createCallback, not through this field.
        this.listener = listener;
        // Requires setParameter beforehand, otherwise the call throws. The listener field has
        // already been replaced at this point.
        if (null == params) {
            throw new IllegalArgumentException("Parameter is null!!!");
        }
        if (TextUtils.isEmpty(videoInfo.getVid())) {
            throw new IllegalArgumentException("vid is empty!!!");
        }

        // Clears the shared event state before the logger and the new task read it for this
        // request.
        dataSource.reset();
        logger.logDebug("getPlayInfo vid:" + videoInfo.getVid());

        // A new task is created for each call, so concurrent requests do not share a task.
        OfflineUrlTask task = OfflineRequestFactory.create(null);
        task.setDataSource(dataSource);
        task.setCallback(createCallback(listener));
        // Codec info is queried again on every request rather than cached.
        LiveRequestInfo request = new LiveRequestInfo.Builder(context, videoInfo, userInfo)
                .setFormat(fmt)
                .setRequestType(rft)
                .setCodecInfo(CodecUtils.getCodecInfo())
                .build();
        // Whatever execute returns is handed straight back to the caller of getPlayInfo.
        return task.execute(request, featureGroup, null,
                params);
    }

    /**
     * Results are sent to the listener of the getPlayInfo call that started the request, so an
     * older request that finishes late still reports to its own listener.
     */
    private OfflineUrlTask.OfflineUrlCallback createCallback(@NonNull final ITVKOfflineUrlListener requestListener) {
        return new OfflineUrlTask.OfflineUrlCallback() {
            @Override
            public void onFailure(int requestId, @NonNull TVKPlayerError error) {
                // Unpacks the error object into the listener's separate code, message, detail and
                // extra arguments.
                requestListener.onFailure(requestId, error.getCode(), error.getMsg(),
                        error.getDetail(), error.getExtra());
            }

            @Override
            public void onSuccess(int requestId, @NonNull TVKVodVideoInfo videoInfo) {
                requestListener.onSuccess(requestId, videoInfo);
            }
        };
    }

    @Override
    public void setParameter(String guid, String vid, String userKey) {
        // Replaces any earlier parameters. The new values apply to every later getPlayInfo call
        // until this is called again.
        params = new OfflineUrlTask.RequestParams(guid, vid, userKey);
    }
}

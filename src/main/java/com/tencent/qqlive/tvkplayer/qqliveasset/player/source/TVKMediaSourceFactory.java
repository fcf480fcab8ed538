/*
 * Builds the playback sources handed to the player: plain URLs, file descriptors, a high-rail
 * source, clip tracks, nested HLS assets with preferred-track hints, and DRM assets. The DRM path
 * starts at the public live or VOD entry, which fills a DrmProperties holder. It then goes through
 * createDrmMediaSource to createDRMAsset, which picks a per-type builder that copies the holder's
 * fields into named DRM properties on the asset. For VOD DRM, the first key line found in the
 * directly delivered audio or video playlist text travels in that holder. Every method is static
 * and keeps no state between calls.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.player.source;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.SdkInfo;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.AppInfoUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.thumbplayer.api.TPCommonEnum;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.composition.ITPMediaAssetExtraParam;
import com.tencent.thumbplayer.api.composition.ITPMediaAssetOrderedMap;
import com.tencent.thumbplayer.api.composition.ITPMediaDRMAsset;
import com.tencent.thumbplayer.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.api.composition.ITPMediaTrackClip;
import com.tencent.thumbplayer.api.composition.TPMediaCompositionFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放媒体源工厂类
 */
public class TVKMediaSourceFactory {
    private static final String TAG = "TVKTPAssetMediaSourceFactory";

    /**
     * Carries DRM settings from the public entry points to the per-type asset builders. licenseUrl
     * and licenseStandardization are fixed at construction. loginCookie and extXKey default to
     * empty strings, so builders can test them with TextUtils.isEmpty without separate null
     * handling.
     */
    public static class DrmProperties {
        public final String licenseUrl;

        public final boolean licenseStandardization;
        public String loginCookie = "";
        public String extXKey = "";

        public DrmProperties(String licenseUrl, boolean licenseStandardization) {
            this.licenseUrl = licenseUrl;
            this.licenseStandardization = licenseStandardization;
        }
    }

    @NonNull
    private static ITPMediaDRMAsset createDRMAsset(@TPCommonEnum.TP_DRM_TYPE int drmType, @NonNull String mediaURL,
                                                   @NonNull DrmProperties drmProperties) {
        // Types 0 and 3 get populated assets. Any other type gets a bare DRM asset with no
        // properties set, so the license URL, cookie and key in drmProperties are not passed on
        // for it.
        switch (drmType) {
            case 0:
                return createWidevineSystemDrmAsset(mediaURL, drmProperties);
            case 3:
                return createSelfChinaDrmAsset(mediaURL, drmProperties);
            default:
                LogUtil2.i(TAG, "createDRMAsset, unhandled drm type=" + drmType);
                return TPMediaCompositionFactory.createMediaDRMAsset(drmType, mediaURL);
        }
    }

    @NonNull
    private static TVKTPAssetMediaSource createDrmMediaSource(@TPCommonEnum.TP_DRM_TYPE int drmType,
                                                              @NonNull String mediaURL,
                                                              @NonNull DrmProperties drmProperties) {
        ITPMediaDRMAsset mediaDRMAsset = createDRMAsset(drmType, mediaURL, drmProperties);
        return new TVKTPAssetMediaSource(mediaDRMAsset);
    }

    @NonNull
    public static TVKHighRailMediaSource createHighRailMediaSource(String domain, long timeStamp) {
        return new TVKHighRailMediaSource(domain, timeStamp);
    }

    @NonNull
    public static TVKTPAssetMediaSource createLiveDrmMediaSource(@TPCommonEnum.TP_DRM_TYPE int drmType,
                                                                 @NonNull String mediaURL,
                                                                 @NonNull String licenseUrl, String loginCookie) {
        // The license URL loses its last character before use, so "a/b?" becomes "a/b". An empty
        // licenseUrl makes substring throw StringIndexOutOfBoundsException. Live sources always
        // request license standardization and never carry an ext-x-key.
        DrmProperties drmProperties = new DrmProperties(licenseUrl.substring(0, licenseUrl.length() - 1), true);
        drmProperties.loginCookie = loginCookie == null ? "" : loginCookie;
        return createDrmMediaSource(drmType, mediaURL, drmProperties);
    }

    /**
     * Wraps the play URL in a single asset and attaches hints telling the player which variant or
     * renditions to prefer inside the nested playlist. Each hint is added only when the current
     * definition, audio track or subtitle exists and is marked avs separate. The extra param is
     * attached even if no hint was added.
     */
    public static TVKTPAssetMediaSource createNestM3u8AVSMediaSource(@NonNull TVKVodVideoInfo vodVideoInfo) {
        ITPMediaAssetExtraParam extraParam = TPMediaCompositionFactory.createMediaAssetExtraParam();

        // video avs separate
        if (vodVideoInfo.getCurDefinition() != null && vodVideoInfo.getCurDefinition().isAvsSeparate()) {
            // If the bandwidth or frame-rate getter returns a null object, String.valueOf turns it
            // into the text "null", which getVideoMediaAssetOrderedMap then filters out.
            ITPMediaAssetOrderedMap orderedMap = getVideoMediaAssetOrderedMap(
                    String.valueOf(vodVideoInfo.getCurDefinition().getVideoBandwidth()),
                    vodVideoInfo.getCurDefinition().getM3u8Resolution(),
                    String.valueOf(vodVideoInfo.getCurDefinition().getVfps()));
            extraParam.setExtraObject("preferred_video", orderedMap);
        }

        // audio avs separate
        if (vodVideoInfo.getCurAudioTrack() != null && vodVideoInfo.getCurAudioTrack().isAvsSeparate()) {
            String audioShowName = vodVideoInfo.getCurAudioTrack().getAudioShowName();
            ITPMediaAssetOrderedMap orderedMap = TPMediaCompositionFactory.createMediaAssetOrderedMap();
            // Audio and subtitle renditions are both matched by name under the same map key. The
            // two hints differ only in the extra-object key they are stored under.
            orderedMap.addKeyValue("hls_track_name", audioShowName);
            extraParam.setExtraObject("preferred_audio", orderedMap);
        }

        //subtitle avs separate
        if (vodVideoInfo.getCurSubtitle() != null && vodVideoInfo.getCurSubtitle().isAvsSeparate()) {
            String subtitleName = vodVideoInfo.getCurSubtitle().getName();
            ITPMediaAssetOrderedMap orderedMap = TPMediaCompositionFactory.createMediaAssetOrderedMap();
            orderedMap.addKeyValue("hls_track_name", subtitleName);
            extraParam.setExtraObject("preferred_subtitle", orderedMap);
        }

        // create media asset
        ITPMediaAsset mediaAsset = TPMediaCompositionFactory.createMediaUrlAsset(vodVideoInfo.getPlayUrl());
        mediaAsset.setExtraParam(extraParam);
        return new TVKTPAssetMediaSource(mediaAsset);
    }


    @NonNull
    public static TVKFDMediaSource createPfdMediaSource(@NonNull ParcelFileDescriptor pfd) {
        return new TVKFDMediaSource(pfd);
    }

    @NonNull
    private static ITPMediaDRMAsset createSelfChinaDrmAsset(String mediaURL, @NonNull DrmProperties drmProperties) {
        ITPMediaDRMAsset drmAsset = TPMediaCompositionFactory.createMediaDRMAsset(3,
                mediaURL);
        drmAsset.setDrmProperty("drm_property_license_url", drmProperties.licenseUrl);
        drmAsset.setDrmProperty("drm_property_provision_url", TVKMediaPlayerConfig.PlayerConfig.provision_url.getValue());

        // With no application context the save path is set to an empty string rather than left
        // unset.
        File drmCacheDir = null;
        Context context = TVKCommParams.getApplicationContext();
        if (context != null) {
            drmCacheDir = new File(context.getCacheDir(), ChinaDRMCacheDir);
        }

        drmAsset.setDrmProperty("drm_property_save_path",
                (null == drmCacheDir) ? "" : drmCacheDir.getAbsolutePath());
        drmAsset.setDrmProperty("drm_property_guid", TVKCommParams.getStaGuid());

        drmAsset.setDrmProperty("drm_property_platform", SdkInfo.getPlatform());
        drmAsset.setDrmProperty("drm_property_app_ver", AppInfoUtil.getAppVersionName(TVKCommParams.getApplicationContext()));
        // A null or an empty cookie both become an empty string. licenseStandardization and
        // extXKey are not applied for this DRM type.
        drmAsset.setDrmProperty("drm_property_cookie", TextUtils.isEmpty(drmProperties.loginCookie) ? "" : drmProperties.loginCookie);

        return drmAsset;
    }

    @NonNull
    public static TVKUrlMediaSource createUrlMediaSource(@NonNull String url) {
        return new TVKUrlMediaSource(url);
    }

    @NonNull
    public static TVKUrlMediaSource createUrlMediaSource(@NonNull String url, @Nullable String fileID, TVKPlayerVideoInfo playerVideoInfo) {
        return new TVKUrlMediaSource(url, fileID, playerVideoInfo);
    }

    /**
     * 根据视频片段列表构建播放资源
     *
     * @param playerTag    播放器标识
     * @param vodVideoInfo 点播信息结构体
     * @return 播放资源
     */
    @Nullable
    public static TVKTPAssetMediaSource createVodClipMediaSource(@NonNull String playerTag, @NonNull TVKVodVideoInfo vodVideoInfo) {
        if (vodVideoInfo.getSectionList() == null) {
            LogUtil2.e(playerTag, "createTPAssetMediaSourceForClipVideo section is null");
            return null;
        }

        if (vodVideoInfo.getSectionList().isEmpty()) {
            LogUtil2.e(playerTag, "createTPAssetMediaSourceForClipVideo section size is 0");
            return null;
        }
        ITPMediaTrack mediaTrack = TPMediaCompositionFactory.createMediaTrack(1);
        // In preview mode only the first getPreviewClipCount sections are used; otherwise every
        // section is. For example, a preview count of 2 over 5 sections builds a track from
        // sections 0 and 1, and a count of 0 from either branch returns null.
        int previewClipCount = 0;
        if (vodVideoInfo.isPreview()) {
            previewClipCount = vodVideoInfo.getPreviewClipCount();
        } else {
            previewClipCount = vodVideoInfo.getSectionList().size();
        }
        if (previewClipCount == 0) {
            LogUtil2.e(playerTag, "createTPAssetMediaSourceForClipVideo previewClipCount is 0 ");
            return null;
        }

        for (int i = 0; i < previewClipCount; i++) {
            TVKVodVideoInfo.Section info = vodVideoInfo.getSectionList().get(i);
            String clipUrl = info.getUrl();
            // A single clip with an empty URL aborts the whole build and returns null, so no
            // partial track is ever produced.
            if (TextUtils.isEmpty(clipUrl)) {
                LogUtil2.i(playerTag, "createTPAssetMediaSourceForClipVideo section url is empty ");
                return null;
            }
            ITPMediaTrackClip mediaTrackClip = TPMediaCompositionFactory.createMediaTrackClip(clipUrl,
                    1, 0, 0);
            // The section duration is scaled by 1000 into milliseconds, so 12 becomes 12000. The
            // long cast drops any fraction left after scaling.
            mediaTrackClip.setOriginalDurationMs((long) (info.getDuration() * 1000));
            mediaTrack.addTrackClip(mediaTrackClip);
        }

        return new TVKTPAssetMediaSource(mediaTrack);
    }

    /**
     * 创建点播 drm 的媒体资源
     *
     * @param drmType          drm 类型
     * @param licenseUrl       证书服务器地址
     * @param loginCookie      登录串
     * @param vodVideoInfo     点播信息带着带内 key
     * @return 结果资源
     */
    @NonNull
    public static TVKTPAssetMediaSource createVodDrmMediaSource(@TPCommonEnum.TP_DRM_TYPE int drmType,
                                                                @NonNull String url,
                                                                @NonNull String licenseUrl, String loginCookie,
                                                                @NonNull TVKVodVideoInfo vodVideoInfo) {
        // VOD differs from live in two ways: it reads the standardization flag from player config,
        // and it searches the delivered playlists for a key line.
        boolean standardization = TVKMediaPlayerConfig.PlayerConfig.vod_widevine_standard_enable.getValue();
        // Same last-character trim of the license URL as in the live path.
        DrmProperties drmProperties = new DrmProperties(licenseUrl.substring(0, licenseUrl.length() - 1), standardization);
        drmProperties.loginCookie = loginCookie == null ? "" : loginCookie;
        List<String> m3u8List = getDirectVideoAndAudioM3u8(vodVideoInfo);
        String extXKey = parseExtXKeyTagFromM3u8(m3u8List);
        // An empty result keeps the default empty extXKey, so no ext-x-key property is set on the
        // asset later.
        if (!TextUtils.isEmpty(extXKey)) {
            drmProperties.extXKey = extXKey;
        }
        return createDrmMediaSource(drmType, url, drmProperties);
    }

    @NonNull
    private static ITPMediaDRMAsset createWidevineSystemDrmAsset(String mediaURL,
                                                                 @NonNull DrmProperties drmProperties) {
        // License URL, provision URL and the standardization flag (as "1" or "0") are always set.
        // The key line is passed only when one was found, and the login cookie is not forwarded
        // for this type.
        ITPMediaDRMAsset drmAsset = TPMediaCompositionFactory.createMediaDRMAsset(
                0, mediaURL);
        drmAsset.setDrmProperty("drm_property_license_url", drmProperties.licenseUrl);
        drmAsset.setDrmProperty("drm_property_provision_url", TVKMediaPlayerConfig.PlayerConfig.provision_url.getValue());
        drmAsset.setDrmProperty("drm_property_license_standardization",
                drmProperties.licenseStandardization ? "1" : "0");
        if (!TextUtils.isEmpty(drmProperties.extXKey)) {
            drmAsset.setDrmProperty("drm_property_ext_x_key", drmProperties.extXKey);
        }
        return drmAsset;
    }

    @NonNull
    private static List<String> getDirectVideoAndAudioM3u8(TVKVodVideoInfo vodVideoInfo) {
        // Takes at most one playlist text from each list, always the first entry, and skips empty
        // texts. Audio is added before video, so the result holds zero to two strings. This order
        // decides which playlist parseExtXKeyTagFromM3u8 searches first.
        List<String> directM3u8List = new ArrayList<>();

        if (!vodVideoInfo.getAudioM3u8List().isEmpty()) {
            TVKVodVideoInfo.DirectM3u8Info audioM3u8 = vodVideoInfo.getAudioM3u8List().get(0);
            if (!TextUtils.isEmpty(audioM3u8.getM3u8Content())) {
                directM3u8List.add(audioM3u8.getM3u8Content());
            }
        }

        if (!vodVideoInfo.getVideoM3u8List().isEmpty()) {
            TVKVodVideoInfo.DirectM3u8Info videoM3u8 = vodVideoInfo.getVideoM3u8List().get(0);
            if (!TextUtils.isEmpty(videoM3u8.getM3u8Content())) {
                directM3u8List.add(videoM3u8.getM3u8Content());
            }
        }

        return directM3u8List;
    }

    /**
     * Adds only the attributes that are present: empty, null or the literal text "null" in any
     * letter case are skipped, so the map may end up empty. Keys go in bandwidth, resolution,
     * frame-rate order.
     */
    private static ITPMediaAssetOrderedMap getVideoMediaAssetOrderedMap(String bandWith, String resolution, String frameRate) {
        ITPMediaAssetOrderedMap orderedMap = TPMediaCompositionFactory.createMediaAssetOrderedMap();
        if (!TextUtils.isEmpty(bandWith) && !"null".equalsIgnoreCase(bandWith)) {
            orderedMap.addKeyValue("hls_track_bandwidth", bandWith);
        }
        if (!TextUtils.isEmpty(resolution) && !"null".equalsIgnoreCase(resolution)) {
            orderedMap.addKeyValue("hls_track_resolution", resolution);
        }
        if (!TextUtils.isEmpty(frameRate) && !"null".equalsIgnoreCase(frameRate)) {
            orderedMap.addKeyValue("hls_track_framerate", frameRate);
        }
        return orderedMap;
    }

    @NonNull
    private static String parseExtXKeyTagFromM3u8(List<String> directM3u8List) {
        if (directM3u8List == null) {
            return "";
        }

        // Returns the whole first line declaring a key method other than NONE, scanning playlists
        // in list order and lines top to bottom. A "#EXT-X-KEY:METHOD=NONE" line is skipped, while
        // a line with any other method is returned at once. An IOException ends only the current
        // playlist and the loop moves on.
        for (String m3u8 : directM3u8List) {
            if (TextUtils.isEmpty(m3u8)) {
                continue;
            }
            BufferedReader bufferedReader = new BufferedReader(new StringReader(m3u8));
            try {
                String readLine;
                while ((readLine = bufferedReader.readLine()) != null) {
                    if (!readLine.isEmpty() && readLine.contains("#EXT-X-KEY:METHOD=") && !readLine.contains("METHOD=NONE")) {
                        LogUtil2.i(TAG, "parseExtXKeyTagFromM3u8, " + readLine);
                        return readLine;
                    }
                }
            } catch (IOException e) {
                LogUtil2.e(TAG, "parseExtXKeyTagFromM3u8 exception.");
            }
        }

        LogUtil2.i(TAG, "parseExtXKeyTagFromM3u8, #EXT-X-KEY tag not found.");
        return "";
    }

    /**
     * Subdirectory of the app cache directory used as the save path for type 3 DRM assets.
     */
    private static final String ChinaDRMCacheDir = "chinadrm";
    private static final String EMPTY_SPLIT = "null";
    private static final int M3U8_KEY_LENGTH = 3;
}

/*
 * Turns a VOD video-info response into the parameter objects a download proxy needs.
 * buildTPDownloadParamDataListForVod is the entry point: it reads the download type and produces
 * one entry for an HLS stream, one entry per section for sectioned files, or one entry for a
 * single file. Every entry starts as a fresh copy from buildCommonParamDataForVod. That method
 * derives a proxy file id, the definition bitrate list and any PCDN lists, and later steps may
 * overwrite its fields per entry.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVKTPDownloadParamDataBuilder {
    private static final int BYTE_TO_BIT = 8;
    /**
     * Map keys used in each secondary-playlist entry. They pair a playlist's key id with its m3u8
     * text.
     */
    private static final String DOWNLOAD_PARAM_KEY_KEY_ID = "keyid";
    private static final String DOWNLOAD_PARAM_KEY_M3U8 = "m3u8";

    /**
     * Builds a new object on every call, so sectioned downloads can override size, duration and
     * file id per section without affecting each other. vodParams.vodVideoInfo is dereferenced
     * immediately and must not be null.
     */
    private static TPDownloadParamData buildCommonParamDataForVod(@NonNull TVKBuildDownloadParams vodParams) {
        TVKVodVideoInfo vodVideoInfo = vodParams.vodVideoInfo;
        String definition = vodParams.definition;
        TPDownloadParamData commonData = new TPDownloadParamData();
        commonData.setCurrentFormat(vodVideoInfo.getSelectedDefn());
        commonData.setCurrentFormatID(vodVideoInfo.getSelectedDefnId());
        commonData.setDownloadFileID(buildFileIdForDLProxy(vodVideoInfo, definition));
        commonData.setVid(vodVideoInfo.getVid());
        commonData.setFileSize(vodVideoInfo.getSelectedFileSize());
        // The whole-video duration is scaled by 1000 as a long, in the same unit as the section
        // durations set later.
        commonData.setFileDuration(vodVideoInfo.getDuration() * 1000L);
        commonData.setUrlExpireTime(vodVideoInfo.getCt());
        // The extra-param flag is the inverse of the free-flow flag: true when the URL is not a
        // free-network-flow URL.
        commonData.setExtraParam(!vodVideoInfo.isFreeNetFlowUrl());
        commonData.setBase(vodVideoInfo.getBase());
        LogUtil2.log("TVKPlayer", "m3u8:" + vodVideoInfo.getM3u8());
        commonData.setM3u8(vodVideoInfo.getM3u8());
        commonData.setLinkVid(vodVideoInfo.getLnk());
        commonData.setFp2p(vodVideoInfo.getFp2p());
        commonData.setTestid(vodVideoInfo.getTestId());
        commonData.setTm(vodVideoInfo.getTm());
        commonData.setBandwidthLevel(vodVideoInfo.getBandwidthLevel());

        // When a master playlist exists, its content replaces the plain m3u8 set above. The
        // variant, audio and subtitle playlists travel separately as secondary entries.
        if (null != vodVideoInfo.getMasterM3u8Info()) {
            commonData.setM3u8(vodVideoInfo.getMasterM3u8Info().getM3u8Content());
            commonData.setSecondaryM3u8List(convertToDownloadParamsWithSecondaryM3u8(vodVideoInfo));
        }

        // A null userInfo yields an empty definition list rather than a failure.
        fillDefInfoIntoDownloadParamData(vodParams.userInfo, vodVideoInfo, commonData);
        commonData.setSelfAdaption(vodParams.isSelfAdaption);
        commonData.setFlowId(vodParams.flowId);

        // The two lists are parallel: index i of the vt list belongs to the URL at index i. Both
        // stay unset when there are no PCDN infos.
        if (null != vodVideoInfo.getPcdnInfos() && !vodVideoInfo.getPcdnInfos().isEmpty()) {
            ArrayList<Integer> vtList = new ArrayList<>();
            ArrayList<String> pcdnUrlList = new ArrayList<>();
            for (TVKVodVideoInfo.TVKVideoPcdnInfo pcdnInfo : vodVideoInfo.getPcdnInfos()) {
                vtList.add(pcdnInfo.getVt());
                pcdnUrlList.add(pcdnInfo.getUrl());
            }

            commonData.setPcdnVtList(vtList);
            commonData.setPcdnUrlList(pcdnUrlList);
        }
        return commonData;
    }

    /**
     * 构建下载代理资源id
     *
     * @param vodVideoInfo 点播信息
     * @param definition   清晰度
     * @return 下载代理的资源id
     */
    public static String buildFileIdForDLProxy(TVKVodVideoInfo vodVideoInfo, String definition) {
        String fileId;

        // Types 3 and 8 are treated as HLS, and 1 and 4 as HTTP. Any other type falls back to
        // "vid.defnId". For example, vid "abc" with defn id 2 gives "abc.2". For sectioned types,
        // each section later replaces this id with its own vbkey id.
        if (3 == vodVideoInfo.getDownloadType() ||
                8 == vodVideoInfo.getDownloadType()) { // hls
            fileId = buildHlsProxyResId(vodVideoInfo);
        } else if (1 == vodVideoInfo.getDownloadType() ||
                4 == vodVideoInfo.getDownloadType()) { // http
            fileId = buildHttpProxyResId(vodVideoInfo, definition);
        } else {
            fileId = vodVideoInfo.getVid() + "." + vodVideoInfo.getSelectedDefnId();
        }

        return fileId;
    }

    /**
     * 构建HLS下载代理的资源id
     *
     * @param vodVideoInfo 点播信息
     * @return hls下载代理的资源id
     */
    private static String buildHlsProxyResId(TVKVodVideoInfo vodVideoInfo) {
        StringBuilder fileId = new StringBuilder();
        String keyID;
        // With a master playlist the id is the master key id alone, with no ".hls" suffix. Without
        // one, the id is "keyid.hls", or "vid.defnId.hls" when keyid is empty. For example, vid
        // "abc" with defn id 2 and no keyid gives "abc.2.hls".
        if (null != vodVideoInfo.getMasterM3u8Info()) {
            keyID = vodVideoInfo.getMasterM3u8Info().getKeyId();
            fileId.append(keyID);
        } else {
            if (TextUtils.isEmpty(vodVideoInfo.getKeyid())) {
                fileId.append(vodVideoInfo.getVid());
                fileId.append(".");
                fileId.append(vodVideoInfo.getSelectedDefnId());
                fileId.append(".");
                fileId.append("hls");
            } else {
                keyID = vodVideoInfo.getKeyid();
                fileId.append(keyID);
                fileId.append(".");
                fileId.append("hls");
            }
        }
        return fileId.toString();
    }

    /**
     * 构建Http下载代理的资源id
     *
     * @param vodVideoInfo 点播信息
     * @param definition   清晰度
     * @return http下载代理的资源id
     */
    private static String buildHttpProxyResId(TVKVodVideoInfo vodVideoInfo, String definition) {
        StringBuilder fileId = new StringBuilder();
        // For sectioned files the id always uses the selected definition and ignores the
        // definition argument.
        if (vodVideoInfo.getSectionNum() > 0) {
            fileId.append(vodVideoInfo.getVid());
            fileId.append(".");
            fileId.append(vodVideoInfo.getSelectedDefn());
        } else {
            fileId.append(vodVideoInfo.getVid());
            fileId.append(".");
            // An empty or null requested definition falls back to the selected definition. For
            // example, vid "abc" with definition "shd" gives "abc.shd".
            if (TextUtils.isEmpty(definition)) {
                fileId.append(vodVideoInfo.getSelectedDefn());
            } else {
                fileId.append(definition);
            }
            // Preview ids get the current time in milliseconds appended. Calls made in different
            // milliseconds therefore produce different ids, such as "abc.shd.1700000000000".
            if (vodVideoInfo.isPreview()) {
                fileId.append(".");
                fileId.append(System.currentTimeMillis());
            }

        }

        return fileId.toString();
    }

    /**
     * Produces one two-key map per playlist, in a fixed order: all video playlists, then audio,
     * then subtitles. A new map is created per playlist, so the list entries never share state.
     */
    private static List<Map<String, String>> convertToDownloadParamsWithSecondaryM3u8(TVKVodVideoInfo vodVideoInfo) {
        List<Map<String, String>> downloadParams = new ArrayList<>();
        Map<String, String> keyIdM3U8 = null;
        for (TVKVodVideoInfo.DirectM3u8Info directM3u8Info : vodVideoInfo.getVideoM3u8List()) {
            keyIdM3U8 = new HashMap<>();
            keyIdM3U8.put(DOWNLOAD_PARAM_KEY_KEY_ID, directM3u8Info.getKeyId());
            keyIdM3U8.put(DOWNLOAD_PARAM_KEY_M3U8, directM3u8Info.getM3u8Content());
            downloadParams.add(keyIdM3U8);
        }

        for (TVKVodVideoInfo.DirectM3u8Info directM3u8Info : vodVideoInfo.getAudioM3u8List()) {
            keyIdM3U8 = new HashMap<>();
            keyIdM3U8.put(DOWNLOAD_PARAM_KEY_KEY_ID, directM3u8Info.getKeyId());
            keyIdM3U8.put(DOWNLOAD_PARAM_KEY_M3U8, directM3u8Info.getM3u8Content());
            downloadParams.add(keyIdM3U8);
        }

        for (TVKVodVideoInfo.DirectM3u8Info directM3u8Info : vodVideoInfo.getSubTitleM3u8List()) {
            keyIdM3U8 = new HashMap<>();
            keyIdM3U8.put(DOWNLOAD_PARAM_KEY_KEY_ID, directM3u8Info.getKeyId());
            keyIdM3U8.put(DOWNLOAD_PARAM_KEY_M3U8, directM3u8Info.getM3u8Content());
            downloadParams.add(keyIdM3U8);
        }

        return downloadParams;
    }

    /**
     * 填充清晰度信息
     *
     * @param userInfo  用户信息
     * @param vInfo     点播信息
     * @param paramData 下载信息
     */
    private static void fillDefInfoIntoDownloadParamData(TVKUserInfo userInfo, TVKNetVideoInfo vInfo,
                                                         TPDownloadParamData paramData) {

        List<Map<String, String>> defInfoList = new ArrayList();

        // Definitions are listed only when the duration is positive and a user is known. Otherwise
        // the proxy receives an empty list.
        if (vInfo.getDuration() > 0 && userInfo != null) {
            for (TVKNetVideoInfo.DefnInfo defnInfo : vInfo.getDefinitionList()) {
                // Skips entries with no name, the audio-only entry, and VIP-only definitions when
                // the user is not a VIP.
                if (TextUtils.isEmpty(defnInfo.getDefn()) || "audio".equalsIgnoreCase(defnInfo.getDefn()) ||
                        (defnInfo.isNeedVipCanPlay() && !userInfo.isVip())) { // 无效的码率不需要
                    continue;
                }
                Map<String, String> defData = new HashMap<>();
                defData.put("dl_param_name", defnInfo.getDefn());
                // The bitrate is the sum of the video and audio bandwidths, written as a decimal
                // string. For example, 1500 and 128 give "1628".
                defData.put("dl_param_bitrate", String.valueOf(
                        defnInfo.getVideoBandwidth() + defnInfo.getAudioBandwidth()));
                defInfoList.add(defData);
                // The same list object is passed each time, so the list the proxy sees grows as
                // later definitions are appended.
                paramData.setDefInfoList(defInfoList);
            }
        } else {
            paramData.setDefInfoList(defInfoList);
        }
    }

    /**
     * 构建点播下载代理的播放参数列表
     *
     * @param vodParams 点播下载参数
     * @return 下载代理的参数列表
     */
    public static ArrayList<TPDownloadParamData> buildTPDownloadParamDataListForVod(@NonNull TVKBuildDownloadParams vodParams) {
        TVKVodVideoInfo vodVideoInfo = vodParams.vodVideoInfo;
        String definition = vodParams.definition;
        long startPositionMs = vodParams.startPositionMs;
        long skipEndPositionMs = vodParams.skipEndPositionMs;

        ArrayList<TPDownloadParamData> paramDatas = new ArrayList<>();
        // HLS becomes a single entry with download type 3, carrying the CDN URL list and the start
        // and skip-end positions.
        if (vodVideoInfo.getDownloadType() == 3 ||
                vodVideoInfo.getDownloadType() == 8) { // vod m3u8
            TPDownloadParamData paramData = buildCommonParamDataForVod(vodParams);
            paramData.setDlType(3);
            paramData.setUrlCdnidList(vodVideoInfo.getCdnUrlList());
            paramData.setStarTimeMS((int) startPositionMs);
            paramData.setEndTimeMS((int) skipEndPositionMs);
            paramDatas.add(paramData);
        } else {
            // Types 4 and 5 produce one entry per section, with download type 2. Each entry
            // replaces the common size, duration and file id with the section's own values. The
            // clip count is the total number of sections, and the clip number is the section's own
            // index.
            if (vodVideoInfo.getDownloadType() == 4
                    || vodVideoInfo.getDownloadType() == 5) { // 分段下载，每段一个参数
                int sectionsNum = vodVideoInfo.getSectionList().size();
                for (TVKVodVideoInfo.Section section : vodVideoInfo.getSectionList()) {
                    TPDownloadParamData paramData = buildCommonParamDataForVod(vodParams);
                    paramData.setDlType(2);
                    paramData.setFileSize(section.getSize());
                    // The section duration is scaled by 1000 as a double and then truncated to a
                    // long. For example, 12.3456 gives 12345.
                    paramData.setFileDuration((long) (section.getDuration() * 1000.0));
                    paramData.setClipNo(section.getIdx());
                    paramData.setClipCount(sectionsNum);
                    paramData.setFileMD5(section.getCmd5());
                    paramData.setUrlCdnidList(section.getUrlList());
                    paramData.setDownloadFileID(section.getVbkeyId());
                    paramData.setStarTimeMS((int) startPositionMs);
                    paramData.setEndTimeMS((int) skipEndPositionMs);
                    paramDatas.add(paramData);
                }
            } else {
                // Every other type becomes one whole-file entry with download type 1.
                TPDownloadParamData paramData = buildCommonParamDataForVod(vodParams);
                paramData.setDlType(1);
                paramData.setUrlCdnidList(vodVideoInfo.getCdnUrlList());
                paramData.setPlayDefinition(definition);
                paramData.setStarTimeMS((int) startPositionMs);
                paramData.setEndTimeMS((int) skipEndPositionMs);
                paramDatas.add(paramData);
            }
        }

        // Applies the requested definition to every entry, whatever branch created it.
        for (TPDownloadParamData TPDownloadParamData : paramDatas) {
            TPDownloadParamData.setPlayDefinition(definition);
        }

        return paramDatas;
    }

    /**
     * Input bundle for the builder, filled by the caller before building. vodVideoInfo is
     * required. The start and skip-end positions are copied into every produced entry.
     */
    public static class TVKBuildDownloadParams {
        /**
         * 依赖的点播视频信息
         */
        public TVKVodVideoInfo vodVideoInfo;
        /**
         * 播放信息
         */
        public TVKPlayerVideoInfo playerVideoInfo;
        /**
         * 清晰度
         */
        public String definition;
        /**
         * 用户信息
         */
        public TVKUserInfo userInfo;
        /**
         * 标记是否自适应
         */
        public boolean isSelfAdaption;
        /**
         * 开始下载的位置
         */
        public long startPositionMs;
        /**
         * 结束下载的位置
         */
        public long skipEndPositionMs;
        /**
         * 下载流水号
         */
        public String flowId;
    }
}

/*
 * Decides, from the player info, the request type and the requested definition, whether video info
 * should come from an offline download record or from the CGI cache, and fetches offline records
 * through a ProxyCacheListener. VodInfoRequest queries needOfflineRequest and isCacheEnabled
 * before going online. After an online answer, it asks getHigherDefinitionFromProxy whether a
 * downloaded record exists in a higher definition. All state is fixed at construction except the
 * logger session.
 */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;
import com.tencent.qqlive.tvkplayer.common.PlayerEvent;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.EthernetUtil;
import com.tencent.qqlive.tvkplayer.vinfo.api.ProxyCacheListener;

import java.util.List;

public class VodProxyCache {
    private final Logger2 logger = new TagLogger(null, "TVKVodProxyCache");
    @NonNull
    private TVKPlayerVideoInfo playerInfo;
    private int requestType;
    private String definition;
    private ProxyCacheListener proxyCacheListener;

    public VodProxyCache(@NonNull TVKPlayerVideoInfo playerInfo, int requestType, String definition, ProxyCacheListener proxyCacheListener) {
        this.playerInfo = playerInfo;
        this.requestType = requestType;
        this.definition = definition;
        this.proxyCacheListener = proxyCacheListener;
    }

    /**
     * Needs both the global config switch and a non-empty vinfo_key_previd entry in the player's
     * config map.
     */
    private boolean isHigherDefinitionEnabled() {
        return TVKMediaPlayerConfig.PlayerConfig.cgi_use_higher_definition_from_proxy.getValue() && !TextUtils.isEmpty(playerInfo.getConfigMapValue("vinfo_key_previd", ""));
    }

    /**
     * Offline applies only to request type 2 with a non-empty vid and a concrete definition; an
     * empty or "auto" definition returns false.
     */
    public boolean needOfflineRequest() {
        return 2 == requestType && !TextUtils.isEmpty(playerInfo.getVid()) && !TextUtils.isEmpty(definition) && !"auto".equals(definition);
    }

    /**
     * Returns an empty string when no listener is set, which VodInfoRequest handles like a missing
     * record.
     */
    public String getOfflineCache() {
        String offlineVinfo = "";
        if (proxyCacheListener != null) {
            offlineVinfo = proxyCacheListener.getOfflineCache(playerInfo.getVid(), definition);
        } else {
            logger.logError("VOD CGI: video info process : offline video , cachecallback is null. vid:" + playerInfo.getVid());
        }
        return offlineVinfo;
    }

    /**
     * Cache lookups apply only to request type 0, so offline requests of type 2 never read the CGI
     * cache.
     */
    public boolean isCacheEnabled() {
        return TVKMediaPlayerConfig.PlayerConfig.is_use_cgi_cache_for_vod.getValue() && 0 == requestType;
    }

    public String getVid() {
        return playerInfo.getVid();
    }

    /**
     * Returns null when the feature is off, the vid is empty, there is no current definition, the
     * info is a preview, no higher downloaded definition exists, or there is no listener.
     * Otherwise it returns whatever the listener holds for the higher definition, which may itself
     * be empty.
     */
    public String getHigherDefinitionFromProxy(@NonNull TVKVodVideoInfo info) {
        if (!isHigherDefinitionEnabled()) {
            logger.logDebug("VOD CGI: getHigherDefinitionFromDLProxy, not need use highter definition, return null");
            return null;
        }
        if (TextUtils.isEmpty(info.getVid())) {
            logger.logDebug("VOD CGI: getHigherDefinitionFromDLProxy, vid is empty, return null");
            return null;
        }
        if (info.getCurDefinition() == null || TextUtils.isEmpty(info.getCurDefinition().getDefn())) {
            logger.logDebug("VOD CGI: getHigherDefinitionFromDLProxy, curDefn is empty, return null");
            return null;
        }
        if (info.isPreview()) {
            logger.logDebug("VOD CGI: getHigherDefinitionFromDLProxy, vod preview scene, return null");
            return null;
        }
        String curDef = info.getCurDefinition().getDefn();
        String higherDef = findOfflineCacheDef(info.getVid(), curDef);
        if (TextUtils.isEmpty(higherDef)) {
            logger.logDebug("VOD CGI: getHigherDefinitionFromDLProxy, higherDef is empty, return null");
            return null;
        }

        logger.logDebug("VOD CGI: getHigherDefinitionFromDLProxy, find higherDef=" + higherDef + " curDef=" + curDef);
        if (proxyCacheListener == null) {
            logger.logDebug("VOD CGI: getHigherDefinitionFromDLProxy, mProxyCacheListener is null, return null");
            return null;
        }
        String offlineVideoInfoStr = proxyCacheListener.getOfflineCache(info.getVid(), higherDef);
        logger.logDebug("VOD CGI: getHigherDefinitionFromDLProxy, video find" + " vid:" + info.getVid() + ", offlineVideoInfoStr:" + offlineVideoInfoStr);
        return offlineVideoInfoStr;
    }

    /**
     * Walks the higher definitions in the order EthernetUtil returns them and picks the first for
     * which the listener reports a positive recorded duration. With candidates A and B, where only
     * B reports 1200 ms, B is returned. Returns an empty string when none qualify or no listener
     * is set.
     */
    private String findOfflineCacheDef(String vidInfo, String requestDefinition) {

        logger.logDebug("VOD CGI: getOfflineCacheDef, vid=" + vidInfo + " curDef=" + requestDefinition);
        if (proxyCacheListener == null) {
            return "";
        }
        List<String> higherDefList = EthernetUtil.getHigherDefinitions(requestDefinition);
        if (higherDefList.isEmpty()) {
            return "";
        }
        logger.logDebug("VOD CGI: getOfflineCacheDef,  higherDefnList: " + higherDefList.toString());

        String higherDef = "";
        for (String def : higherDefList) {
            long duration = proxyCacheListener.getRecordDurationMs(vidInfo, def);
            if (duration > 0) {
                higherDef = def;
                break;
            }
        }

        return higherDef;
    }

    /**
     * Only sets the logger session; the listener itself is not stored.
     */
    public void setListener(@NonNull PlayerEvent listener) {
        logger.setSession(listener);
    }
}

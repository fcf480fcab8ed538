/*
 * Wraps either a running cloud device (sourceType 1) or an offline record (sourceType 2) behind
 * one set of getters. Rows can read the game name, icon, id and device id without checking which
 * source they came from. Most getters branch on sourceType and read the matching field. For
 * running devices, game details come from the device's business-info JSON, which is parsed on
 * first use and cached in bizInfo. Platform, play type and direction read only that parsed info
 * and fall back to fixed defaults while it is null.
 */
package elsavia.user.play;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;

import app.game.model.OfflineDevice;

public class PlayDeviceInfo {
    public GmCgDeviceInfo deviceInfo;
    public ZennoRioBizInfo bizInfo;
    public OfflineDevice offlineRecord;
    /**
     * Getters compare only against 1, so any other value, including the 0 left by the no-argument
     * constructor, takes the offline-record branch.
     */
    public int sourceType;

    /**
     * Read by the adapter to pick the device button's text; nothing shown here sets it.
     */
    public boolean opened;

    /**
     * Set from the device's current time for running devices; it stays 0 for offline records.
     */
    public long startTime;

    @Nullable
    public final ZennoRioBizInfo getGameBizInfo() {
        // Parses only while nothing is cached. If parsing yields null, bizInfo stays null and the
        // next call parses again.
        if (deviceInfo != null && bizInfo == null) {
            bizInfo = JsonUtil.fromJson2(deviceInfo.getBizInfo(), ZennoRioBizInfo.class);
        }
        return bizInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDeviceId() {
        return sourceType == 1 ? deviceInfo.getDeviceID() : offlineRecord.deviceID;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getGameIcon() {
        // Example: a running device without parsable info gives "", and an offline record gives
        // its szGameIcon.
        return sourceType == 1 ? getGameBizInfo() != null ? getGameBizInfo().getGameIcon() : "" : offlineRecord.szGameIcon;
    }

    public long getGameId() {
        // A running device without parsed info gives game id 0.
        return sourceType == 1 ? getGameBizInfo() != null ? getGameBizInfo().iGameId : 0L : offlineRecord.iGameID;
    }

    public String getGameName() {
        return sourceType == 1 ? getGameBizInfo() != null ? getGameBizInfo().getGameName() : "" : offlineRecord.szGameName;
    }

    public int getPlatform() {
        ZennoRioBizInfo biz = getGameBizInfo();
        if (biz == null) {
            // -1 is returned as the platform when no info is parsed.
            return -1;
        }
        return biz.getZennoRioPlatform();
    }

    public int getPlayType() {
        ZennoRioBizInfo biz = getGameBizInfo();
        if (biz == null) {
            return 2;
        }
        return biz.iPlayType;
    }

    public int getDirection() {
        ZennoRioBizInfo biz = getGameBizInfo();
        if (biz == null) {
            return 1;
        }
        // Direction comes from the parsed info's config, and 1 is the default when none is parsed.
        return biz.getZennoRioConfig().iDirection;
    }

    public int getLayoutMode() {
        ZennoRioBizInfo biz = getGameBizInfo();
        if (biz == null) {
            return 1;
        }
        return 1;
    }

    public GmCgDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public OfflineDevice getOfflineRecord() {
        return offlineRecord;
    }

    public String getControlKey() {
        return sourceType == 1 ? deviceInfo.getControlkey() : offlineRecord.session;
    }

    public PlayDeviceInfo() {
    }

    public PlayDeviceInfo(GmCgDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.sourceType = 1;
        // The device's current time is taken once here and later used as the end of the
        // running-time span.
        this.startTime = deviceInfo.getCurrentTime();
    }

    public PlayDeviceInfo(OfflineDevice offlineRecord) {
        this.offlineRecord = offlineRecord;
        this.sourceType = 2;
    }
}

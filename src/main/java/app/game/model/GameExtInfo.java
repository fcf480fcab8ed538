/*
 * Extra game attributes read from JSON, with nested icon, download and cover holders whose string
 * fields default to empty strings rather than null.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GameExtInfo {

    public IconInfo iconInfo = new IconInfo();

    public DownloadInfo downloadInfo = new DownloadInfo();

    public CoverInfo cover = new CoverInfo();

    public String szSubscribeUrl = "";

    public String szPublisher;
    public int iSupCloudHangUp; // 是否支持云挂子游戏 0:不支持 1:支持

    public List<?> banner = new ArrayList<>();

    public String backColor = "";

    public static class IconInfo {

        public String iconType = "";
        public String largeCardUrl = "";
        public String smallCardUrl = "";
        public String iconUrl = "";
        public int specialIcon = 0;
    }

    public static class CoverInfo {

    }

    public static class DownloadInfo {

        public String dtPlanToReleaseTime = "";
    }

    /**
     * Returns the parsed object, or a fresh default instance when JsonUtil.fromJson2 yields null,
     * so this method never returns null and the field defaults then apply.
     */
    public static GameExtInfo parseFromJson(String jsonStr) {
        GameExtInfo theGameExtInfo = JsonUtil.fromJson2(jsonStr, GameExtInfo.class);
        if (theGameExtInfo == null) {
            theGameExtInfo = new GameExtInfo();
        }
        return theGameExtInfo;
    }

    /**
     * Only the value 1 counts as supported; any other value, including an unset 0, reads as false.
     */
    public boolean isCloudHangUpSupported() {
        return iSupCloudHangUp == 1;
    }
}

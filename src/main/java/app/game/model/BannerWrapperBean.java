/*
 * Describes one banner entry whose details arrive as a JSON string in szContent. getContent parses
 * that string into a BannerContentBean on its first call and keeps the result in a private field
 * for later calls. The time window, order, channel and status fields, plus an attached GameInfo,
 * are read directly.
 */
package app.game.model;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.model.graphql.V1Banner;

import app.feed.model.GameInfo;

import java.util.List;

public class BannerWrapperBean {
    public String dtEndTime;
    public String dtStartTime;
    public int iBannerID;
    public int iChannel;  // 投放渠道
    public int iEnableStatus;
    public int iOrder;
    public String szContent;
    public GameInfo game;
    /**
     * Cache for getContent; it stays null until the first call.
     */
    private BannerContentBean content;

    // szContent 为 JSON，解析失败时返回空对象
    public BannerContentBean getContent() {
        // The empty bean stored after a parse failure also stops later reparsing; a null result
        // from fromJson is not cached, so the next call parses again.
        if (content == null) {
            try {
                content = JsonUtil.fromJson(szContent, BannerContentBean.class);
            } catch (JsonSyntaxException exception) {
                content = new BannerContentBean();
            }
        }
        return content;
    }

    public static class BannerContentBean {

        private String szImgUrl;
        private String szMaxVersion;
        private String szMinVersion;
        private String szUrl;
        private List<?> szType;
        private List<V1Banner.BannerContent.GameItem> gameList;
        public long iCommonFrameGameID;
        public int iHighFrame;
        public String szFrontUrl;
        public String szContractUrl;
        private Long currentTime;
        private String szPopType; // 弹窗目标页面
        private List<String> szChannel; // 渠道类型集合
        // 触发时间
        private String szPopTriggerTime;
        private float szTimeInterval;
        private String szRemark;


        public String getImgUrl() {
            return szImgUrl;
        }

        public String getUrl() {
            return szUrl;
        }

        public List<V1Banner.BannerContent.GameItem> getGameList() {
            return gameList;
        }
    }
}

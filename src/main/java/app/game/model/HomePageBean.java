/*
 * Holds the home page lists of banners, hot games, kingkong entries and notices. KingKongBean
 * keeps its details as a JSON string and parses them into a BannerInfo on its first getContent
 * call, then caches the result.
 */
package app.game.model;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePageBean {
    public ArrayList<BannerWrapperBean> bannerList;
    public ArrayList<BannerWrapperBean> hotGameList;
    public ArrayList<KingKongBean> kingKongList;
    public ArrayList<NoticeBean> noticeList;

    public static class KingKongBean {
        public String dtEndTime;
        public String dtStartTime;
        public Integer iBannerID;
        public Integer iOrder;
        public String szContent;

        /**
         * Cache for getContent. The empty BannerInfo stored after a parse failure stops later
         * reparsing, while a null parse result is tried again on the next call.
         */
        private BannerInfo content;

        // szContent 为 JSON，解析失败时返回空对象
        public BannerInfo getContent() {
            if (content == null) {
                try {
                    content = JsonUtil.fromJson(szContent, BannerInfo.class);
                } catch (JsonSyntaxException exception) {
                    content = new BannerInfo();
                }
            }
            return content;
        }
    }

    public static class BannerInfo {
        public String dtEndTime;
        public String dtStartTime;
        public int iBannerID;
        public int iGameScore;
        /**
         * Boxed Integer, so it can be null, unlike the int iBannerID, which defaults to 0.
         */
        public Integer iOrder;
        public String szContent;
        public String szMaxVersion;
        public String szMinVersion;
        public String szUrl;
        public String txt;
        public List<?> szImgUrlList;
        public List<?> szType;
        public boolean iNeedLogin;
        public String szImgUrl;
    }
}

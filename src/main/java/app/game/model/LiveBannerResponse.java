/*
 * Live-room banner response holding banner lists plus the current stream line and the resolved
 * play URL. Each BannerItem keeps raw JSON in content and parses it on demand into either a pop
 * shape or a white-screen shape.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean;

import java.util.List;

public class LiveBannerResponse {
    /**
     * banner的行为类型
     */
    public class PopContent {
        public int pop_type;
        public String anchor_id;
    }

    /**
     * 白屏类型
     */
    public class WhitePopContent {
        public String url;
        public String img_url;
        public int cycle_num;
    }


    /**
     * BannerItem and its content types are non-static inner classes, so each instance is tied to
     * an enclosing LiveBannerResponse.
     */
    public class BannerItem {
        public int id;
        public String content;

        private PopContent mPopContentBean;
        public WhitePopContent mWhitePopContentBean;

        /**
         * 活动弹窗类型
         */
        public PopContent getPopContent() {
            // Parses content on first use and caches the result; a null parse result is parsed
            // again on the next call. The same content can also be read as WhitePopContent, and
            // each view is cached separately.
            if (mPopContentBean == null) {
                mPopContentBean = GsonUtils.fromJson(content, PopContent.class);
            }
            return mPopContentBean;
        }

        /**
         * 白屏类型
         */
        public WhitePopContent getWhitePopContent() {
            // Same lazy parse as getPopContent, but this cache field is public, so a value
            // assigned from outside takes precedence over content.
            if (mWhitePopContentBean == null) {
                mWhitePopContentBean = GsonUtils.fromJson(content, WhitePopContent.class);
            }
            return mWhitePopContentBean;
        }
    }

    /**
     * 直播间banner
     */
    public List<BannerItem> banner1;


    /**
     * 直播间banner
     */
    public List<BannerItem> banner4;


    /**
     * 直播流线路信息
     */
    public HuyaLiveInfoBaseBean.HuyaLiveLineBean huyaLiveLineBean;

    /**
     * 直播流真正的播放url
     */
    public String realPlayUrl;
}

/*
 * VOD stream list in which each item resolves a thumbnail URL, preferring the high-quality image.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.List;

public class VodResponse {

    public List<VodStreamItem> douyu_vod_stream;

    public static class VodStreamItem {
        public String vid;
        /**
         * 创建时间
         */
        public long timestamp;
        /**
         * 缩略图
         */
        public VodThumbUrls thumb_video;

        /**
         * Returns high when it is non-empty, else normal when it is non-empty, else null. A
         * missing thumb_video also yields null, so callers must handle null.
         */
        public String getThumbUrl() {
            if (thumb_video == null) {
                return null;
            }

            if (!StringUtil.isEmpty(thumb_video.high)) {
                return thumb_video.high;
            } else if (!StringUtil.isEmpty(thumb_video.normal)) {
                return thumb_video.normal;
            } else {
                return null;
            }
        }
    }

    public static class VodThumbUrls {
        public String high;
        public String normal;
    }
}

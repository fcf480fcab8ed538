/*
 * Holds banner and category lists whose items may carry their fields inside a JSON content string.
 * Each item's getters first return a cached field. If the field is null, they parse content with
 * Gson into a Map and store what they find, so a successful parse happens only once. Paired fields
 * fill in the same pass, which lets one getter trigger the other.
 */
package app.game.model;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class HomeFeedConfig {


    public List<BannerItem> banner;


    public List<CategoryItem> find_type;


    public static class BannerItem {

        public int id;
        public String content;
        public String imageUrl;
        public String url;


        /**
         * An imageUrl set directly wins, and content is then never parsed.
         */
        public String getImageUrl() {
            if (imageUrl != null) {
                return imageUrl;
            }
            // This substring check skips parsing when content plainly lacks the key. If the parse
            // finds no img_url, nothing is cached and the next call parses again.
            if (content != null && content.contains("img_url")) {
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                Map<String, Object> map = GsonUtils.getGson().fromJson(content, type);
                if (map != null && map.containsKey("img_url")) {
                    imageUrl = map.get("img_url") == null ? null : map.get("img_url").toString();
                    // Sets url in the same pass even when url is absent, which leaves it null.
                    url = map.get("url") == null ? null : map.get("url").toString();
                }
            }
            return imageUrl;
        }

        /**
         * Parses only when both url and imageUrl are null; if imageUrl is set but url is null, it
         * returns null without parsing. For example, content {"img_url":"a","url":"b"} makes the
         * first getUrl call parse, cache both fields and return "b".
         */
        public String getUrl() {
            if (url != null) {
                return url;
            }
            if (imageUrl == null) {
                getImageUrl();
            }
            return url;
        }

    }
    public static class CategoryItem {
        public int id;
        public String content;
        private String typeId;
        private String categoryName;

        public boolean isSelect;
        /**
         * Returns the cached name, or parses content and caches the name and id together.
         */
        public String getCategoryName() {
            if (categoryName != null) {
                return categoryName;
            }
            // 尝试解析 content JSON
            if (content != null && content.contains("type_name")) {
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                Map<String, Object> map = GsonUtils.getGson().fromJson(content, type);
                // Both keys are needed; with type_id missing, nothing is cached and every call
                // parses again.
                if (map != null && map.containsKey("type_name") && map.containsKey("type_id")) {
                    categoryName = map.get("type_name") == null ? null : map.get("type_name").toString();
                    typeId = map.get("type_id") == null ? null : idToString(map.get("type_id"));
                }
            }

            return categoryName;
        }

        /**
         * Relies on getCategoryName to fill typeId as a side effect, so it returns null whenever
         * that parse does not set the id.
         */
        public String getTypeId() {
            if (typeId != null) {
                return typeId;
            }
            getCategoryName();
            return typeId;
        }

        // Gson reads JSON numbers into an Object map as Double, so a whole numeric id is written
        // back without the fraction.
        private static String idToString(Object value) {
            // For example, 7.0 becomes "7" while 7.5 stays "7.5"; a string id goes straight to
            // toString.
            if (value instanceof Double) {
                double d = (Double) value;
                if (!Double.isInfinite(d) && d == Math.rint(d)) {
                    return String.valueOf((long) d);
                }
            }
            return value.toString();
        }
    }

}

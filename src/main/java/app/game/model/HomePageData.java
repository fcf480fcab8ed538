/*
 * Aggregates page data: live room lists, a paged content list, banners and category items. Only
 * CategoryItem has logic: its getters lazily parse the JSON in content into a name and an id and
 * cache both, and its setters fill those caches directly.
 */
package app.game.model;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePageData {

    public List<HuyaLiveResponse.HuyaLiveRoom2> liveUserList = new ArrayList<>();
    public AppContentRecordList app_content_record_list;
    public ArrayList<CategoryItem> collList;
    public ArrayList<ActivityResponse.BannerItem> bannerList;
    public static final String CATEGORY_ATTENTION = "-100";
    public List<HuyaLiveResponse.HuyaLiveRoom2> addList = new ArrayList<>();


    public static class AppContentRecordList {
        public int total; // 总数据
        /**
         * Starts empty, so a list built in code has no items rather than null; total is stored
         * separately and is not counted from the list.
         */
        public List<AppContentItem> list = new ArrayList<>();
    }

    public static class AppContentItem {
        public HuyaLiveResponse.HuyaLiveRoom2 live_info;
        public String content_id;
    }


    public static class CategoryItem {

        public int id;

        /**
         * JSON 内容, 含 type_name 和 type_id
         */
        public String content;

        /**
         *  分类 id, 从 content 解析
         */
        private String typeId;

        /**
         *  分类名称, 从 content 解析
         */
        private String categoryName;

        /**
         *  是否选中
         */
        public boolean isSelect;

        /**
         * Returns the cached name, or parses content into a map and fills name and id together,
         * but only when both keys exist; the contains check skips parsing when the key is absent.
         * Example: {"type_name":"RPG","type_id":12} caches "RPG" and "12". With a key missing it
         * returns null and parses again on the next call.
         */
        public String getCategoryName() {
            if (null != categoryName) {
                return categoryName;
            }
            if (content != null && content.contains("type_name")) {
                Type type = new TypeToken<Map<String, Object>>() {}.getType();
                Map<String, Object> map = GsonUtils.getGson().fromJson(content, type);
                if (map != null && map.containsKey("type_name") && map.containsKey("type_id")) {
                    // Gson reads JSON numbers into an Object map as Double, so a whole numeric id
                    // is written back without the fraction.
                    categoryName = map.get("type_name").toString();
                    typeId = idToString(map.get("type_id"));
                }
            }
            return categoryName;
        }

        /**
         * Runs the same parse, entered through the type_id key, so either getter fills both
         * caches.
         */
        public String getTypeId(){
            if (null != typeId) {
                return typeId;
            }
            if (content != null && content.contains("type_id")) {
                Type type = new TypeToken<Map<String, Object>>() {}.getType();
                Map<String, Object> map = GsonUtils.getGson().fromJson(content, type);
                if (map != null && map.containsKey("type_name") && map.containsKey("type_id")) {
                    categoryName = map.get("type_name").toString();
                    typeId = idToString(map.get("type_id"));
                }
            }
            return typeId;
        }

        /**
         * Whole finite doubles print without the fraction, so 12.0 becomes "12"; 12.5, NaN and
         * non-Double values such as strings fall back to toString.
         */
        private static String idToString(Object value) {
            if (value instanceof Double) {
                double d = (Double) value;
                if (!Double.isInfinite(d) && d == Math.rint(d)) {
                    return String.valueOf((long) d);
                }
            }
            return value.toString();
        }

        /**
         * Setting only the name does not stop getTypeId, while typeId is still null, from parsing
         * content, and that parse then overwrites this name with the parsed one.
         */
        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }
    }
}

/*
 * Reads an ad share id from the first config entry, whose content holds a JSON object with an
 * ad_share_id field.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.util.List;

public class AdShareConfig {

    public List<ConfigItem> config_m1;
    public static class ConfigItem {
        public String content;
    }
    public static class AdShareContent {
        public String ad_share_id;
    }

    /**
     * Only the first config item is read; its content must contain "{" before it is parsed.
     * Returns null for an empty list, blank content, a null parse result or a missing id.
     */
    public String getAdShareId(){
        if (config_m1 != null && config_m1.size() > 0) {
            ConfigItem item = config_m1.get(0);
            String content = item.content;
            if (!StringUtil.isEmpty(content) && content.contains("{")) {
                AdShareContent contentObj = GsonUtils.fromJson(content, AdShareContent.class);
                if (contentObj != null) {
                    return contentObj.ad_share_id != null ? contentObj.ad_share_id : null;
                }
            }
        }
        return null;
    }
}

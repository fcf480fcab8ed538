/*
 * Collects the plugin URLs that must be force-updated from config items whose content is JSON
 * text. A null config_m1 yields an empty set.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ForceUpdateConfig {

    public List<ConfigItem> config_m1;

    public Set<String> getForceUpdatePluginUrls() {
        Set<String> set = new HashSet<>();
        try {
            if (config_m1 != null) {
                for (ConfigItem item : config_m1) {
                    // Only content containing a brace is parsed as PluginConfig2. Each item is
                    // parsed in its own try block, so one malformed entry is skipped without
                    // losing the rest.
                    if (item.content != null && item.content.contains("{")) {
                        try {
                            PluginConfig2 config = GsonUtils.fromJson(item.content, PluginConfig2.class);
                            // Only is_force_update equal to 1 counts. Duplicate URLs collapse in
                            // the set, and a null plugin_url can end up as a member.
                            if (config.is_force_update == 1) {
                                set.add(config.plugin_url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;
    }

    public static class ConfigItem {

        public int id;
        public String content;
    }

    public static class PluginConfig2 {

        public String plugin_url;
        public int is_force_update;
    }
}

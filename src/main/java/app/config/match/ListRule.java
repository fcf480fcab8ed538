/*
 * Matches when the bean's values list contains this rule's value exactly; a null bean or null list
 * never matches.
 */
package app.config.match;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;

/**
 * 匹配列表
 */
public class ListRule extends ConfigRule {

    @Override
    public boolean matches(ConfigScopeBean configItem) {
        if (configItem != null && configItem.values != null) {
            return configItem.values.contains(this.value);
        }
        return false;
    }
}

/*
 * Works like an exact list match, except that a "*" entry in the bean's values accepts any
 * non-null value; a null bean or list never matches.
 */
package app.config.match;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;

/**
 * 通配符列表
 */
public class WildcardListRule extends ConfigRule {

    @Override
    public boolean matches(ConfigScopeBean configItem) {
        if (configItem == null || configItem.values == null) {
            return false;
        }
        if (this.value != null && configItem.values.contains("*")) {
            return true;
        }
        return configItem.values.contains(this.value);
    }
}

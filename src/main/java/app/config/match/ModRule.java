/*
 * Matches a numeric value by remainder: with rule "%", a positive divide and non-null moles, value
 * mod divide must appear in moles; otherwise, or for a non-numeric value, the result is false.
 */
package app.config.match;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

/**
 * 取模匹配
 */
public class ModRule extends ConfigRule {

    @Override
    public boolean matches(ConfigScopeBean configItem) {
        if (configItem == null || configItem.moles == null) {
            return false;
        }
        if (!"%".equalsIgnoreCase(configItem.rule)) {
            return false;
        }
        if (configItem.divide <= 0) {
            return false;
        }
        if (!StringUtil.isNumeric(value)) {
            return false;
        }
        // Example: value "17" with divide 5 gives r = 2.
        int r = (int) (Long.parseLong(value) % configItem.divide);
        return configItem.moles.contains(r);
    }

}

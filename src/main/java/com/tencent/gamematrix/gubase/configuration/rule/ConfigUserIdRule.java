/*
 * Matches user ids against the scope's list, where a "*" entry accepts any id.
 */
package com.tencent.gamematrix.gubase.configuration.rule;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;

public class ConfigUserIdRule extends ConfigBaseRule {

    @Override
    public boolean pass(ConfigScopeBean configScopeBean) {
        if (configScopeBean == null || configScopeBean.values == null) {
            return false;
        }
        // The wildcard only counts for a non-null value; a null id must appear literally in the
        // list.
        if (value != null && configScopeBean.values.contains("*")) {
            return true;
        }
        return configScopeBean.values.contains(value);
    }
}

/*
 * Matches a channel: pass is true only when the scope bean and its values list are both non-null
 * and that list contains the stored value.
 */
package com.tencent.gamematrix.gubase.configuration.rule;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;

public class ConfigChannelRule extends ConfigBaseRule {

    @Override
    public boolean pass(ConfigScopeBean configScopeBean) {
        if (configScopeBean != null && configScopeBean.values != null) {
            return configScopeBean.values.contains(value);
        }
        return false;
    }
}

/*
 * Matches a package name: passes only when the scope bean's values list is present and contains
 * the stored value, otherwise returns false.
 */
package com.tencent.gamematrix.gubase.configuration.rule;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;

public class ConfigPackageRule extends ConfigBaseRule {

    @Override
    public boolean pass(ConfigScopeBean configScopeBean) {
        if (configScopeBean != null && configScopeBean.values != null) {
            return configScopeBean.values.contains(value);
        }
        return false;
    }
}

/*
 * Abstract rule holding one value, set through setValue, that each subclass tests against a
 * ConfigScopeBean in pass.
 */
package com.tencent.gamematrix.gubase.configuration.rule;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;

public abstract class ConfigBaseRule {

    protected String value;

    public abstract boolean pass(ConfigScopeBean configScopeBean);

    public void setValue(String value) {
        this.value = value;
    }
}

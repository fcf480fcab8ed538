/*
 * Base for scope rules; each subclass's matches tests the string value against a ConfigScopeBean.
 */
package app.config.match;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;

/**
 * 匹配抽象类
 */
public abstract class ConfigRule {
    public String value;

    public void setValue(String value) {
        this.value = value;
    }

    public abstract boolean matches(ConfigScopeBean bean);
}

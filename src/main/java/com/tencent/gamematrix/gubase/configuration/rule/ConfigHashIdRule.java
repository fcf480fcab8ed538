/*
 * Puts a numeric value into a remainder group and passes when the scope's moles list accepts that
 * group.
 */
package com.tencent.gamematrix.gubase.configuration.rule;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

public class ConfigHashIdRule extends ConfigBaseRule {

    @Override
    public boolean pass(ConfigScopeBean configScopeBean) {
        if (configScopeBean == null) {
            return false;
        }
        if (configScopeBean.moles == null) {
            return false;
        }
        //cur：100、rule：%、divide：4、moles:[0]
        //说明这种规则是：整除之后的余数是否在 [0] 里
        if ("%".equalsIgnoreCase(configScopeBean.rule) && configScopeBean.divide > 0) {
            // Non-numeric values fail, and the divide > 0 test above keeps a zero divisor away
            // from the modulo.
            if (StringUtil.isNumeric(value)) {
                long cur = Long.parseLong(value);
                // E.g. value 2222 with divide 5 gives mole 2, which passes for moles [2,3] and
                // fails for [1].
                int mole = (int) (cur % configScopeBean.divide);
                return configScopeBean.moles.contains(mole);
            }
        }
        return false;
    }
}

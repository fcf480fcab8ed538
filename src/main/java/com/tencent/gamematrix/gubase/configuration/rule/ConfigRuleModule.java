/*
 * Upserts a value into a rule map keyed by version: the first call for a key creates a
 * ConfigVersionRule, and later calls reuse the stored rule and overwrite its value.
 */
package com.tencent.gamematrix.gubase.configuration.rule;

import java.util.Map;

public class ConfigRuleModule {

    public static void setVersion(String value, String version, Map<String, ConfigBaseRule> ruleMap) {
        ConfigBaseRule rule = null;
        if (!ruleMap.containsKey(version)) {
            rule = new ConfigVersionRule();
            ruleMap.put(version, rule);
        } else {
            rule = ruleMap.get(version);
        }
        rule.setValue(value);
    }
}

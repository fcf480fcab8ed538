/*
 * Declares typed configuration items with their defaults in three annotation types, plus static
 * readers that pass a scope through KeyMapper before reading an item. getBoolean turns the stored
 * string into a flag and uses the item's default when nothing is stored. getInt and getString
 * return whatever the item gives back for the mapped scope. getIntRaw skips the mapping step.
 */
package com.tencent.tdm.qimei.config;

import com.tencent.tdm.qimei.data.ConfigKeyNames;
import com.tencent.tdm.qimei.item.BoolConfigItem;
import com.tencent.tdm.qimei.item.IntConfigItem;
import com.tencent.tdm.qimei.item.StringConfigItem;
import com.tencent.tdm.qimei.util.KeyMapper;

public class ConfigParser {

    /**
     * Fields in an annotation type are implicitly public static final, so each item is a shared
     * constant created once when the type is initialized; the annotation itself has no elements.
     */
    public @interface BoolConfigKeys {
        BoolConfigItem keyNameZeroItem = new BoolConfigItem(ConfigKeyNames.getName(0), true);
        BoolConfigItem keyNameOneItem = new BoolConfigItem(ConfigKeyNames.getName(1), true);
        BoolConfigItem keyNameFiveItem = new BoolConfigItem(ConfigKeyNames.getName(5), true);
        BoolConfigItem userIdItem = new BoolConfigItem("userId", true);
        BoolConfigItem keyNameSixItem = new BoolConfigItem(ConfigKeyNames.getName(6), true);
        BoolConfigItem keyNameSevenItem = new BoolConfigItem(ConfigKeyNames.getName(7), true);
        BoolConfigItem keyNameElevenItem = new BoolConfigItem(ConfigKeyNames.getName(11), true);
        BoolConfigItem keyNameEightItem = new BoolConfigItem(ConfigKeyNames.getName(8), true);
        BoolConfigItem keyNameNineItem = new BoolConfigItem(ConfigKeyNames.getName(9), true);
        BoolConfigItem processInfoItem = new BoolConfigItem("processInfo", true);
        /**
         * This item, keyNameTenItem and spreadOpenModeItem default to false; every other boolean
         * item defaults to true.
         */
        BoolConfigItem auditItem = new BoolConfigItem("audit", false);
        BoolConfigItem keyNameTenItem = new BoolConfigItem(ConfigKeyNames.getName(10), false);
        BoolConfigItem reportItem = new BoolConfigItem("report", true);
        BoolConfigItem beatItem = new BoolConfigItem("beat", true);
        BoolConfigItem isBidEnableItem = new BoolConfigItem("isBidEnable", true);
        BoolConfigItem ozItem = new BoolConfigItem("oz", true);
        BoolConfigItem ooItem = new BoolConfigItem("oo", true);
        BoolConfigItem spreadOpenModeItem = new BoolConfigItem("spreadOpenMode", false);
        BoolConfigItem isStrictModeItem = new BoolConfigItem("isStrictMode", true);
    }

    public @interface IntConfigKeys {
        IntConfigItem reportRateItem = new IntConfigItem("reportRate", 10);
        IntConfigItem jsTimeItem = new IntConfigItem("jsTime", 0);
        IntConfigItem x5TimeItem = new IntConfigItem("x5Time", 0);
        IntConfigItem minHrItem = new IntConfigItem("minHr", 30);
        IntConfigItem ardtItem = new IntConfigItem("ardt", 4);
        IntConfigItem spreadIntervalItem = new IntConfigItem("spreadInterval", 24);
        IntConfigItem spreadDelayItem = new IntConfigItem("spreadDelay", 30);
        IntConfigItem oidItem = new IntConfigItem("oid", 0);
    }

    public @interface StringConfigKeys {
        StringConfigItem versionItem = new StringConfigItem("version", "");
        StringConfigItem urlItem = new StringConfigItem("url", "");
        StringConfigItem peakTimeItem = new StringConfigItem("peakTime", "23:50-00:10-60");
    }

    /**
     * The accessors are all static, so INSTANCE and this public constructor hold no state, and
     * nothing limits the class to one instance.
     */
    public ConfigParser() {

    }

    public static final ConfigParser INSTANCE = new ConfigParser();

    // A stored value of "1" means enabled; missing or empty values fall back to the default.
    public static Boolean getBoolean(BoolConfigItem item, String scope) {
        // The key is passed separately from the mapped scope, so the same item can be read under
        // different scopes.
        String value = item.get(KeyMapper.map(scope), item.key);

        if (value == null || value.isEmpty()) {
            return item.defaultValue;
        }

        // Only the exact string "1" is true; any other non-empty value, for example "true" or "0",
        // yields false.
        return "1".equals(value);
    }

    /**
     * Unlike getBoolean, this has no empty or null check of its own; any default handling is left
     * to IntConfigItem.get.
     */
    public static Integer getInt(IntConfigItem item, String scope) {
        return item.get(KeyMapper.map(scope));
    }

    public static String getString(StringConfigItem item, String scope) {
        return item.get(KeyMapper.map(scope));
    }

    // Looks up the scope as given, without mapping it first.
    public static Integer getIntRaw(IntConfigItem item, String scope) {
        return item.get(scope);
    }
}

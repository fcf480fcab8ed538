/*
 * String constants for the rule types that a scope's "type" field names and the strategies that a
 * mapping's "strategy" field names, matching the literals in the sample JSON.
 */
package com.tencent.gamematrix.gubase.configuration.util;

public class ConfigRuleConstant {

    //------------------------------- rule type -------------------------------
    public static final String RULE_CHANNEL = "channel";   //按照渠道
    public static final String RULE_USERID = "userId";   //按照用户id
    /**
     * The package rule's type string is "packageName", not "package".
     */
    public static final String RULE_PACKAGE = "packageName";   //按照包名
    public static final String RULE_HASHID = "hashId";   //按照某个条件余数是第几个试验组
    public static final String RULE_VERSION = "version";   //按版本号
    //----------------------------------------------------------------------------

    //------------------------------- mapping strategy -------------------------------
    public static final String STRATEGY_ADD = "and";
    /**
     * The two strategy values are the lowercase words "and" and "or".
     */
    public static final String STRATEGY_OR = "or";
    //-----------------------------------------------------------------

}

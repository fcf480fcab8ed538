/*
 * Plain data holder for a rule: its type, a parameter list, rule text and divide strings, with no
 * logic.
 */
package com.tencent.gamematrix.gubase.configuration.bean;

import java.util.List;

public class ConfigRuleBean
{

    public String type;
    public List<String> params;
    public String rule;
    public String divide;
    public String param;
}

/*
 * Plain data holder for a named scope; divide defaults to zero when unset, and the list fields
 * default to null.
 */
package com.tencent.gamematrix.gubase.configuration.bean;

import java.util.List;

public class ConfigScopeBean
{

    public String name;
    public String type;
    public int divide;
    public String rule;
    public List<String> values;
    public List<Integer> moles;
}

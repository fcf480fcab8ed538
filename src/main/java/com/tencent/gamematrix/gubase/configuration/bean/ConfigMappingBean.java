/*
 * Plain data holder for a named mapping with a strategy string and a list of scope names.
 */
package com.tencent.gamematrix.gubase.configuration.bean;

import java.util.List;

public class ConfigMappingBean
{

    public String name;
    public String strategy;
    public List<String> scope;
}

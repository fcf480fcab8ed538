/*
 * Top-level container holding lists of scopes, config items and mappings as public fields.
 */
package com.tencent.gamematrix.gubase.configuration.bean;

import java.util.List;

public class ConfigBaseBean
{

    public List<ConfigScopeBean> scopes;
    public List<ConfigItemBean> items;
    public List<ConfigMappingBean> mappings;
}

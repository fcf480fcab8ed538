/*
 * Plain data holder for one configuration entry: a key, a value, a description and a list of
 * alternative values.
 */
package com.tencent.gamematrix.gubase.configuration.bean;

import java.util.List;

public class ConfigItemBean
{

    public String key;
    public Object value;
    public String des;
    public List<ConfigItemValueBean> values;
}

/*
 * Plain data holder pairing one value with a mapping name and a description.
 */
package com.tencent.gamematrix.gubase.configuration.bean;

public class ConfigItemValueBean
{

    public Object value;
    public String mapping;
    public String des;
}

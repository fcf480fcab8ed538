/*
 * Checks a dotted version string against a scope. An "=" rule tests exact membership in the values
 * list, while ">" and "<" compare it numerically with the first listed version through
 * compareVersion. Unlike the other rules, a missing scope, a missing value or a null list under
 * "=" lets the version pass.
 */
package com.tencent.gamematrix.gubase.configuration.rule;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;

public class ConfigVersionRule extends ConfigBaseRule {

    @Override
    public boolean pass(ConfigScopeBean configScopeBean) {
        if (configScopeBean == null) {
            return true;
        }
        if (value == null) {
            return true;
        }
        //=,1.0.0.0.0,1.1.1.1.1
        if ("=".equalsIgnoreCase(configScopeBean.rule)) {
            if (configScopeBean.values == null) {
                return true;
            }
            return configScopeBean.values.contains(value);
        } else {  //>,1.0.0.0
            if (configScopeBean.values != null && configScopeBean.values.size() > 0) {
                int compare = compareVersion(value, configScopeBean.values.get(0));
                // Equal versions fail both ">" and "<", and any other rule string or an empty list
                // also fails.
                if (">".equalsIgnoreCase(configScopeBean.rule) && compare > 0) {
                    return true;
                }
                if ("<".equalsIgnoreCase(configScopeBean.rule) && compare < 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 比较版本大小
     * @param version1
     * @param version2
     * @return version1 > version2 返回>0
     * version1 < version2 返回 < 0
     * version1 == version2 返回 = 0
     */
    public static int compareVersion(String version1, String version2) {

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int version1Length = version1Array.length;
        int version2Length = version2Array.length;

        int i;
        // Segments compare as integers, so "1.10" beats "1.9"; a segment that is not an integer
        // makes parseInt throw NumberFormatException.
        for(i = 0; i<version1Length && i<version2Length; i++){
            int v1 = Integer.parseInt(version1Array[i]);
            int v2 = Integer.parseInt(version2Array[i]);
            if(v1<v2){
                return -1;
            } else if(v1>v2){
                return 1;
            }
        }

        // Leftover segments only matter if non-zero: "1.0" equals "1.0.0", while "1.0" against
        // "1.0.1" returns -1.
        if(version2Length > version1Length){
            for (; i<version2Length; i++) {
                int v2 = Integer.parseInt(version2Array[i]);
                if(v2 != 0) {
                    return -1;
                }
            }
        } else if(version1Length > version2Length) {
            for (; i<version1Length; i++) {
                int v1 = Integer.parseInt(version1Array[i]);
                if(v1 != 0) {
                    return 1;
                }
            }
        }
        return 0;
    }
}

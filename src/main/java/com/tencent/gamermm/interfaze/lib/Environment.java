/*
 * Integer constants 1, 2 and 3 name the Test, Experience and Production environments.
 */
package com.tencent.gamermm.interfaze.lib;

public @interface Environment {

    /**
     * // Beta/测试环境
     */
    int Test = 1;

    /**
     * // Beta/体验
     */
    int Experience = 2;

    /**
     * // 正式环境
     */
    int Production = 3;
}

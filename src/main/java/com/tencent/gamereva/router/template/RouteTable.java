/*
 * Declares two callbacks for filling route maps: one fills a temporary table, the other fills the
 * main, parameter and flag tables.
 */
package com.tencent.gamereva.router.template;

import com.tencent.gamereva.router.ExtraTypes;

import java.util.Map;

/***
 * 路由表
 */
public interface RouteTable {

    void handle(Map<String, Class<?>> temporaryTable);

    /**
     * 路由表，key为路由，值为关联的目标界面
     */
    void handle(Map<String, Class<?>> mainTable, Map<String, ExtraTypes> mainParamsTable,
                Map<String, Integer> mainFlagTable);

}

/*
 * Implements both RouteTable callbacks as empty methods, so a subclass can override only the one
 * it needs and leave the other maps untouched.
 */
package com.tencent.gamereva.router.template;

import com.tencent.gamereva.router.ExtraTypes;

import java.util.Map;

public class RouteTableAdapter implements RouteTable {

    @Override
    public void handle(Map<String, Class<?>> temporaryTable) {

    }

    @Override
    public void handle(Map<String, Class<?>> mainTable, Map<String, ExtraTypes> mainParamsTable,
                       Map<String, Integer> mainFlagTable) {

    }
}

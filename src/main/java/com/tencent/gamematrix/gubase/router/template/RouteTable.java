/*
 * Two handle overloads: one receives a single string-to-class map, the other receives three
 * string-keyed maps holding classes, ExtraTypes and integer flags.
 */
package com.tencent.gamematrix.gubase.router.template;

import com.tencent.gamematrix.gubase.router.ExtraTypes;

import java.util.Map;

public interface RouteTable {

    void handle(Map<String, Class<?>> idsTable);

    void handle(Map<String, Class<?>> destinationTable,
                Map<String, ExtraTypes> extraTable,
                Map<String, Integer> flagsTable);
}

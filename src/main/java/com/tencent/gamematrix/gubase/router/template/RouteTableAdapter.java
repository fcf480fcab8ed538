/*
 * Empty implementation of both RouteTable overloads, so a subclass may override just the one it
 * needs; both methods leave the given maps untouched.
 */
package com.tencent.gamematrix.gubase.router.template;

import com.tencent.gamematrix.gubase.router.ExtraTypes;

import java.util.Map;

public class RouteTableAdapter implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> idsTable) {

    }

    @Override
    public void handle(Map<String, Class<?>> destinationTable, Map<String, ExtraTypes> extraTable, Map<String, Integer> flagsTable) {

    }
}

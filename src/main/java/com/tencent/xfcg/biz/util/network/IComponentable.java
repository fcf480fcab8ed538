/*
 * Declares two component overloads on a URL, one chainable with an id and one returning a String.
 */
package com.tencent.xfcg.biz.util.network;

public interface IComponentable {
    IComponentable component(String url, String id);
    String component(String url);
}

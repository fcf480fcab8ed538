/*
 * Wraps a single total count returned by the server.
 */
package com.tencent.mirora.model.bean;

public class ArticleFavList {
    public int total;

}

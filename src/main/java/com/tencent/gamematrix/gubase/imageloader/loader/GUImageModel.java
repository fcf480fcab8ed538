/*
 * Image model holding a base URL; subclasses build the request URL for a target size.
 */
package com.tencent.gamematrix.gubase.imageloader.loader;

public abstract class GUImageModel {

    String baseUrl;

    public GUImageModel(String baseUrl){
        this.baseUrl = baseUrl;
    }

    public abstract String requestCustomUrl(int width, int height);

}

/*
 * Image model whose request URL is always its base URL, whatever size is requested, so every size
 * loads one URL.
 */
package com.tencent.gamematrix.gubase.imageloader.model;

import com.tencent.gamematrix.gubase.imageloader.loader.GUImageModel;

public class CacheKeyModel extends GUImageModel {
    String baseImageUrl;

    public CacheKeyModel(String baseUrl) {
        super(baseUrl);
        this.baseImageUrl = baseUrl;
    }

    @Override
    public String requestCustomUrl(int width, int height) {
        return baseImageUrl;
    }


}

/*
 * Builds a form-style POST whose string parameters become the request parameters, producing a
 * PostRequestFactory. It starts as METHOD_POST_STRING, and goGson or goCommonGson in
 * RequestBuilder move it to METHOD_POST_GSON.
 */
package com.tencent.gamematrix.gubase.network.mc.builder;

import com.tencent.gamematrix.gubase.network.mc.Config;
import com.tencent.gamematrix.gubase.network.mc.Exceptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>desc：post方式的http请求build</p>
 */
public class PostFormBuilder extends RequestBuilder<PostFormBuilder> implements ContainParams {
    public PostFormBuilder(Config config) {
        super(config);
    }

    @Override
    public RequestFactory build() {
        // No PostRequestFactory constructor takes a PostFormBuilder, so the RequestBuilder one is
        // chosen and the factory's content and file path stay null.
        return new PostRequestFactory(this);
    }

    @Override
    protected int requestType() {
        return METHOD_POST_STRING;
    }

    @Override
    public PostFormBuilder params(Map<String, String> mParams) {
        if (mParams == null) {
            Exceptions.illegalArgument("the parasm can't be null");
            this.mParams = new LinkedHashMap<String, String>();
        } else {
            this.mParams = mParams;
        }
        return this;
    }

    @Override
    public PostFormBuilder addParam(String key, String val) {
        if (mParams == null)
            mParams = new LinkedHashMap<>();
        // A LinkedHashMap keeps insertion order, and a repeated key replaces the earlier value.
        mParams.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder addParams(Map<String, String> params) {
        if (mParams == null) {
            mParams = new LinkedHashMap<>();
        }
        mParams.putAll(params);
        return this;
    }
}

/*
 * Collects query parameters and, on build, hands itself to GetRequestFactory.
 */
package com.tencent.gamematrix.gubase.network.mc.builder;

import com.tencent.gamematrix.gubase.network.mc.Config;
import com.tencent.gamematrix.gubase.network.mc.Exceptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>desc：get方式的http请求build，参数拼在地址上</p>
 */
public class GetBuilder extends RequestBuilder<GetBuilder> implements ContainParams {
    public GetBuilder(Config config) {
        super(config);
    }

    @Override
    public RequestFactory build() {
        return new GetRequestFactory(this);
    }

    @Override
    protected int requestType() {
        return METHOD_GET_STRING;
    }

    @Override
    public GetBuilder params(Map<String, String> mParams) {
        // A null map is logged and replaced with an empty one, so the builder keeps a non-null
        // map.
        if (mParams == null) {
            Exceptions.illegalArgument("the parasm can't be null");
            this.mParams = new LinkedHashMap<String, String>();
        } else {
            // The caller's map is kept, not copied, so addParam and addParams then write into it.
            this.mParams = mParams;
        }
        return this;
    }

    @Override
    public GetBuilder addParam(String key, String val) {
        // Created lazily as a LinkedHashMap, which keeps parameters in insertion order; a repeated
        // key replaces its earlier value and keeps its position.
        if (mParams == null)
            mParams = new LinkedHashMap<>();
        mParams.put(key, val);
        return this;
    }

    @Override
    public GetBuilder addParams(Map<String, String> params) {
        if (mParams == null) {
            mParams = new LinkedHashMap<>();
        }
        mParams.putAll(params);
        return this;
    }
}

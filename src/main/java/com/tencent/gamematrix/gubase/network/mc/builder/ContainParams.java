/*
 * Contract for builders collecting string request parameters; each method returns the builder for
 * chaining.
 */
package com.tencent.gamematrix.gubase.network.mc.builder;

import java.util.Map;

public interface ContainParams {
    RequestBuilder params(Map<String,String> params);
    RequestBuilder addParam(String key, String val);
    RequestBuilder addParams(Map<String,String> params);
}

/*
 * Plain holder of a request url and its headers, both public.
 */
package com.tencent.gamematrix.gubase.network.mc;

import java.util.Map;

/**
 * <p>desc：一次请求的地址与请求头</p>
 */
public class Config {
    public String url;
    public Map<String, String> header;
}

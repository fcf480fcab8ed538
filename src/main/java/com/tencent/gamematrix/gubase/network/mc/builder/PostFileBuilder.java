/*
 * Builds a POST that uploads one file: it collects a file path and string form parameters and
 * produces a PostRequestFactory. Its type starts at METHOD_FILE_POST_GSON, so goGson or
 * goCommonGson only change the parse target, not the type.
 */
package com.tencent.gamematrix.gubase.network.mc.builder;

import com.tencent.gamematrix.gubase.network.mc.Config;
import com.tencent.gamematrix.gubase.network.mc.Exceptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>desc：post方式的http请求build</p>
 */
public class PostFileBuilder extends RequestBuilder<PostFileBuilder> implements ContainParams {
    private String mFilePath;
    public PostFileBuilder(Config config) {
        super(config);
    }

    public RequestBuilder filePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    @Override
    public RequestFactory build() {
        // Here this has the static type PostFileBuilder, so overload resolution picks the
        // PostRequestFactory constructor that copies the file path.
        return new PostRequestFactory(this);
    }

    @Override
    protected int requestType() {
        return METHOD_FILE_POST_GSON;
    }

    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public PostFileBuilder params(Map<String, String> mParams) {
        if (mParams == null) {
            Exceptions.illegalArgument("the parasm can't be null");
            this.mParams = new LinkedHashMap<String, String>();
        } else {
            // The caller's map is kept by reference, not copied, so later addParam calls write
            // into it.
            this.mParams = mParams;
        }
        return this;
    }

    @Override
    public PostFileBuilder addParam(String key, String val) {
        if (mParams == null)
            mParams = new LinkedHashMap<>();
        mParams.put(key, val);
        return this;
    }

    @Override
    public PostFileBuilder addParams(Map<String, String> params) {
        if (mParams == null) {
            mParams = new LinkedHashMap<>();
        }
        mParams.putAll(params);
        return this;
    }
}

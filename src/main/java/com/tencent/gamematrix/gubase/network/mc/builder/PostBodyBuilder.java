package com.tencent.gamematrix.gubase.network.mc.builder;

import com.tencent.gamematrix.gubase.network.mc.Config;

/**
 * <p>desc：以字符串（json）为请求体的post请求build</p>
 */
public class PostBodyBuilder extends RequestBuilder<PostBodyBuilder> {
    private String mContent;

    public PostBodyBuilder(Config config) {
        super(config);
    }

    public PostBodyBuilder content(String content) {
        mContent = content;
        return this;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public RequestFactory build() {
        return new PostRequestFactory(this);
    }

    @Override
    protected int requestType() {
        // PostRequestFactory sends a body only for the Gson body type; a String class gives the raw reply.
        return METHOD_BODY_POST_GSON;
    }
}

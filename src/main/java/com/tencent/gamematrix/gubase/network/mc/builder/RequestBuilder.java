/*
 * Holds the shared, chainable settings for an HTTP request: url and headers written into a Config,
 * a tag, parameters, and a type code that tells the factory which request to build. Subclasses fix
 * the starting type through requestType and create their factory in build. goGson and goCommonGson
 * switch a string type to its Gson counterpart and set the class and JSON type that the factories
 * read through getmClass and getJsonType.
 */
package com.tencent.gamematrix.gubase.network.mc.builder;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.network.mc.Config;
import com.tencent.gamematrix.gubase.network.mc.McCommonResp;
import com.tencent.gamematrix.gubase.network.mc.type.ParameterizedTypeImpl;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>desc：build类</p>
 */
public abstract class RequestBuilder<T extends RequestBuilder> {
    public final static int METHOD_GET_STRING = 0;// get请求返回string
    public final static int METHOD_POST_STRING = 1;// post请求返回string
    public final static int METHOD_BODY_POST = 2;// post请求返回string
    public final static int METHOD_FILE_POST = 3;// post上传文件
    public final static int METHOD_GET_GSON = 4;// get 请求，Gson解析
    public final static int METHOD_POST_GSON = 5;// post 请求，Gson解析
    public final static int METHOD_BODY_POST_GSON = 6;// post 请求，Gson解析
    public final static int METHOD_FILE_POST_GSON = 7;// post 请求，Gson解析

    protected Config config;
    protected String mTag;
    protected Map<String,String> mParams;
    protected int type;
    /**
     * These defaults give a string result wrapped as McCommonResp<String> until goGson or
     * goCommonGson replace them.
     */
    protected Class mClass = String.class;
    protected Type mJsonType = new TypeToken<McCommonResp<String>>() {}.getType();

    public RequestBuilder(Config config) {
        // A null config is replaced by a fresh Config. A given config is kept by reference, so url
        // and addHeaders modify the caller's object.
        if (config == null) {
            this.config = new Config();
        } else {
            this.config = config;
        }
        // requestType runs inside this constructor, before subclass field initializers, so
        // overrides must not depend on subclass fields; the shown ones return constants.
        type = requestType();
    }

    // 抽象方法，返回builder产生的请求类型
    protected abstract int requestType();

    public abstract RequestFactory build();

    public T url(String url) {
        config.url = url;
        return (T)this;
    }

    public T addHeaders(Map<String,String> headers) {
        if (config.header == null) {
            config.header = new HashMap<>();
        }
        // Existing headers with the same name are overwritten.
        config.header.putAll(headers);
        return (T)this;
    }

    public T setTag(String tag) {
        mTag = tag;
        return (T)this;
    }

    public T goCommonGson(Class clazz) {
        mClass = clazz;
        // Unlike goGson, the JSON type is cleared rather than wrapped in McCommonResp.
        mJsonType = null;
        switch (type) {
            case METHOD_GET_STRING:// get请求返回string
                type = METHOD_GET_GSON;// get请求，Gson解析
                break;
            case METHOD_POST_STRING:// post请求返回string
                type = METHOD_POST_GSON;// post请求，Gson解析
                break;
            case METHOD_FILE_POST:// post上传文件
                type = METHOD_FILE_POST_GSON;// post 请求，Gson解析
                break;
            case METHOD_BODY_POST:
                type = METHOD_BODY_POST_GSON;// post 请求，Gson解析
                break;
        }
        return (T)this;
    }

    public T goGson(Class clazz) {
        mClass = clazz;
        // Example: goGson(User.class) sets the JSON type to McCommonResp<User>, and a builder at
        // METHOD_POST_STRING (1) moves to METHOD_POST_GSON (5). Types that are already Gson types
        // have no case here, so they stay as they are.
        mJsonType = new ParameterizedTypeImpl(McCommonResp.class, new Class[]{clazz});
        switch (type) {
            case METHOD_GET_STRING:// get请求返回string
                type = METHOD_GET_GSON;// get请求，Gson解析
                break;
            case METHOD_POST_STRING:// post请求返回string
                type = METHOD_POST_GSON;// post请求，Gson解析
                break;
            case METHOD_FILE_POST:// post上传文件
                type = METHOD_FILE_POST_GSON;// post 请求，Gson解析
                break;
            case METHOD_BODY_POST:
                type = METHOD_BODY_POST_GSON;// post 请求，Gson解析
                break;
        }
        return (T)this;
    }

    public Class getmClass() {
        return mClass;
    }

    public Type getJsonType() {
        return mJsonType;
    }

    public String getTag() {
        return mTag;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getmParams() {
        return mParams;
    }

    public Config getConfig() {
        return config;
    }
}

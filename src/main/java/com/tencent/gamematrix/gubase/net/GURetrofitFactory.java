/*
 * Assembles a Retrofit instance, or a service proxy from it, out of a Builder. The Builder holds
 * the base URL, an optional GUOkHttpManager, extra converter and call adapter factories, and an
 * optional replacement JSON converter. Without a replacement, a Gson converter is used that skips
 * transient fields and registers GsonHelper adapters for the boxed and primitive number, boolean
 * and String types. Each build makes a new OkHttpClient from the builder's manager.
 */
package com.tencent.gamematrix.gubase.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.gamematrix.gubase.util.helper.GsonHelper;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 根据 Builder 配置创建 Retrofit 与接口服务的简单工厂
 */
public class GURetrofitFactory {


    /**
     * 创建Retrofit
     */
    private static Retrofit.Builder buildRetrofit(Builder builder) {
        //创建Gson builder
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT)
                .registerTypeAdapter(Integer.class, new GsonHelper.IntegerDefaultValueAdapter())
                .registerTypeAdapter(int.class, new GsonHelper.IntegerDefaultValueAdapter())
                .registerTypeAdapter(Long.class, new GsonHelper.LongDefaultValueAdapter())
                .registerTypeAdapter(long.class, new GsonHelper.LongDefaultValueAdapter())
                .registerTypeAdapter(Float.class, new GsonHelper.FloatDefaultValueAdapter())
                .registerTypeAdapter(float.class, new GsonHelper.FloatDefaultValueAdapter())
                .registerTypeAdapter(Double.class, new GsonHelper.DoubleDefaultValueAdapter())
                .registerTypeAdapter(double.class, new GsonHelper.DoubleDefaultValueAdapter())
                .registerTypeAdapter(Boolean.class, new GsonHelper.BooleanDefaultValueAdapter())
                .registerTypeAdapter(boolean.class, new GsonHelper.BooleanDefaultValueAdapter())
                .registerTypeAdapter(String.class, new GsonHelper.StringDefaultValueAdapter())
                .create();


        //构建retrofit，未设置jsonFactory时使用默认Gson解析
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(builder.url);
        // A custom jsonFactory fully replaces the built-in Gson converter. Retrofit tries
        // converters in the order added, and Gson takes every type, so the extra
        // converterFactories come before it.
        for (Converter.Factory item : builder.converterFactories) {
            retrofitBuilder.addConverterFactory(item);
        }
        if (builder.jsonFactory == null) {
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        } else {
            retrofitBuilder.addConverterFactory(builder.jsonFactory);
        }
        // Call adapter factories are registered in the order added; Retrofit asks them in that
        // order for each method's return type and falls back to its built-in adapters.
        for (CallAdapter.Factory item : builder.callAdapterFactories) {
            retrofitBuilder.addCallAdapterFactory(item);
        }
        return retrofitBuilder;
    }

    /**
     * 主要为 ApiService 接口类服务
     */
    public static <T> T createService(Builder builder, Class<T> service) {
        // A missing manager is replaced by a default one and stored back into the builder, so
        // later builds from the same builder share it and its parameter maps.
        if (builder.okHttpManager == null) {
            builder.okHttpManager = new GUOkHttpManager();
        }
        return buildRetrofit(builder)
                .client(builder.okHttpManager.buildOkHttpClient())
                .build()
                .create(service);
    }

    /**
     * 主要为 Retrofit 服务
     */
    public static Retrofit createRetrofit(Builder builder) {
        // Applies the same defaulting as createService, but returns the Retrofit itself, so
        // several services can be created over one client.
        if (builder.okHttpManager == null) {
            builder.okHttpManager = new GUOkHttpManager();
        }
        return buildRetrofit(builder)
                .client(builder.okHttpManager.buildOkHttpClient())
                .build();
    }

    /**
     * A holder of settings read by the factory at build time; changing the builder after a build
     * affects only later builds.
     */
    public static class Builder {
        private String url;
        private GUOkHttpManager okHttpManager;
        private Converter.Factory jsonFactory; //自定义Json 解析，为空时使用默认Gson
        /**
         * Both lists keep duplicates, and every entry is registered.
         */
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        /**
         * 设置网络链接
         *
         * @return Builder
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 设置网络请求封装类
         *
         * @param okHttpManager GUOkHttpManager
         */
        public Builder okHttpManager(GUOkHttpManager okHttpManager) {
            this.okHttpManager = okHttpManager;
            return this;
        }

        /**
         * 设置自定义的Json 解析方式，替代默认的Gson解析
         *
         * @param jsonFactory Converter.Factory
         * @return Builder
         */
        public Builder jsonFactory(Converter.Factory jsonFactory) {
            this.jsonFactory = jsonFactory;
            return this;
        }

        /**
         * 添加解析类
         *
         * @param factory Converter.Factory
         * @return Builder
         */
        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        /**
         * 添加适配器
         *
         * @param factory CallAdapter.Factory
         * @return Builder
         */
        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        /**
         * Shortcuts for createService and createRetrofit using this builder.
         */
        public <T> T build(Class<T> service) {
            return createService(this, service);
        }

        public Retrofit buildRetrofit() {
            return createRetrofit(this);
        }
    }
}

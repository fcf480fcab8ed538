/*
 * Assembles Retrofit instances and service proxies from a ServiceBuilder, which holds a base URL,
 * converter and call adapter factories, and an OkHttpManager. createRetrofitBuilder sets the base
 * URL and the factories. buildRetrofit and createService then attach a client from the manager,
 * first creating a default manager if none is set. Each of those calls builds a fresh
 * OkHttpClient, so separately created services do not share a client.
 */
package app.network.http;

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

public class RetrofitFactory {

    public static Retrofit.Builder createRetrofitBuilder(ServiceBuilder serviceBuilder) {
        // The default converter's Gson skips transient fields. It registers GsonHelper
        // default-value adapters for the boxed and primitive forms of int, long, float, double and
        // boolean, and for String. It is built on every call but used only when no converter
        // factory is set.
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

        // Retrofit rejects a null or malformed base URL here, so baseUrl must be set before build
        // or createService.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ServiceBuilder.getBaseUrl(serviceBuilder));

        // Retrofit asks converter factories in the order added and uses the first that accepts a
        // type. The main converter, custom or Gson, is therefore tried before any added with
        // addConverterFactory.
        if (ServiceBuilder.getConverterFactory(serviceBuilder) == null) {
            builder.addConverterFactory(GsonConverterFactory.create(gson));
        } else {
            builder.addConverterFactory(ServiceBuilder.getConverterFactory(serviceBuilder));
        }

        // The static getters return raw lists; the casts rely on the typed add methods having
        // filled them.
        List converterFactories = ServiceBuilder.getConverterFactories(serviceBuilder);
        for (Object converterFactory : converterFactories) {
            builder.addConverterFactory((Converter.Factory) converterFactory);
        }

        List adapterFactories = ServiceBuilder.getCallAdapterFactories(serviceBuilder);
        for (Object adapterFactory : adapterFactories) {
            builder.addCallAdapterFactory((CallAdapter.Factory) adapterFactory);
        }

        return builder;
    }

    /**
     * Fluent holder for the settings. Its static getters and setter give RetrofitFactory field
     * access, and setOkHttpManager returns the manager it stored.
     */
    public static class ServiceBuilder {
        public String baseUrl;
        public OkHttpManager okHttpManager;
        public Converter.Factory converterFactory;
        public final List<Converter.Factory> converterFactories = new ArrayList<>();
        public final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        public static String getBaseUrl(ServiceBuilder serviceBuilder) {
            return serviceBuilder.baseUrl;
        }

        public static Converter.Factory getConverterFactory(ServiceBuilder serviceBuilder) {
            return serviceBuilder.converterFactory;
        }

        public static List getConverterFactories(ServiceBuilder serviceBuilder) {
            return serviceBuilder.converterFactories;
        }

        public static List getCallAdapterFactories(ServiceBuilder serviceBuilder) {
            return serviceBuilder.callAdapterFactories;
        }

        public static OkHttpManager getOkHttpManager(ServiceBuilder serviceBuilder) {
            return serviceBuilder.okHttpManager;
        }

        public static OkHttpManager setOkHttpManager(ServiceBuilder serviceBuilder, OkHttpManager okHttpManager) {
            serviceBuilder.okHttpManager = okHttpManager;
            return okHttpManager;
        }

        public ServiceBuilder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public ServiceBuilder converterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        public ServiceBuilder addConverterFactory(Converter.Factory converterFactory) {
            converterFactories.add(converterFactory);
            return this;
        }

        public ServiceBuilder addCallAdapterFactory(CallAdapter.Factory callAdapterFactory) {
            callAdapterFactories.add(callAdapterFactory);
            return this;
        }

        public ServiceBuilder okHttpManager(OkHttpManager okHttpManage) {
            this.okHttpManager = okHttpManage;
            return this;
        }


        /**
         * Each call builds a new Retrofit and a new OkHttpClient from the manager.
         */
        public <T> T createService(Class<T> service) {
            return RetrofitFactory.createService(this, service);
        }

        public Retrofit build() {
            return RetrofitFactory.buildRetrofit(this);
        }
    }

    public static Retrofit buildRetrofit(ServiceBuilder serviceBuilder) {
        // The default manager is stored back in the builder, so later calls reuse it and share its
        // maps and cache, though each call still gets its own client.
        if (ServiceBuilder.getOkHttpManager(serviceBuilder) == null) {
            ServiceBuilder.setOkHttpManager(serviceBuilder, new OkHttpManager());
        }

        return createRetrofitBuilder(serviceBuilder)
                .client(ServiceBuilder.getOkHttpManager(serviceBuilder).buildClient())
                .build();
    }

    public static <T> T createService(ServiceBuilder serviceBuilder, Class<T> service) {
        if (ServiceBuilder.getOkHttpManager(serviceBuilder) == null) {
            ServiceBuilder.setOkHttpManager(serviceBuilder, new OkHttpManager());
        }

        Retrofit retrofit = createRetrofitBuilder(serviceBuilder)
                .client(ServiceBuilder.getOkHttpManager(serviceBuilder).buildClient())
                .build();
        return retrofit.create(service);
    }

}

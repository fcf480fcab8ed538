/*
 * Turns a POST builder into one of four Volley request kinds, chosen by the builder's type code,
 * and reports replies to a McHttpResponse along with the url. Overloaded constructors pull extra
 * data from specific builders: a body string from PostBodyBuilder and a file path from
 * PostFileBuilder. Which overload runs depends on the compile-time type of the argument, so a
 * builder typed as RequestBuilder leaves both fields null.
 */
package com.tencent.gamematrix.gubase.network.mc.builder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tencent.gamematrix.gubase.network.mc.GsonBodyRequest;
import com.tencent.gamematrix.gubase.network.mc.GsonRequest;
import com.tencent.gamematrix.gubase.network.mc.McHttpResponse;
import com.tencent.gamematrix.gubase.network.mc.MultipartRequest;
import com.tencent.gamematrix.gubase.network.mc.StringPostRequest;

public class PostRequestFactory extends RequestFactory {
    /**
     * Set only through the PostBodyBuilder constructor and read only for METHOD_BODY_POST_GSON; it
     * is null otherwise.
     */
    private String content;// 请求体消息
    /**
     * Set only through the PostFileBuilder constructor and read only by the multipart case.
     */
    private String filePath;

    public PostRequestFactory(RequestBuilder builder) {
        super(builder);
    }

    public PostRequestFactory(PostBodyBuilder builder) {
        super(builder);
        content = builder.getContent();
    }

    public PostRequestFactory(PostFileBuilder builder) {
        super(builder);
        filePath = builder.getFilePath();
    }

    @Override
    Request createRequest(McHttpResponse response, int type) {
        // 生成 post 拼接的请求
        switch (type) {
            // 普通的post请求
            case RequestBuilder.METHOD_POST_STRING:
                return new StringPostRequest(url, config.header, params, (String s) -> {
                    response.onSuccess(s, url);
                }, (VolleyError error) -> {
                    response.onError(error, url);
                });
            // Gson解析的post请求
            case RequestBuilder.METHOD_POST_GSON:
                    return new GsonRequest(Request.Method.POST, url, getClassType(), getJsonType(),
                            config.header, params, (Object result) -> {
                        response.onSuccess(result, url);
                    }, (VolleyError error) -> {
                        response.onError(error, url);
                    });
            case RequestBuilder.METHOD_FILE_POST:
            // METHOD_FILE_POST shares the multipart path, so a file upload is parsed with the
            // builder's class and JSON type either way.
            case RequestBuilder.METHOD_FILE_POST_GSON:
                // 上传文件的post请求
                    return new MultipartRequest(Request.Method.POST, url, filePath, getClassType(), getJsonType(),
                            config.header, params, (Object result) -> {
                        response.onSuccess(result, url);
                    }, (VolleyError error) -> {
                        response.onError(error, url);
                    });
            // Unlike the other cases, no params map is passed here; the request carries only
            // content and headers.
            case RequestBuilder.METHOD_BODY_POST_GSON:
                return new GsonBodyRequest(Request.Method.POST, url, getClassType(), getJsonType(), content,
                        config.header, (Object result) -> {
                    response.onSuccess(result, url);
                }, (VolleyError error) -> {
                    response.onError(error, url);
                });
        }
        return null;
    }
}

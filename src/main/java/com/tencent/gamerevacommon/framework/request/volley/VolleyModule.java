/*
 * Implements the same string request interface on the gubase HttpManager as a lazily created
 * singleton. init passes the context to HttpManager.init, ahead of the HttpManager.getInstance
 * calls in get and post. get and post turn headers and params into HttpManager builders, add a
 * logging interceptor when RequestConfig.isOpenLog is on, and execute. Listener callbacks route
 * into resolveSuccess and resolveError, which hand delivery to HandlerUtils.post. Params go
 * through mapTOObjectMap, except on JSON posts, where Gson serializes the whole map.
 */
package com.tencent.gamerevacommon.framework.request.volley;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.network.mc.HttpManager;
import com.tencent.gamematrix.gubase.network.mc.MHttpListener;
import com.tencent.gamematrix.gubase.network.mc.builder.GetBuilder;
import com.tencent.gamematrix.gubase.network.mc.builder.PostBodyBuilder;
import com.tencent.gamematrix.gubase.network.mc.builder.PostFormBuilder;
import com.tencent.gamematrix.gubase.network.mc.builder.RequestBuilder;
import com.tencent.gamematrix.gubase.network.mc.builder.RequestFactory;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.request.IRequest;
import com.tencent.gamerevacommon.framework.request.RequestConfig;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;

import java.util.HashMap;
import java.util.Map;

public class VolleyModule implements IRequest<String> {
	private static final String TAG = "UFO-net";

	private VolleyModule() {
	}

	/**
	 * Holder idiom. The instance is created on the first getInstance call, and class
	 * initialization runs only once.
	 */
	private static class INNER {
		@SuppressLint("StaticFieldLeak")
		static VolleyModule INSTANCE = new VolleyModule();
	}

	public static VolleyModule getInstance() {
		return VolleyModule.INNER.INSTANCE;
	}

	/**
	 * 初始化volley网络模块
	 */
	@Override
	public void init(Context context) {
		UfoLog.d(TAG, "VolleyModule/init: ");
		HttpManager.init(context);
	}

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		UfoLog.d(TAG, "VolleyModule/release: ");
	}

	@Override
	public void get(@NonNull String url, @Nullable Map<String, String> headers, @Nullable Map<String, Object> params, @Nullable final ITVCallBack<String> listener) {
		GetBuilder getBuilder = HttpManager.getInstance().doGet().url(url);
		if (params != null) {
			// Only String-valued params reach the request. mapTOObjectMap leaves out every other
			// value.
			getBuilder.addParams(mapTOObjectMap(params));
		}
		if (headers != null) {
			getBuilder.addHeaders(headers);
		}

		RequestFactory getRequest = getBuilder.build();
		// Checked on each request, unlike OKHttpModule, where the choice is fixed when the client
		// is created.
		if (RequestConfig.isOpenLog()) {
			getRequest.addInterceptor(new VolleyLogInteceptor());
		}
		getRequest.execute(new MHttpListener<String>() {
			@Override
			public void doSuccess(String response, String extra) {
				resolveSuccess(listener, response, extra);
			}

			@Override
			public void doError(VolleyError volleyError, String msg) {
				resolveError(listener, volleyError, msg);
			}
		});
	}

	/**
	 * post提交方法
	 * 需要告诉服务器数据格式必须是json传递的时候，contentType 参数不能设置为
	 * application/x-www-form-urlencoded; charset=UTF-8 使用bodypost 提交
	 * @param url 网络地址
	 * @param headers 请求头
	 * @param params 请求参数
	 * @param listener 监听器
	 */
	@Override
	public void post(@NonNull String url, @Nullable Map<String, String> headers, @Nullable Map<String, Object> params, @Nullable final ITVCallBack<String> listener) {
		RequestBuilder builder;
		// There are three paths. Headers whose "content-type" equals exactly "application/json;
		// charset=UTF-8" select a body post with the params serialized to JSON. Any other headers,
		// or none at all, select a form post. For example, {"id": 7, "name": "a"} goes out as JSON
		// carrying both id and name on the first path, but as a form with only name=a.
		if (headers != null) {
			if (headers.containsKey("content-type") && TextUtils.equals(headers.get("content-type"), "application/json; charset=UTF-8")) {
				PostBodyBuilder postBodyBuilder = HttpManager.getInstance().doBodyPost().url(url).addHeaders(headers);
				builder = postBodyBuilder;
				// With null params, the body post is built with no content set.
				if (params != null) {
					builder = postBodyBuilder.content(new Gson().toJson(params));
				}
			} else {
				PostFormBuilder postFormBuilder = HttpManager.getInstance().doPost().url(url).addHeaders(headers);
				builder = postFormBuilder;
				if (params != null) {
					builder = postFormBuilder.addParams(mapTOObjectMap(params));
				}
			}
		} else {
			PostFormBuilder postFormBuilder = HttpManager.getInstance().doPost().url(url);
			builder = postFormBuilder;
			if (params != null) {
				builder = postFormBuilder.addParams(mapTOObjectMap(params));
			}
		}

		RequestFactory request = builder.build();
		if (RequestConfig.isOpenLog()) {
			request.addInterceptor(new VolleyLogInteceptor());
		}
		request.execute(new MHttpListener<String>() {
			@Override
			public void doSuccess(String response, String extra) {
				resolveSuccess(listener, response, extra);
			}

			@Override
			public void doError(VolleyError volleyError, String msg) {
				resolveError(listener, volleyError, msg);
			}
		});
	}

	/**
	 * result and extra come from MHttpListener.doSuccess. Only result is forwarded to the
	 * listener.
	 */
	public void resolveSuccess(@Nullable final ITVCallBack<String> listener, final String result, String extra) {
		if (listener == null) {
			return;
		}
		HandlerUtils.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(result);
			}
		});
	}

	public void resolveError(@Nullable final ITVCallBack<String> listener, VolleyError e, String msg) {
		final Error err;
		// If the server answered, the Error code is the HTTP status and the message gets the
		// network time appended. For example, a 404 after 120 ms gives code 404 and "msg,useTime =
		// 120". Without a response, the code is 1.
		if (e != null && e.networkResponse != null) {
			err = new Error(e.networkResponse.statusCode, msg + ",useTime = " + e.networkResponse.networkTimeMs);
		} else {
			err = new Error(1, msg);
		}

		// With no listener, the error is only logged.
		if (listener == null) {
			UfoLog.d(TAG, "VolleyModule/resolveError: " + err.toString());
			return;
		}

		HandlerUtils.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(err);
			}
		});
	}

	/**
	 * Builds a new HashMap that keeps only entries whose value is a String. Integer, Boolean, null
	 * and nested values are left out, e.g. {a:"x", b:2} becomes {a:"x"}. Every caller checks
	 * params for null before calling.
	 */
	private Map<String, String> mapTOObjectMap(Map<String, Object> params) {
		Map<String, String> map = new HashMap<>();

		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() instanceof String) {
				map.put(entry.getKey(), (String) entry.getValue());
			}
		}
		return map;
	}

}

package com.beldalin.gps.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts over OkHttp; the reply is handed to the callback on the main thread, as the String
 * body or parsed from JSON into the callback's type argument.
 */
public class HttpUtil2 {
	private static final OkHttpClient client = new OkHttpClient();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public abstract static class ResponseCallback<T> {
		final Type type;

		public ResponseCallback() {
			Type superclass = getClass().getGenericSuperclass();
			type = superclass instanceof ParameterizedType
					? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
		}

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}

	public static void post(String url, Map<String, Object> params, final ResponseCallback callback) {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				body.add(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		final Request request = new Request.Builder().url(url).post(body.build()).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(request, e);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					String text = response.body().string();
					final Object result = callback.type == String.class ? text : JSON.parseObject(text, callback.type);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(result);
						}
					});
				} catch (final Exception e) {
					onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
				} finally {
					response.close();
				}
			}
		});
	}
}

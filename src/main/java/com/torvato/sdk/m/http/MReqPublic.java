/*
 * The URL is the configured server plus "/login". A worker thread sends the JSON as UTF-8 and
 * reads the status and body, then posts both to the main looper. There only HTTP 200 reaches
 * onSuccess; every other outcome, a network exception included, reaches onFail.
 */
package com.torvato.sdk.m.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.FileUtils;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.controller.PlatformConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the game's SDK server, whose address is the sdk_server setting.
 */
public class MReqPublic {

	/**
	 * Posts the login JSON off the main thread and answers on the main thread.
	 */
	public static void mLogin(Context context, final String json, final HttpCallBack callBack, boolean showLoading) {
		final String url = new PlatformConfig(context).getSdkServer() + "/login";
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays -1 when an exception comes before any response code, so onFail then gets
				// -1 and the exception's text.
				int code = -1;
				String body;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						out.write(json.getBytes(StandardCharsets.UTF_8));
					}
					code = connection.getResponseCode();
					// Codes of 400 and up carry their body on the error stream, which may be null;
					// a 201, by contrast, reads the normal body yet still goes to onFail(201,
					// body).
					InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
					body = in == null ? "" : new String(FileUtils.readBytes(in), StandardCharsets.UTF_8);
				} catch (Exception e) {
					body = e.toString();
				}
				// Copied into finals because the inner Runnable can capture only effectively final
				// locals.
				final int status = code;
				final String answer = body;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (status == HttpURLConnection.HTTP_OK) {
							callBack.onSuccess(answer);
						} else {
							callBack.onFail(status, answer);
						}
					}
				});
			}
		}).start();
	}
}

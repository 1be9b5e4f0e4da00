/*
 * Runs HTTP calls through OkHttp, building a new client for each call from the RequestPackage's
 * connect and data timeouts. request makes a blocking GET or POST and stores the body bytes in the
 * ResponsePackage only when the status is successful; any exception is only printed. Both download
 * methods stream the body in 8192-byte chunks to an IDownloadListener along with a percent figure.
 * downloadInCurrThread blocks the calling thread, while download enqueues the call and reports on
 * OkHttp's callback thread. Downloads fetch getBaseUrl with no extra headers, whereas request uses
 * getRequestUrl and the package's headers.
 */
package com.tallerel.framework.http;

import com.tallerel.framework.debug.AppException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientExecutor {

	private static final String TAG = HttpClientExecutor.class.getSimpleName();

	/**
	 * Callbacks come in this order: zero or more onProgressChanged calls, then at most one
	 * onError, then onFinished.
	 */
	public static interface IDownloadListener {
		void onError(Exception e);

		void onProgressChanged(byte[] data, int offset, int length, int progress);

		void onFinished();
	}

	private HttpClientExecutor() {
	}

	public static void request(RequestPackage requestPackage, ResponsePackage responsePackage) {
		OkHttpClient httpClient = createHttpClient(requestPackage);
		try {			
			Response response = httpClient.newCall(createHttpRequest(requestPackage)).execute();
			
			// On a non-successful status nothing is written to responsePackage.
			if(response.isSuccessful() ) {
				if(responsePackage != null) {
					responsePackage.setResponseData(response.body().bytes());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文件下载，请在子线程操作
	 * 
	 * @throws AppException
	 */
	public static void downloadInCurrThread(RequestPackage requestPackage, IDownloadListener downloadListener) throws AppException {

		OkHttpClient httpClient = createHttpClient(requestPackage);
		InputStream is = null;
		Request request = new Request.Builder().url(requestPackage.getBaseUrl()).build();

		try {
			Response response = httpClient.newCall(request).execute();

			if (response != null && response.isSuccessful()) {
				is = response.body().byteStream();
				long fileSize = response.body().contentLength();
				// The same buffer is reused for every read, so a listener must copy the bytes from
				// offset to length before returning.
				byte[] data = new byte[8192];
				long haveRead = 0;
				int read = 0;
				int progress = 0;

				while ((read = is.read(data)) != -1) {
					haveRead += read;
					if (fileSize > 0) {
						// For example, 4096 bytes read of a 16384-byte body gives 0.25 * 100 = 25.
						// When contentLength is unknown (-1) or zero, progress stays 0.
						progress = (int) (((float) haveRead / fileSize) * 100);
					}

					if (downloadListener != null) {
						downloadListener.onProgressChanged(data, 0, read, progress);
					}

				}
			} else {
				if (downloadListener != null) {
					downloadListener.onError(new Exception("请求失败"));
				}
			}

		} catch (IOException e) {
			e.printStackTrace();

			if (downloadListener != null) {
				downloadListener.onError(e);
			}
		} finally {

			// Because this runs in finally, onFinished follows both the last chunk and onError.
			if (downloadListener != null) {
				downloadListener.onFinished();
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 异步下载文件，结果在回调线程中返回
	 * 
	 * @throws AppException
	 */
	public static void download(RequestPackage requestPackage, final IDownloadListener downloadListener) throws AppException {

		OkHttpClient httpClient = createHttpClient(requestPackage);
		Request request = new Request.Builder().url(requestPackage.getBaseUrl()).build();
		Call call = httpClient.newCall(request);

		call.enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				InputStream is = null;

				// As in downloadInCurrThread, an error status or a failed read reaches onError, and
				// onFinished follows on every path.
				try {
					is = response.body().byteStream();
					// The stream is taken before the status check, so the finally block still
					// closes the body when the status is an error.
					if (!response.isSuccessful()) {
						throw new IOException("请求失败");
					}
					long fileSize = response.body().contentLength();
					byte[] data = new byte[8192];
					long haveRead = 0;
					int read = 0;
					int progress = 0;

					while ((read = is.read(data)) != -1) {
						haveRead += read;
						if (fileSize > 0) {
							progress = (int) (((float) haveRead / fileSize) * 100);
						}

						if (downloadListener != null) {
							downloadListener.onProgressChanged(data, 0, read, progress);

						}
					}
				} catch (IOException e) {
					e.printStackTrace();

					if (downloadListener != null) {
						downloadListener.onError(e);
					}
				} finally {

					if (downloadListener != null) {
						downloadListener.onFinished();
					}

					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				// This path covers failures before any response arrives, such as connection errors
				// or timeouts. There is no finally block here, so onFinished is called directly.
				if (downloadListener != null) {
					downloadListener.onError(e);
					downloadListener.onFinished();
				}
			}
		});
	}

	private static OkHttpClient createHttpClient(RequestPackage requestPackage) {
		
		// Timeouts are in seconds, and the data timeout covers both reading and writing.
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
				.connectTimeout(requestPackage.getConnTimeOut(), TimeUnit.SECONDS)
				.readTimeout(requestPackage.getDataTimeOut(), TimeUnit.SECONDS)
				.writeTimeout(requestPackage.getDataTimeOut(), TimeUnit.SECONDS);

		return clientBuilder.build();

	}

	private static Request createHttpRequest(RequestPackage requestPackage) {
		Request.Builder request = new Request.Builder();
		String requestUrl = requestPackage.getRequestUrl();

		// A requestType of 1 sends a GET. Any other value sends a POST with getPostRequestBody.
		if(requestPackage.getRequestType() == 1) {
			request = request.url(requestUrl).get();
		} else {
			request = request.url(requestUrl);
			request = request.post(requestPackage.getPostRequestBody());
		}
		
		// 使用长连接
		request = request.header("Connection", "Keep-Alive");
		// 添加UserAgent
		request = request.header("User-Agent", getUserAgent());
		// 请求包中的Header
		Hashtable<String, String> headers = requestPackage.getRequestHeaders();
		// addHeader appends rather than replaces, so a package key equal to Connection or
		// User-Agent sends a second value alongside the defaults.
		if (headers != null && headers.size() > 0) {
			Iterator<String> headerIt = headers.keySet().iterator();

			while (headerIt.hasNext()) {
				String key = headerIt.next();
				request.addHeader(key, headers.get(key));
			}
		}

		return request.build();
	}

	/**
	 * Always returns the fixed string "Android".
	 */
	public static String getUserAgent() {
		StringBuilder ua = new StringBuilder("Android");
		
		return ua.toString();
	}

}

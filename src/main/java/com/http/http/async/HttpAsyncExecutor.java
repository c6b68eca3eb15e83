/*
 * Bridges LiteHttpClient and HttpModelHandler: execute takes the current request, sends and parses
 * it on a pool thread, and posts the result to the main thread, where the handler's callbacks run.
 * An instance holds only the client and the next request; the thread pool is shared by all
 * instances.
 */
package com.http.http.async;

import android.os.Handler;
import android.os.Looper;

import com.http.http.LiteHttpClient;
import com.http.http.exception.HttpException;
import com.http.http.request.Request;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on background threads and hands each result to its handler on the main thread.
 * execute sends the request set just before it; a later setRequest doesn't touch a sent one.
 */
public class HttpAsyncExecutor {

	/**
	 * Cached pool: a new thread for each request when none is idle, idle threads reused; daemon
	 * threads don't keep the process alive.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "lite-http");
			t.setDaemon(true);
			return t;
		}
	});

	private final LiteHttpClient client;
	private Request request;

	private HttpAsyncExecutor(LiteHttpClient client) {
		this.client = client;
	}

	public static HttpAsyncExecutor newInstance(LiteHttpClient client) {
		return new HttpAsyncExecutor(client);
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	public <K> void execute(final HttpModelHandler<K> handler) {
		final Request sent = request;
		// Bound to the main looper explicitly, so execute may be called from any thread.
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Response res = null;
				K data = null;
				HttpException error = null;
				try {
					res = client.execute(sent);
					// Parsing also runs here, off the main thread, so the callbacks only receive
					// the finished model.
					data = handler.parse(res);
				} catch (HttpException e) {
					error = e;
				}
				final Response fRes = res;
				final K fData = data;
				final HttpException fError = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						// On a connection failure res and data are null; on a parse failure res is
						// set and data is null; on success error is null.
						handler.deliver(fData, fError, fRes);
					}
				});
			}
		});
	}

}

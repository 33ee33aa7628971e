// Stand-in for xUtils 2 HttpHandler (com.lidroid.xutils.http.HttpHandler): the handle of one running request, which
// can be cancelled.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.concurrent.Future;

public class HttpHandler<T> {
	private final RequestCallBack<T> callback;
	public Future<?> future;
	private volatile boolean cancelled;
	private boolean finished;

	public HttpHandler(RequestCallBack<T> callback) {
		this.callback = callback;
	}

	/** Stops the request; onCancelled follows on the main thread unless the request has already ended. */
	public void cancel(boolean mayInterruptIfRunning) {
		synchronized (this) {
			if (cancelled || finished) return;
			cancelled = true;
		}
		if (future != null) future.cancel(mayInterruptIfRunning);
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCancelled();
			}
		});
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Marks the request ended; false when it was cancelled first, so no result is delivered. */
	public synchronized boolean finish() {
		if (cancelled || finished) return false;
		finished = true;
		return true;
	}
}

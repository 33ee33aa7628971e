// Stand-in for xUtils 2 HttpHandler under its readable name: the handle of one running request (the obfuscated
// stand-in com.b.a.e.c), which can be cancelled.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private final com.b.a.e.c<T> handler;

	public HttpHandler(com.b.a.e.c<T> handler) {
		this.handler = handler;
	}

	/** Stops the request; onCancelled follows on the main thread unless it has already ended. */
	public void cancel(boolean mayInterruptIfRunning) {
		handler.a(mayInterruptIfRunning);
	}
}

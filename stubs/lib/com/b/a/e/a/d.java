// Stand-in for xUtils 2 RequestCallBack (com.lidroid.xutils.http.callback.RequestCallBack, obfuscated as
// com.b.a.e.a.d): the callbacks of one request, all called on the main thread.
package com.b.a.e.a;

public abstract class d<T> {
	public d() {
	}

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onCancelled() {
	}

	public abstract void onSuccess(com.b.a.e.e<T> responseInfo);

	public abstract void onFailure(com.b.a.d.c error, String msg);

	/**
	 * The same failure under the readable exception type, which some callbacks override instead. The stand-in
	 * reports failures through this method; unless it is overridden it hands on to onFailure(com.b.a.d.c, String).
	 */
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
		onFailure(error == null || error instanceof com.b.a.d.c ? (com.b.a.d.c) error
				: new com.b.a.d.c(error.getMessage(), error), msg);
	}
}

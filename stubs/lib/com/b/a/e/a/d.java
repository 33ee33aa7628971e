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

	public abstract void onSuccess(com.lidroid.xutils.http.ResponseInfo<T> responseInfo);

	public abstract void onFailure(com.lidroid.xutils.exception.HttpException error, String msg);
}

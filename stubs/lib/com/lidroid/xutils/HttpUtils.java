// Stand-in for xUtils 2 HttpUtils (com.lidroid.xutils.HttpUtils): sends each request with HttpURLConnection on a
// worker thread and calls the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.PreferencesCookieStore;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {
	static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), r -> {
				Thread t = new Thread(r, "xutils-http");
				t.setDaemon(true);
				return t;
			});
	static {
		POOL.allowCoreThreadTimeOut(true);
	}

	private int soTimeout = 15000, connTimeout = 15000, retries = 3;
	private String charset = "UTF-8";
	private CookieStore cookieStore;

	/** Read timeout in ms. */
	public HttpUtils configSoTimeout(int ms) { soTimeout = ms; return this; }

	/** Connect timeout in ms. */
	public HttpUtils configTimeout(int ms) { connTimeout = ms; return this; }

	/** Worker threads shared by all clients. */
	public HttpUtils configRequestThreadPoolSize(int size) {
		synchronized (POOL) {
			if (size > POOL.getMaximumPoolSize()) { POOL.setMaximumPoolSize(size); POOL.setCorePoolSize(size); }
			else { POOL.setCorePoolSize(size); POOL.setMaximumPoolSize(size); }
		}
		return this;
	}

	/** How often a request that failed with an I/O error is sent again. */
	public HttpUtils configRequestRetryCount(int count) { retries = count; return this; }

	public HttpUtils configResponseTextCharset(String cs) { charset = cs; return this; }

	/** This stand-in keeps no response cache, every request goes to the server. */
	public HttpUtils configDefaultHttpCacheExpiry(long ms) { return this; }

	/** No response cache here either (see configDefaultHttpCacheExpiry). */
	public HttpUtils configCurrentHttpCacheExpiry(long ms) { return this; }

	/** Cookies sent with and taken from every request of this client. */
	public HttpUtils configCookieStore(PreferencesCookieStore store) { cookieStore = store; return this; }

	/** The result handed to onSuccess is the response text; with no callback the request is sent all the same. */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callback) {
		if (callback == null) {
			callback = new RequestCallBack<T>() {
				@Override
				public void onSuccess(ResponseInfo<T> responseInfo) {
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			};
		}
		return start(new Request<T>(method, url, params, null, false, false, callback));
	}

	/** Saves the response body in target; the result handed to onSuccess is the File. */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		return start(new Request<File>(HttpMethod.GET, url, null, new File(target), autoResume, autoRename, callback));
	}

	private <T> HttpHandler<T> start(Request<T> req) {
		req.handler = new HttpHandler<T>(req.callback);
		req.handler.future = POOL.submit(req);
		return req.handler;
	}

	private class Request<T> implements Runnable {
		final HttpMethod method;
		final String url;
		final RequestParams params;
		final File target;
		final boolean autoResume, autoRename;
		final RequestCallBack<T> callback;
		HttpHandler<T> handler;
		private long lastProgress;

		Request(HttpMethod method, String url, RequestParams params, File target, boolean autoResume, boolean autoRename,
				RequestCallBack<T> callback) {
			this.method = method;
			this.url = url;
			this.params = params;
			this.target = target;
			this.autoResume = autoResume;
			this.autoRename = autoRename;
			this.callback = callback;
		}

		@Override
		public void run() {
			if (handler.isCancelled()) return;
			post(() -> callback.onStart());
			for (int attempt = 0; ; attempt++) {
				try {
					execute();
					return;
				} catch (HttpException e) {
					fail(e, e.getMessage());
					return;
				} catch (IOException e) {
					if (handler.isCancelled()) return;
					// After any IOException this stub sends the request again until retries extra
					// attempts are used up. With retries 3, attempts 0 to 3 give at most four
					// sends before onFailure. xUtils instead decides by exception type through its
					// retry handler.
					if (attempt >= retries) {
						fail(new HttpException(e.toString(), e), e.toString());
						return;
					}
				}
			}
		}

		@SuppressWarnings("unchecked")
		private void execute() throws IOException, HttpException {
			HttpURLConnection conn = (HttpURLConnection) new URL(withQuery()).openConnection();
			try {
				conn.setConnectTimeout(connTimeout);
				conn.setReadTimeout(soTimeout);
				conn.setRequestMethod(method.name());
				if (params != null) {
					for (Map.Entry<String, String> h : params.headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
				}
				String cookie = cookieHeader(conn.getURL());
				if (cookie != null) conn.setRequestProperty("Cookie", cookie);
				long have = 0;
				if (target != null && autoResume && target.exists()) {
					have = target.length();
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				if (method == HttpMethod.POST) writeBody(conn);

				int code = conn.getResponseCode();
				keepCookies(conn);
				if (handler.isCancelled()) return;
				if (target != null && code == 416 && have > 0) {
					deliver((T) target, conn.getHeaderFields()); // the file is already complete
					return;
				}
				if (code >= 300) {
					String reason = conn.getResponseMessage();
					throw new HttpException(code + " " + reason, null);
				}
				if (target == null) {
					String text = new String(readAll(conn.getInputStream()), charset);
					deliver((T) text, conn.getHeaderFields());
				} else {
					deliver((T) download(conn, code == 206 ? have : 0), conn.getHeaderFields());
				}
			} finally {
				conn.disconnect();
			}
		}

		private String withQuery() throws IOException {
			if (params == null || params.query.isEmpty()) return url;
			StringBuilder sb = new StringBuilder(url);
			char sep = url.indexOf('?') < 0 ? '?' : '&';
			for (NameValuePair p : params.query) {
				if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') sb.append(sep);
				sep = '&';
				sb.append(URLEncoder.encode(p.getName(), "UTF-8"));
				if (p.getValue() != null) sb.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			return sb.toString();
		}

		/** The query parameters travel in the URL; files go as multipart/form-data. */
		private void writeBody(HttpURLConnection conn) throws IOException {
			conn.setDoOutput(true);
			if (params == null || params.files.isEmpty()) {
				conn.setFixedLengthStreamingMode(0);
				conn.getOutputStream().close();
				return;
			}
			String boundary = "----xutils" + System.nanoTime();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setChunkedStreamingMode(8192);
			long total = 0, sent = 0;
			for (File f : params.files.values()) total += f.length();
			try (OutputStream out = conn.getOutputStream()) {
				for (Map.Entry<String, File> part : params.files.entrySet()) {
					File f = part.getValue();
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
							+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					try (InputStream in = new FileInputStream(f)) {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0; ) {
							out.write(buf, 0, n);
							sent += n;
							progress(total, sent, true, false);
						}
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			}
			progress(total, sent, true, true);
		}

		private File download(HttpURLConnection conn, long have) throws IOException {
			File parent = target.getAbsoluteFile().getParentFile();
			if (parent != null) parent.mkdirs();
			long total = conn.getContentLengthLong();
			if (total >= 0) total += have;
			long done = have;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target, have > 0)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					if (handler.isCancelled()) return target;
					out.write(buf, 0, n);
					done += n;
					progress(total, done, false, false);
				}
			}
			progress(total, done, false, true);
			String name = autoRename ? fileName(conn.getHeaderField("Content-Disposition")) : null;
			if (name != null) {
				File renamed = new File(parent, name);
				if (!renamed.exists() && target.renameTo(renamed)) return renamed;
			}
			return target;
		}

		private void progress(final long total, final long current, final boolean uploading, boolean last) {
			long now = System.currentTimeMillis();
			// Progress goes to onLoading at most once every 300 ms, apart from the final call.
			// This stub uses a fixed 300 ms, while xUtils takes the interval from the rate set on
			// the RequestCallBack.
			if (!last && now - lastProgress < 300) return;
			lastProgress = now;
			post(() -> callback.onLoading(total, current, uploading));
		}

		private void deliver(T result, Map<String, List<String>> headers) {
			final ResponseInfo<T> info = new ResponseInfo<T>(result, headers);
			post(() -> {
				if (handler.finish()) callback.onSuccess(info);
			});
		}

		private void fail(final HttpException error, final String msg) {
			post(() -> {
				if (handler.finish()) callback.onFailure(error, msg);
			});
		}

		private void post(Runnable r) {
			MAIN.post(() -> {
				if (!handler.isCancelled()) r.run();
			});
		}
	}

	private static String fileName(String disposition) {
		if (disposition == null) return null;
		int i = disposition.toLowerCase().indexOf("filename=");
		if (i < 0) return null;
		String name = disposition.substring(i + 9).trim();
		int end = name.indexOf(';');
		if (end >= 0) name = name.substring(0, end);
		name = name.replace("\"", "").trim();
		name = new File(name).getName();
		return name.isEmpty() ? null : name;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	private String cookieHeader(URL url) {
		if (cookieStore == null) return null;
		StringBuilder sb = new StringBuilder();
		Date now = new Date();
		String path = url.getPath().isEmpty() ? "/" : url.getPath();
		for (Cookie c : cookieStore.getCookies()) {
			if (c.isExpired(now) || !domainMatches(url.getHost(), c.getDomain())) continue;
			if (c.getPath() != null && !path.startsWith(c.getPath())) continue;
			if (c.isSecure() && !"https".equals(url.getProtocol())) continue;
			if (sb.length() > 0) sb.append("; ");
			sb.append(c.getName()).append('=').append(c.getValue());
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static boolean domainMatches(String host, String domain) {
		if (domain == null) return true;
		String d = domain.startsWith(".") ? domain.substring(1) : domain;
		return host.equalsIgnoreCase(d) || host.toLowerCase().endsWith("." + d.toLowerCase());
	}

	private void keepCookies(HttpURLConnection conn) {
		if (cookieStore == null) return;
		for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
			if (h.getKey() == null || !h.getKey().equalsIgnoreCase("Set-Cookie")) continue;
			for (String value : h.getValue()) {
				try {
					for (HttpCookie hc : HttpCookie.parse(value)) {
						BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
						c.setDomain(hc.getDomain() != null ? hc.getDomain() : conn.getURL().getHost());
						c.setPath(hc.getPath() != null ? hc.getPath() : "/");
						c.setSecure(hc.getSecure());
						if (hc.getMaxAge() >= 0) c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000));
						cookieStore.addCookie(c);
					}
				} catch (IllegalArgumentException ignored) {
					// a malformed Set-Cookie header is skipped
				}
			}
		}
	}
}

// Stand-in for xUtils 2 HttpUtils under the plain name the oldest screens use (rsf/net/HttpFactory):
// the same class as HttpUtils_2, which sends each request with HttpURLConnection on a worker thread.
package com.lidroid.xutils;

public class HttpUtils extends HttpUtils_2 {
}

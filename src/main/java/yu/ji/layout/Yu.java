/*
 * Keeps one YuHttp for the whole process, built when Yu is first loaded. Every GET and POST in the
 * app goes through its single loopj AsyncHttpClient, which runs the request on a background thread
 * and reports back through the given HttpResponseBase. When the JVM has an http.proxyHost
 * property, the client sends everything to that host and port; the tests use this to send app
 * traffic to their stub server.
 */
package yu.ji.layout;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import yu.ji.layout.net.HttpResponseBase;

// Library entry: one shared HTTP client for the whole app.
public class Yu {
	/**
	 * This is built once, at class load, so the proxy properties must be set before Yu is first
	 * touched. Later changes to them are never seen.
	 */
	private static final YuHttp HTTP = new YuHttp();

	public static YuHttp Http() {
		return HTTP;
	}

	public static class YuHttp {
		// Each request gets its own context: with loopj's one shared context, requests running at the same
		// time take each other's released connection and fail with "Connection has been shut down".
		private AsyncHttpClient client = new AsyncHttpClient() {
			@Override
			protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient c, HttpContext context, HttpUriRequest request,
					String type, ResponseHandlerInterface handler, Context ctx) {
				// The new BasicHttpContext takes the shared context as its parent. Each request
				// reads the shared attributes but keeps the ones it sets to itself.
				return super.newAsyncHttpRequest(c, new BasicHttpContext(context), request, type, handler, ctx);
			}
		};

		YuHttp() {
			// This runs inside the static HTTP initializer, so it reads the proxy properties
			// exactly once.
			String host = System.getProperty("http.proxyHost");
			if (host != null) {
				client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort")));
			}
		}

		public void get(String url, HttpResponseBase handler) {
			client.get(url, handler);
		}

		public void get(Context context, String url, RequestParams params, HttpResponseBase handler) {
			client.get(context, url, params, handler);
		}

		public void post(Context context, String url, RequestParams params, HttpResponseBase handler) {
			client.post(context, url, params, handler);
		}
	}
}

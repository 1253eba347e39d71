package yu.ji.layout;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import yu.ji.layout.net.HttpResponseBase;

// Library entry: one shared HTTP client for the whole app.
public class Yu {
	private static final YuHttp HTTP = new YuHttp();

	public static YuHttp Http() {
		return HTTP;
	}

	public static class YuHttp {
		private AsyncHttpClient client = new AsyncHttpClient();

		YuHttp() {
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

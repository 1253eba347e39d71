/*
 * Narrows loopj's JSON callbacks to three hooks that subclasses override. The status code and
 * headers are dropped, and the parsed object or array goes to the matching one-argument onSuccess.
 * Each failure overload logs the status and the throwable through Logger, then calls the
 * no-argument onFailure. The hooks are empty by default, so a subclass overrides only the outcome
 * it needs. Success and failure both arrive through loopj's handler, not on the caller's stack.
 */
package yu.ji.layout.net;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.tools.Logger;

// JSON response handler: a success goes to onSuccess(JSONObject|JSONArray), every failure to onFailure().
public class HttpResponseBase extends JsonHttpResponseHandler {

	public void onSuccess(JSONObject json) {
	}

	public void onSuccess(JSONArray array) {
	}

	public void onFailure() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		onSuccess(response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		onSuccess(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Logger.log("http failure " + statusCode + " " + throwable);
		onFailure();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		Logger.log("http failure " + statusCode + " " + throwable);
		onFailure();
	}

	// loopj calls this only for a body that is not JSON (never with status 0), so it is the single failure report then.
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		Logger.log("http failure " + statusCode + " " + throwable);
		onFailure();
	}
}

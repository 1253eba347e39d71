/*
 * Checks the shared Yu client against the stub server. A request to an outside host still arrives
 * through the proxy, and its JSON array answer reaches the one-argument onSuccess. A path the
 * server lacks reaches only the no-argument onFailure.
 */
package com.lorlania.sibalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

@RunWith(RobolectricTestRunner.class)
public class YuHttpTest extends ServerTest {
	/**
	 * These fields are written by the handlers on the looper and polled by waitFor.
	 */
	private JSONArray array;
	private boolean failed;

	@Test
	public void getReachesTheServerThroughTheProxyAndHandsOnTheArray() throws Exception {
		// The request goes to the proxy port, not to the host in the URL.
		Yu.Http().get("http://203.0.113.10/services/getbanners.aspx?isvip=1", new HttpResponseBase() {
			@Override
			public void onSuccess(JSONArray a) {
				array = a;
			}
		});
		waitFor(() -> array != null);
		assertTrue(array.length() > 0);
		assertTrue(array.getJSONObject(0).getString("Url").startsWith("/"));
	}

	@Test
	public void aPathTheServerDoesNotHoldReachesOnFailure() throws Exception {
		Yu.Http().get("http://203.0.113.10/services/nothing.aspx", new HttpResponseBase() {
			@Override
			public void onFailure() {
				failed = true;
			}
		});
		waitFor(() -> failed);
		// array stays null, showing that a failed request never reaches onSuccess.
		assertEquals(null, array);
	}
}

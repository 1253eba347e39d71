/*
 * Builds loopj RequestParams for network calls. defaultParams adds the Params1 entry.
 * userDefaultParams starts from that set and adds the current user's uid and uuid, read from the
 * UserInfo singleton.
 */
package com.lorlania.sibalu.utils;

import com.lorlania.sibalu.database.UserInfo;
import com.loopj.android.http.RequestParams;

/**
 * 网络默认参数传递
 *
 *
 */
public class DefaultParams {
	private static final String DEFAULTPARAMS1 = "";

	public static RequestParams defaultParams() {
		RequestParams mParams = new RequestParams();
		mParams.put("Params1", DEFAULTPARAMS1);

		return mParams;
	}

	public static RequestParams userDefaultParams() {
		RequestParams mParams = defaultParams();
		mParams.put("uid", UserInfo.getInstance().getUid());
		mParams.put("uuid", UserInfo.getInstance().getUuid());

		return mParams;
	}
}

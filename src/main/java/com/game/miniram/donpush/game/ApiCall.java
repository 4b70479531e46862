package com.game.miniram.donpush.game;

import com.game.miniram.donpush.base.BaseAPI;
import com.game.miniram.donpush.base.CallAPI;
import com.game.miniram.donpush.base.Result;

/**
 * A call that sends one api request and reports its outcome to the host: the server's error with
 * its code and reason, status 2045 as a failure with that code, or success.
 */
abstract class ApiCall implements CallAPI, BaseAPI.NetworkCallbackListener {
	final DonpushSDK sdk;
	final Result result;

	ApiCall(DonpushSDK sdk, Result result) {
		this.sdk = sdk;
		this.result = result;
	}

	@Override
	public void callBack(Object code, Object response) {
		if (response instanceof BaseAPI.DonpushError) {
			BaseAPI.DonpushError error = (BaseAPI.DonpushError) response;
			sdk.SetResult(false, Integer.parseInt(error.status_code), error.reason_en, result);
		} else if ("2045".equals(code)) {
			sdk.SetResult(false, 2045, "2045", result);
		} else {
			succeeded(code, response);
		}
	}

	void succeeded(Object code, Object response) {
		sdk.SetResult(true, 0, "", result);
	}
}

package com.game.miniram.donpush.game;

import com.game.miniram.donpush.base.CallAPI;
import com.game.miniram.donpush.base.Result;

/**
 * Hands the stored user's email to the host, or a failed result when nobody is logged in.
 */
class UserInfoCall implements CallAPI {
	private final DonpushSDK sdk;
	private final Result result;

	UserInfoCall(DonpushSDK sdk, Result result) {
		this.sdk = sdk;
		this.result = result;
	}

	@Override
	public void callapi() {
		if (sdk.isLogined()) {
			sdk.SetResult(true, 0, sdk.getUserInfo_db().getEmail(), result);
		} else {
			sdk.SetResult(false, -1, "Not logged in", result);
		}
	}
}

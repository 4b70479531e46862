package com.game.miniram.donpush.game;

import android.content.Context;

import com.game.miniram.donpush.api.PC_post;
import com.game.miniram.donpush.base.Result;
import com.game.miniram.donpush.bean.UserInfo;

/**
 * Asks the server to give the signed-in user the bonus coin. The reset time that it answers is
 * kept where PC_score reads it.
 */
class BonusCoinCall extends ApiCall {
	BonusCoinCall(DonpushSDK sdk, Result result) {
		super(sdk, result);
	}

	@Override
	public void callapi() {
		UserInfo user = sdk.getUserInfo_db();
		new PC_post(sdk.mContext, user.getEmail(), user.getSes(), sdk.getIMEI(true), "", "").request(sdk.mContext, this);
	}

	@Override
	void succeeded(Object resetTime, Object response) {
		sdk.mContext.getSharedPreferences("DonpushSDK", Context.MODE_PRIVATE).edit()
				.putLong("reset_time", ((Integer) resetTime).longValue()).apply();
		sdk.SetResult(true, 0, String.valueOf(resetTime), result);
	}
}

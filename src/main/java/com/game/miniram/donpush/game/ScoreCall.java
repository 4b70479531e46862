/*
 * Reads this device's score: callapi sends a GET PC_score that fills only the IMEI, and the
 * inherited callBack reports the outcome through SetResult.
 */
package com.game.miniram.donpush.game;

import com.android.volley.Request;
import com.game.miniram.donpush.api.PC_score;
import com.game.miniram.donpush.base.Result;

/**
 * Asks the server for this device's score.
 */
class ScoreCall extends ApiCall {
	ScoreCall(DonpushSDK sdk, Result result) {
		super(sdk, result);
	}

	@Override
	public void callapi() {
		new PC_score(sdk.mContext, sdk.getIMEI(true), "", "", "", "", "", Request.Method.GET).request(sdk.mContext, this);
	}
}

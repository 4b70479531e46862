package com.game.miniram.donpush.game;

import com.android.volley.Request;
import com.game.miniram.donpush.api.PC_score;
import com.game.miniram.donpush.base.Result;

/**
 * Posts a score for this device: rank goes as the member, country as ccode, time as rv, and the
 * stored email as the name.
 */
class PutScoreCall extends ApiCall {
	private final String score;
	private final String country;
	private final String rank;
	private final String time;

	PutScoreCall(DonpushSDK sdk, String score, String country, String rank, String time, Result result) {
		super(sdk, result);
		this.score = score;
		this.country = country;
		this.rank = rank;
		this.time = time;
	}

	@Override
	public void callapi() {
		String email = sdk.getUserInfo_db().getEmail();
		new PC_score(sdk.mContext, sdk.getIMEI(true), time, score, rank, email, country, Request.Method.POST).request(sdk.mContext, this);
	}
}

package com.game.miniram.donpush.game;

import com.game.miniram.donpush.api.PC_ranking;
import com.game.miniram.donpush.base.Result;

/**
 * Asks for the ranking; the server's answer reaches the host as the result's msg.
 */
class RankingCall extends ApiCall {
	RankingCall(DonpushSDK sdk, Result result) {
		super(sdk, result);
	}

	@Override
	public void callapi() {
		new PC_ranking(sdk.mContext, sdk.getIMEI(true)).request(sdk.mContext, this);
	}

	@Override
	void succeeded(Object code, Object response) {
		sdk.SetResult(true, 0, String.valueOf(response), result);
	}
}

package com.game.miniram.donpush.game;

import com.game.miniram.donpush.api.Server_Info;
import com.game.miniram.donpush.base.BaseAPI;
import com.game.miniram.donpush.base.CallAPI;
import com.game.miniram.donpush.base.Common;
import com.game.miniram.donpush.base.Result;
import com.game.miniram.donpush.bean.SDKInfo;
import com.game.miniram.donpush.db.DB_Donpush_SDK;

import org.json.JSONObject;

/**
 * Takes the server info answer. An accepted app key stores the SDK info, authorises the SDK and
 * runs the waiting call; a refused one reports the server's code and reason and runs nothing.
 */
class ServerInfoCallback implements BaseAPI.NetworkCallbackListener {
	private final DonpushSDK sdk;
	private final Server_Info serverInfo;
	private final CallAPI callAPI;
	private final Result result;

	ServerInfoCallback(DonpushSDK sdk, Server_Info serverInfo, CallAPI callAPI, Result result) {
		this.sdk = sdk;
		this.serverInfo = serverInfo;
		this.callAPI = callAPI;
		this.result = result;
	}

	@Override
	public void callBack(Object code, Object response) {
		JSONObject answer = (JSONObject) response;
		if (!answer.optBoolean("success")) {
			sdk.SetResult(false, answer.optInt("status_code"), answer.optString("reason_en"), result);
			return;
		}
		serverInfo.base_api = answer.optString("base_api");
		Common.BASE_API = serverInfo.base_api;

		SDKInfo info = new SDKInfo();
		info.setSdk_version(Common.SDK_VERSION_CODE);
		info.setBase_api(serverInfo.base_api);
		DB_Donpush_SDK db_donpush = new DB_Donpush_SDK(sdk.mContext);
		db_donpush.openDB();
		db_donpush.insertOrUpdate_sdk_info(info);
		db_donpush.closeDB();

		Common.is_authorized = true;
		if (callAPI != null) {
			callAPI.callapi();
		}
	}
}

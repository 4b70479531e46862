/*
 * Unity activity that exposes the game SDK calls. init stores settings in static Common fields and
 * then requests the score. Each get_, put_ and give_ call goes through doApi, which runs the call
 * at once when Common.is_authorized is true; otherwise it first sends a Server_Info request and
 * passes the pending call and Result to ServerInfoCallback. Login state lives in DB_Donpush_SDK:
 * login copies email, ses and email_ses from the content provider at Common.CALL_URL into the user
 * table, isLogined checks them and logout blanks them, each opening and closing its own database
 * instance.
 */
package com.game.miniram.donpush.game;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.game.miniram.donpush.api.Server_Info;
import com.game.miniram.donpush.base.BaseAPI;
import com.game.miniram.donpush.base.CallAPI;
import com.game.miniram.donpush.base.Common;
import com.game.miniram.donpush.base.LogUtils;
import com.game.miniram.donpush.base.Result;
import com.game.miniram.donpush.bean.UserInfo;
import com.game.miniram.donpush.db.DB_Donpush_SDK;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DonpushSDK extends UnityPlayerActivity {
	Handler mhandler = new MainHandler(this);
	/**
	 * Static, so one Volley queue is shared by all instances and created lazily by
	 * getRequestQueue.
	 */
	private static RequestQueue requestQueue = null;
	Context	mContext;

	/**
	 * No-argument constructor that Android uses to instantiate the activity; onCreate sets
	 * mContext again.
	 */
	public DonpushSDK(){
		mContext = this;
	}
	
	/**
	 * Uses the given context for system services, the content resolver and the database instead of
	 * this instance.
	 */
	public DonpushSDK(Context context) {
		mContext = context;
	}

	/**
	 * Builds a JSON object with status, error and msg and passes it to result; nothing is
	 * delivered when result is null, and a JSONException only prints its stack trace.
	 */
	final void SetResult(boolean is_success, int errCode, String msg, Result result) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("status", is_success);
			jObj.put("error", errCode);
			jObj.put("msg", msg);
			if (result != null) {
				result.result(jObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The authorization flag is checked on every call; when it is false the call is not made here
	 * but is handed to ServerInfoCallback along with Server_Info.
	 */
	private void doApi(Result result, CallAPI callAPI) {
		if (Common.is_authorized == false) {
			Server_Info serverInf = new Server_Info(mContext);
			ServerInfoCallback callback = new ServerInfoCallback(this, serverInf, callAPI, result);
			serverInf.request(mContext, callback);
		} else {
			if (callAPI != null) {
				callAPI.callapi();
			}
		}
	}

	/**
	 * Throws a RuntimeException when Common.APP_KEY is empty.
	 */
	private String getApp_key() {
		String key = Common.APP_KEY;
		if (TextUtils.isEmpty(key)) {
			throw new RuntimeException("Your App key is not defined!!");
		}
		return key;
	}

	/*
	 * 저장된 값이 있으면 is_encoded 가 false 일 때만 복호화하여 돌려준다.
	 */
	final String getIMEI(boolean is_encoded) {
		// A stored value is used first. If it is empty, the device ID is tried, then the Wi-Fi
		// MAC, with an empty value or "0" treated as absent. A value found that way is returned as
		// is, whatever is_encoded says, and any exception gives "". Only a stored value goes
		// through BaseAPI.Decode256, and a failure there also gives "".
		UserInfo info = getUserInfo_db();
		String result = info.getImei();
		if (TextUtils.isEmpty(result)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				result = telephonyManager.getDeviceId();
				if (TextUtils.isEmpty(result)) {
					result = getMac();
					if (TextUtils.isEmpty(result) || result.equalsIgnoreCase("0")) {
						result = "";
					}
				}
			} catch (Exception e) {
				result = "";
			}
		} else {
			if (!is_encoded) {
				try {
					result = BaseAPI.Decode256(result);
				} catch (Exception e) {
					result = "";
				}
			}
		}

		return result;
	}

	private String getMac() {
		WifiManager wifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		return wifiInf.getMacAddress();
	}

	/**
	 * The shared queue is built from the first context passed in; later calls ignore their
	 * context.
	 */
	public static RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}

	/**
	 * Opens and closes a fresh DB_Donpush_SDK on each call, so the result is a snapshot with empty
	 * fields when no user row exists.
	 */
	final UserInfo getUserInfo_db() {
		DB_Donpush_SDK db_donpush = new DB_Donpush_SDK(mContext);
		db_donpush.openDB();
		UserInfo info = db_donpush.get_User_info();
		db_donpush.closeDB();

		return info;
	}

	public void get_ranking(Result result) {
		doApi(result, new RankingCall(this, result));
	}

	/*
	 * 사용자의 스코어 정보를 요청한다.
	 */
	public void get_score(Result result) {
		doApi(result, new ScoreCall(this, result));
	}

	/*
	 * 사용자의 정보를 가져온다.
	 */
	public void get_user_info(Result result) {
		doApi(result, new UserInfoCall(this, result));
	}

	/*
	 * 보너스 코인 지급
	 */
	public void give_bonus_coin(Result result) {
		doApi(result, new BonusCoinCall(this, result));
	}

	/*
	 * SDK를 초기화 한다. 게임당 하나의 Key 를 제공받는다 로그 기능은 옵션
	 */
	public void init(String app_key, boolean is_log, Result result) {

		// These are static Common fields, so they affect every instance; an empty app_key leaves
		// Common.APP_KEY unchanged.
		Common.is_log = is_log;
		if (!TextUtils.isEmpty(app_key)) {
			Common.APP_KEY = app_key;
		}
		Common.SDK_VERSION_CODE = "1.9";

		// Initialization ends by requesting the score, and result is handed to that call.
		get_score(result);
	}

	/*
	 * Donpush 싱글사인온이 성공적으로 인증 되었느지 체크 한다.
	 */
	public boolean isLogined() {
		// Needs a first row with non-empty ses and email_ses, checked by isExistRows_user_info,
		// and then a non-empty email as well; all three must be present to count as logged in.
		DB_Donpush_SDK db_donpush = new DB_Donpush_SDK(mContext);
		db_donpush.openDB();

		boolean result = db_donpush.isExistRows_user_info();
		if (result) {
			UserInfo info = db_donpush.get_User_info();

			if (TextUtils.isEmpty(info.getEmail()) || TextUtils.isEmpty(info.getEmail_ses()) || TextUtils.isEmpty(info.getSes())) {
				db_donpush.closeDB();
				return false;
			}

		}

		db_donpush.closeDB();

		return result;
	}

	/*
	 * Donpush 의 세션 정보를 가져와 로그인한다.
	 */
	public boolean login() {
		boolean result = false;

		// When already logged in, returns true without querying the provider.
		if (!isLogined()) {
			Uri uriCallSession = Uri.parse(Common.CALL_URL);
			Cursor cursor = mContext.getContentResolver().query(uriCallSession, null, null, null, null);

			if (cursor != null) {
				// Only the first provider row is used. Columns 0, 1 and 2 are read as email_ses,
				// ses and email in that order, and the loop breaks after storing them.
				while (cursor.moveToNext()) {
					String email_ses = cursor.getString(0);
					String ses = cursor.getString(1);
					String email = cursor.getString(2);

					DB_Donpush_SDK db_donpush = new DB_Donpush_SDK(mContext);
					db_donpush.openDB();

					UserInfo info = new UserInfo();
					info.setEmail(email);
					info.setEmail_ses(email_ses);
					info.setSes(ses);

					// Only the three login fields are set; imei and rw stay empty, so the upsert
					// leaves any stored imei and rw columns unchanged.
					db_donpush.insertOrUpdate_user_info(info);
					db_donpush.closeDB();

					result = true;
					break;
				}
				cursor.close();

				// An empty provider result clears any stored login through logout; a null cursor
				// skips this and only logs the failure.
				if (result == false) {
					logout();
					LogUtils.v("pos", "Result", "Donpsh Session failed!!");
				}
			}

			if (result) {
				LogUtils.v("pos", "Result", "Login success!!");
			} else {
				LogUtils.v("pos", "Result", "Login failed!!");
			}

		} else {
			result = true;
		}

		return result;
	}

	/*
	 * 사용자의 Donpush 정보를 삭제한다.
	 */
	public boolean logout() {
		// Delete first, then insert: insertOrUpdate_user_info skips blank fields, so an update
		// with blanks alone would not clear email, ses or email_ses. The new row carries over any
		// non-empty imei and rw from the old one. The return value only reports whether the delete
		// removed a row.
		DB_Donpush_SDK db_donpush = new DB_Donpush_SDK(mContext);
		db_donpush.openDB();

		UserInfo userInfo = db_donpush.get_User_info();
		boolean result = db_donpush.deleteAll_user_info();

		userInfo.setEmail("");
		userInfo.setEmail_ses("");
		userInfo.setSes("");

		db_donpush.insertOrUpdate_user_info(userInfo);

		db_donpush.closeDB();

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Points mContext at the activity once it has been created.
		mContext = this;
	}

	/*
	 * Score 입력 함수
	 */
	public void put_score(String score, String country, String rank, String time, Result result) {
		// The four strings reach PutScoreCall unchanged, and doApi runs it either at once or after
		// authorization.
		doApi(result, new PutScoreCall(this, score, country, rank, time, result));
	}
	

}

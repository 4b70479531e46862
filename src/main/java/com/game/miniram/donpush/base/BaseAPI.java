package com.game.miniram.donpush.base;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.game.miniram.donpush.utils.AES256Cipher;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of the api classes: the request's address and query string, Volley's retry policy,
 * and the error paths that end in doinError.
 */
public abstract class BaseAPI {
	private static final String AES_KEY = "YOUR_AES_256_KEY_PLACEHOLDER_32B";

	/**
	 * One try of 10 seconds: a score must not be posted twice.
	 */
	protected DefaultRetryPolicy policy = new DefaultRetryPolicy(10000, 0, 1f);

	public abstract void request(Context context, NetworkCallbackListener networkCallbackListener);

	public abstract JSONObject getRequestJson();

	public abstract String getURL();

	public abstract void doinError(Context context, String type, String volleyError, String description);

	public String getReqURL() {
		return getURL();
	}

	/**
	 * The query string that follows the "?": the app key, the SDK version and the request's own
	 * fields, since a Volley GET sends no body.
	 */
	public String getReqParams() {
		StringBuilder params = new StringBuilder();
		appendParam(params, "app_key", Common.APP_KEY);
		appendParam(params, "sdk_version", Common.SDK_VERSION_CODE);
		JSONObject fields = getRequestJson();
		Iterator<String> keys = fields.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			appendParam(params, key, String.valueOf(fields.opt(key)));
		}
		return params.toString();
	}

	private static void appendParam(StringBuilder params, String key, String value) {
		if (params.length() > 0) {
			params.append('&');
		}
		params.append(key).append('=').append(Uri.encode(value));
	}

	protected void doinVolleyError(Context context, String type, VolleyError error) {
		String code = error.networkResponse != null ? "HTTP " + error.networkResponse.statusCode : error.getClass().getSimpleName();
		doinError(context, type, code, String.valueOf(error.getMessage()));
	}

	protected void doinParseError(Context context, String type, JSONException e) {
		doinError(context, type, "ParseError", e.getMessage());
	}

	/**
	 * Decodes a value that was stored encoded with the key that PC_score encodes with.
	 */
	public static String Decode256(String value) throws GeneralSecurityException, UnsupportedEncodingException {
		return AES256Cipher.AES_Decode(value, AES_KEY);
	}

	/**
	 * The outcome of a request: a code, then a response, an error or null.
	 */
	public interface NetworkCallbackListener {
		void callBack(Object code, Object response);
	}

	/**
	 * A failure that the server answered, with its code and both reasons.
	 */
	public static class DonpushError {
		public final String status_code;
		public final String reason_ko;
		public final String reason_en;

		public DonpushError(String status_code, String reason_ko, String reason_en) {
			this.status_code = status_code;
			this.reason_ko = reason_ko;
			this.reason_en = reason_en;
		}
	}
}

/*
 * Construction only stores the context that doRequest() uses to reach the shared request queue.
 * request() builds a GET with an empty JSON body and queues it immediately. Volley errors, and
 * calls to doinError, are logged under the "CHECK APP_KEY" label.
 */
package com.game.miniram.donpush.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.game.miniram.donpush.base.API;
import com.game.miniram.donpush.base.BaseAPI;
import com.game.miniram.donpush.base.Common;
import com.game.miniram.donpush.base.LogUtils;
import com.game.miniram.donpush.game.DonpushSDK;

import org.json.JSONObject;

/**
 * Fetches server info from Common.SERVER_URL rather than Common.BASE_API. The raw response goes
 * to the listener.
 */
public class Server_Info extends BaseAPI {
	static final String TAG = Server_Info.class.getSimpleName();
    private Context mContext;
	JSONObject jsonObject;
	public JsonObjectRequest request;
	public API api = new API();

	public String base_api = "";

	public Server_Info(Context context) {
		mContext = context;
	}

	@Override
	public void request(final Context context, final NetworkCallbackListener networkCallbackListener){
        LogUtils.d("parse", "CHECK APP_KEY", "Checking app key...");
        // Any query data must come from getReqURL() plus getReqParams(), because the body is
        // always empty.
        request = new JsonObjectRequest(Method.GET, getReqURL()+getReqParams(), getRequestJson(), new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply is passed on with no success or status check.
                        networkCallbackListener.callBack(0, response);
                    }
                }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						doinVolleyError(context, "CHECK APP_KEY", error);
					}
				});
		
    	request.setRetryPolicy(policy);
    	
    	doRequest();
		
	}
	/**
	 * Adds the request field as it stands, which is null until request() has run.
	 */
	public void doRequest(){
        DonpushSDK.getRequestQueue(mContext).add(request);
	}
	
	@Override
	public JSONObject getRequestJson(){

		// Always returns a new empty object. Like the other calls, it shadows the jsonObject
		// field, which stays unset.
		JSONObject jsonObject = new JSONObject();
		
		return jsonObject;
	}
	
	@Override
	public String getURL() {
		// Uses SERVER_URL, unlike the game calls, which build on BASE_API.
		return Common.SERVER_URL + "/api/sdk/server?";
	}

	@Override
	public void doinError(Context context, String type, String volleyError,
			String description) {
		// Only logs, under the same label used in request(), and does not call any listener.
		LogUtils.e("parse", "CHECK APP_KEY", volleyError+":"+description);
	}
}

/*
 * Requests the ranking for one im value with a GET to pc-ranking and hands the whole reply to the
 * listener, with 0 as the first argument. The constructor only stores the context and im.
 * request() builds the Volley request from getReqURL() plus getReqParams() and a JSON body holding
 * just im, then queues it at once through doRequest().
 */
package com.game.miniram.donpush.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.game.miniram.donpush.base.API;
import com.game.miniram.donpush.base.BaseAPI;
import com.game.miniram.donpush.base.Common;
import com.game.miniram.donpush.base.LogUtils;
import com.game.miniram.donpush.game.DonpushSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class PC_ranking extends BaseAPI {
    static final String TAG = PC_ranking.class.getSimpleName();
    private Context mContext;
    public API api = new API();
    public JsonObjectRequest request;
    private String imId = "";
    public JSONObject jsonObject = null;

    public PC_ranking(Context context, String im1) {
        mContext = context;
        imId = im1;
        LogUtils.d("parse", TAG, "URL : " + getReqURL());
        LogUtils.d("parse", TAG, "im:" + im1);
    }

    @Override
    public void request(final Context context, final NetworkCallbackListener networkCallbackListener) {
        // The query parameters are appended to the URL, and the im value also goes into the JSON
        // body.
        request = new JsonObjectRequest(Request.Method.GET, getReqURL() + getReqParams(), getRequestJson(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // No success or status_code check is made here, unlike the score and post
                        // calls, so the listener must detect error replies itself.
                        networkCallbackListener.callBack(0, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only failures that Volley reports, such as network or HTTP errors, reach this
                // path.
                doinVolleyError(context, "RANKING", error);
            }
        });

        request.setRetryPolicy(policy);

        doRequest();

    }

    public void doRequest() {
        // The request field is null until request() has assigned it.
        DonpushSDK.getRequestQueue(mContext).add(request);
    }

    @Override
    public JSONObject getRequestJson() {

        // Shadows the public jsonObject field, which stays null.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("im", imId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String getURL() {
        return Common.BASE_API + "/api/game/pc-ranking?";
    }

    @Override
    public void doinError(Context context, String type, String volleyError, String description) {
        // Only logs, without telling any listener.
        LogUtils.e("parse", TAG, volleyError + ":" + description);
    }
}

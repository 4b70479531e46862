/*
 * Sends a POST to the pc-go endpoint carrying the player's email, session, im, an encrypted rv
 * value and a delay, then turns the JSON reply into listener callbacks. The constructor prepares
 * every input once, URL-encoding the email and encrypting rv, and keeps the results in fields.
 * request() builds the Volley request from getRequestJson() and queues it at once through
 * doRequest(). A success reply passes its "rt" integer on, status code 2045 is passed on as a
 * string, and any other failure becomes a DonpushError.
 */
package com.game.miniram.donpush.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.game.miniram.donpush.base.API;
import com.game.miniram.donpush.base.BaseAPI;
import com.game.miniram.donpush.base.Common;
import com.game.miniram.donpush.base.LogUtils;
import com.game.miniram.donpush.game.DonpushSDK;
import com.game.miniram.donpush.utils.AES256Cipher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PC_post extends BaseAPI {
    static final String TAG = PC_post.class.getSimpleName();
    private Context mContext;
    public API api = new API();
    public JsonObjectRequest request;
    /**
     * Holds the percent-encoded email, and stays "" when the input is empty or the encoding
     * throws.
     */
    private String email = "";
    private String session = "";
    public JSONObject jsonObject = null;
    /**
     * Stays "" when rv1 is empty or any cipher exception is caught, so "rv" is then sent as an
     * empty string.
     */
    private String encryptedRv = "";
    private String imId = "";
    private String delay = "";

    public PC_post(Context context, final String email1, final String dp_ses, final String im1, final String rv1, final String delay1) {
        try {
            if (!TextUtils.isEmpty(email1))
                email = URLEncoder.encode(email1,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        session = dp_ses;
        imId = im1;
        delay = delay1;
        try {
            // TextUtils.isEmpty treats null as empty, so a null rv1 also skips encryption.
            if (!TextUtils.isEmpty(rv1))
                encryptedRv = AES256Cipher.AES_Encode("example.token", rv1);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        mContext = context;
        LogUtils.d("parse", "URL : " + getReqURL());
        LogUtils.d("parse", TAG, "dp_ses:" + dp_ses);
        // Logs the raw email argument, not the encoded value that is actually sent.
        LogUtils.d("parse", TAG, "email:" + email1);
    }

    @Override
    public void request(final Context context, final NetworkCallbackListener networkCallbackListener) {
        // The body is built from the constructor's fields at this moment, so the request carries
        // whatever they held when request() ran.
        request = new JsonObjectRequest(Request.Method.POST, getReqURL(), getRequestJson(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing or non-boolean "success" throws JSONException, which sends
                            // the reply to doinParseError instead of the listener.
                            if (response.getBoolean("success")) {
                                networkCallbackListener.callBack(response.getInt("rt"), 0);
                            } else {
                                String statusCode = response.getString("status_code");
                                // The code is compared as a string and handed to the listener as
                                // is, with null in place of an error object.
                                if (statusCode.equals("2045")) {
                                    networkCallbackListener.callBack(statusCode, null);
                                } else {
                                    // status_code, reason_ko and reason_en must all be present, or
                                    // the JSONException moves this reply to the parse-error path.
                                    networkCallbackListener.callBack(0, new DonpushError(response.getString("status_code"), response.getString("reason_ko"), response.getString("reason_en")));
                                }
                            }
                        } catch (JSONException e) {
                            doinParseError(context, "POST SCORE", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doinVolleyError(context, "POST SCORE", error);
            }
        });

        request.setRetryPolicy(policy);

        // Queuing happens inside request(), so callers need no separate doRequest() call.
        doRequest();
    }

    /**
     * Adds the current request field, which stays null until request() has assigned it.
     */
    public void doRequest() {
        DonpushSDK.getRequestQueue(mContext).add(request);
    }

    @Override
    public JSONObject getRequestJson() {

        // This local shadows the public jsonObject field, which is never filled here and stays
        // null.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("email", email);
            jsonObject.put("dp_ses", session);
            jsonObject.put("im", imId);
            // The package value is fixed in the code and does not come from the host app's own
            // package.
            jsonObject.put("dp_pn", "com.miniram.donpush");
            jsonObject.put("rv", encryptedRv);
            jsonObject.put("delay", delay);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String getURL() {
        return Common.BASE_API + "/api/game/pc-go?";
    }

    @Override
    public void doinError(Context context, String type, String volleyError, String description) {
        // This override only writes a log entry and does not call any listener.
        LogUtils.e("parse", TAG, volleyError + ":" + description);
    }
}

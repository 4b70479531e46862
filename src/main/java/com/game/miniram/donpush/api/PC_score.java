/*
 * Sends or fetches a player's score record at pc-score with whichever Volley method the caller
 * passes, putting encrypted score and member values in the ensc and enmb fields. The constructor
 * encrypts rv, copies the inputs and reads reset_time from the DonpushSDK shared preferences.
 * getRequestJson() then decides field by field what to include, and POST fills in defaults that
 * GET leaves out. request() queues the call at once. A success reply gives the listener -1 and 0,
 * status 2045 is passed on as a string, and other failures become a DonpushError.
 */
package com.game.miniram.donpush.api;

import android.content.Context;
import android.content.SharedPreferences;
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
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PC_score extends BaseAPI {
    static final String TAG = PC_score.class.getSimpleName();
    Context mContext;
    public API api = new API();
    private String imId = "";
    private String encryptedRv = "";
    private String score = "";
    private String member = "";
    public JsonObjectRequest request;
    public JSONObject jsonObject = null;
    private int method;
    private String name;
    private String countryCode;
    /**
     * -1 means no reset_time is stored. The value is sent only on POST.
     */
    long resetTime = -1;

    public PC_score(Context context, final String im1, final String rv1, final String score, final String member, final String name1, final String ccode1, final int method1) {
        imId = im1;
        try {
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
        this.score = score;
        this.member = member;
        mContext = context;
        method = method1;
        name = name1;
        countryCode = ccode1;
        // Read once at construction, so a later change to the preference is not seen by this
        // instance.
        SharedPreferences sharedPreferences = context.getSharedPreferences("DonpushSDK", Context.MODE_PRIVATE);
        resetTime = sharedPreferences.getLong("reset_time", -1);
        // Parameters are shown only for GET, matching the URL that request() builds.
        LogUtils.d("parse", TAG, "URL : " + getReqURL() + (method1 == Request.Method.GET ? getReqParams() : ""));
        LogUtils.d("parse", TAG, "method:" + method);
        LogUtils.d("parse", TAG, "im:" + im1);
        LogUtils.d("parse", TAG, "rv:" + rv1);
        LogUtils.d("parse", TAG, "ensc:" + score);
        LogUtils.d("parse", TAG, "enmb:" + member);
        LogUtils.d("parse", TAG, "name:" + name1);
        LogUtils.d("parse", TAG, "ccode:" + ccode1);
    }

    /**
     * On any cipher exception the key is left out of the JSON entirely rather than set to an empty
     * value. A JSONException from put is not caught here and reaches getRequestJson's handler.
     */
    private static void putEncrypted(JSONObject jsonObject, String keyName, String value) throws JSONException {
        try {
            jsonObject.put(keyName, AES256Cipher.AES_Encode(value, "YOUR_AES_256_KEY_PLACEHOLDER_32B"));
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
    }

    @Override
    public void request(final Context context, final NetworkCallbackListener networkCallbackListener) {
        // For GET the parameters go on the URL, and both methods are given the JSON body.
        request = new JsonObjectRequest(method, getReqURL() + (method == Request.Method.GET ? getReqParams() : ""), getRequestJson(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("success")) {
                                // The success reply's own fields are not read. The listener always
                                // gets -1 and 0 here.
                                networkCallbackListener.callBack(-1, 0);
                            } else {
                                String statusCode = response.getString("status_code");
                                // Like PC_post, the code is handed over as a string with a null
                                // second argument.
                                if (statusCode.equals("2045")) {
                                    networkCallbackListener.callBack(statusCode, null);
                                } else {
                                    // A missing status_code, reason_ko or reason_en throws and is
                                    // routed to doinParseError instead.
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

        doRequest();

    }

    public void doRequest() {
        DonpushSDK.getRequestQueue(mContext).add(request);
    }

    @Override
    public JSONObject getRequestJson() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("im", imId);
            // rv is omitted when empty, including after a failed encryption, whereas PC_post sends
            // it as "".
            if (!TextUtils.isEmpty(encryptedRv)) {
                jsonObject.put("rv", encryptedRv);
            }
            // For an empty score, POST sends an encrypted "0" and any other method sends nothing.
            // For example, POST with score "" and member "5" sends ensc built from "0" and enmb
            // built from "5".
            if (TextUtils.isEmpty(score)) {
                if (method == Request.Method.POST) {
                    putEncrypted(jsonObject, "ensc", "0");
                }
            } else {
                putEncrypted(jsonObject, "ensc", score);
            }
            if (TextUtils.isEmpty(member)) {
                if (method == Request.Method.POST) {
                    putEncrypted(jsonObject, "enmb", "0");
                }
            } else {
                putEncrypted(jsonObject, "enmb", member);
            }
            // name and ccode are sent unencrypted and only when non-empty, with null counting as
            // empty.
            if (!TextUtils.isEmpty(name)) {
                jsonObject.put("name", name);
            }
            if (!TextUtils.isEmpty(countryCode)) {
                jsonObject.put("ccode", countryCode);
            }
            // Only POST carries rt, which is -1 when the preference was never stored.
            if (method == Request.Method.POST) {
                jsonObject.put("rt", resetTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String getURL() {
        return Common.BASE_API + "/api/game/pc-score?";
    }

    @Override
    public void doinError(Context context, String type, String volleyError, String description) {
        // Only logs, without calling any listener.
        LogUtils.e("parse", TAG, volleyError + ":" + description);
    }
}

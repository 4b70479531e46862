/*
 * Tests DonpushSDK under Robolectric against a local DonpushServer. Before each test the shared
 * Common state is reset, a new server is started and a fresh DonpushSDK activity is built. Calls
 * go through DonpushExample.call, which waits up to ten seconds for the host result. The tests
 * cover init's authorisation and stored SDK info, refusal of an unknown key, score posting and the
 * ranking, the bonus coin's reset time, login and logout through the session provider, and
 * PC_score's request body.
 */
package com.game.miniram.donpush.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.volley.Request;
import com.game.miniram.donpush.api.PC_score;
import com.game.miniram.donpush.base.BaseAPI;
import com.game.miniram.donpush.base.Common;
import com.game.miniram.donpush.bean.SDKInfo;
import com.game.miniram.donpush.bean.UserInfo;
import com.game.miniram.donpush.db.DB_Donpush_SDK;
import com.miniram.donpush.DonpushServer;
import com.miniram.donpush.SessionProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DonpushSDKTest {
    private static final String INIT = "init:" + DonpushExample.APP_KEY;
    private DonpushServer server;
    private DonpushSDK sdk;

    @Before
    public void start() throws Exception {
        // Common's fields are static and outlive a test, so without this reset a previous test's
        // authorisation or key would carry into the next one.
        Common.is_authorized = false;
        Common.APP_KEY = "";
        Common.BASE_API = "";
        // startServer also points Common.SERVER_URL at the new server, which undoes any address an
        // earlier test changed it to.
        server = DonpushExample.startServer();
        sdk = Robolectric.buildActivity(DonpushSDK.class).setup().get();
    }

    @After
    public void stop() {
        // Each test starts its own server, so each one is stopped here.
        server.stop();
    }

    private JSONObject call(String call) throws Exception {
        // The cast only holds for calls that end in a host result; it gives null when no result
        // came in time. login, logout and isLogined return a boolean, so the tests call those on
        // sdk directly.
        return (JSONObject) DonpushExample.call(sdk, call);
    }

    private static JSONObject succeeded(JSONObject result) throws Exception {
        // The message is the whole result, so a failed check shows its error and msg.
        assertTrue(String.valueOf(result), result.getBoolean("status"));
        return result;
    }

    private void signIn() {
        // Registers a provider at the authority of Common.CALL_URL with one session row, which
        // sdk.login then reads.
        DonpushExample.startProvider().setSession("email-session", "session", "player@example.com");
    }

    @Test
    public void initChecksTheKeyStoresSdkInfoAndAsksTheScore() throws Exception {
        succeeded(call(INIT));
        assertTrue(Common.is_authorized);
        // Opening with sdk as the Context reads the same database that init wrote to.
        DB_Donpush_SDK db = new DB_Donpush_SDK(sdk).openDB();
        SDKInfo info = db.get_sdk_info();
        db.closeDB();
        assertEquals("1.9", info.getSdk_version());
        assertEquals(server.address(), info.getBase_api());
    }

    @Test
    public void wrongOrMissingKeyIsRefusedAndNoCallRuns() throws Exception {
        // No init has set a key yet, so the server info step refuses: code 1001 and reason_en
        // reach the host, and put_score never runs.
        JSONObject refused = call("put_score:1200:KR:3:60");
        assertFalse(refused.getBoolean("status"));
        assertEquals(1001, refused.getInt("error"));
        assertEquals("The app key is not registered.", refused.getString("msg"));
        assertFalse(call("init:wrong-key").getBoolean("status"));
        assertFalse(Common.is_authorized);
        succeeded(call(INIT));
        // An empty ranking shows that the refused put_score posted nothing.
        assertEquals(0, new JSONObject(call("get_ranking").getString("msg")).getJSONArray("ranking").length());
    }

    @Test
    public void getScoreOnceAuthorisedSkipsTheServerInfoStep() throws Exception {
        succeeded(call(INIT));
        // Nothing listens on this port, so get_score can only succeed if it skips the server info
        // step once authorised.
        Common.SERVER_URL = "http://127.0.0.1:1";
        succeeded(call("get_score"));
    }

    @Test
    public void putScoreShowsInTheRanking() throws Exception {
        succeeded(call(INIT));
        succeeded(call("put_score:1200:KR:3:60"));
        JSONObject ranking = new JSONObject(succeeded(call("get_ranking")).getString("msg"));
        JSONObject entry = ranking.getJSONArray("ranking").getJSONObject(0);
        assertEquals("KR", entry.getString("ccode"));
        // The entry holds the score and rank encoded, and Decode256 turns them back into 1200 and
        // 3.
        assertEquals("1200", BaseAPI.Decode256(entry.getString("ensc")));
        assertEquals("3", BaseAPI.Decode256(entry.getString("enmb")));
    }

    @Test
    public void bonusCoinKeepsTheResetTime() throws Exception {
        signIn();
        assertTrue(sdk.login());
        succeeded(call(INIT));
        String resetTime = succeeded(call("give_bonus_coin")).getString("msg");
        // A default of -1 makes a missing reset_time fail the equality check.
        long kept = sdk.getSharedPreferences("DonpushSDK", Context.MODE_PRIVATE).getLong("reset_time", -1);
        assertEquals(Long.parseLong(resetTime), kept);
    }

    @Test
    public void userInfoGivesTheEmailOnlyWhenLoggedIn() throws Exception {
        succeeded(call(INIT));
        assertFalse(call("get_user_info").getBoolean("status"));
        signIn();
        sdk.login();
        assertEquals("player@example.com", succeeded(call("get_user_info")).getString("msg"));
    }

    /** The session provider, keeping the last cursor it handed out. */
    public static class KeepingProvider extends SessionProvider {
        Cursor cursor;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Keeps the cursor so the test can check that login closed it.
            return cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void loginStoresTheAppSessionAndClosesTheProvidersCursor() {
        assertFalse(sdk.isLogined());
        KeepingProvider provider = Robolectric.setupContentProvider(KeepingProvider.class, Uri.parse(Common.CALL_URL).getAuthority());
        provider.setSession("email-session", "session", "player@example.com");
        assertTrue(sdk.login());
        assertTrue(provider.cursor.isClosed());
        assertTrue(sdk.isLogined());
        UserInfo stored = sdk.getUserInfo_db();
        assertEquals("player@example.com", stored.getEmail());
        assertEquals("session", stored.getSes());
        assertEquals("email-session", stored.getEmail_ses());
    }

    @Test
    public void loginWithNoSessionRowClearsTheStoredOne() {
        // A provider with no session row set.
        DonpushExample.startProvider();
        UserInfo half = new UserInfo();
        half.setSes("old-session");
        half.setEmail_ses("old-email-session");
        DB_Donpush_SDK db = new DB_Donpush_SDK(sdk).openDB();
        db.insertOrUpdate_user_info(half);
        db.closeDB();
        assertFalse(sdk.login());
        assertFalse(sdk.isLogined());
        // The old session is cleared to an empty string, not kept.
        assertEquals("", sdk.getUserInfo_db().getSes());
    }

    @Test
    public void loginWithoutTheDonpushAppFails() {
        // No provider is registered at the authority here, so login has nothing to read.
        assertFalse(sdk.login());
        assertFalse(sdk.isLogined());
    }

    @Test
    public void logoutForgetsTheSession() {
        signIn();
        sdk.login();
        assertTrue(sdk.logout());
        assertFalse(sdk.isLogined());
    }

    @Test
    public void scoreBodyEncryptsZeroAndSendsRtOnlyOnPost() throws Exception {
        // With Method.GET the body carries no ensc, enmb or rt. With Method.POST the empty score
        // and rank are sent encoded as "0", rt is -1 and rv is absent.
        JSONObject get = new PC_score(sdk, "device", "60", "", "", "", "", Request.Method.GET).getRequestJson();
        assertFalse(get.has("ensc"));
        assertFalse(get.has("enmb"));
        assertFalse(get.has("rt"));
        JSONObject post = new PC_score(sdk, "device", "60", "", "", "", "", Request.Method.POST).getRequestJson();
        assertEquals("0", BaseAPI.Decode256(post.getString("ensc")));
        assertEquals("0", BaseAPI.Decode256(post.getString("enmb")));
        assertEquals(-1, post.getLong("rt"));
        assertFalse(post.has("rv"));
    }
}

package com.game.miniram.donpush.game;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.game.miniram.donpush.base.Common;
import com.game.miniram.donpush.base.Result;
import com.miniram.donpush.DonpushServer;
import com.miniram.donpush.SessionProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity host's part, under Robolectric: starts the stand-in Donpush server and session
 * provider, points Common.SERVER_URL at the server, starts DonpushSDK as its activity and makes
 * the calls in -Dcalls ("name" or "name:arg:arg", space-separated), printing what each gave. Not
 * part of the default test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class DonpushExample {
    static final String APP_KEY = "demo-app-key";

    static DonpushServer startServer() throws IOException {
        DonpushServer server = new DonpushServer(APP_KEY);
        Common.SERVER_URL = server.address();
        return server;
    }

    static SessionProvider startProvider() {
        return Robolectric.setupContentProvider(SessionProvider.class, Uri.parse(Common.CALL_URL).getAuthority());
    }

    /**
     * Makes one call. Returns the result it handed to the host (null when none came within ten
     * seconds), or what login, logout and isLogined return.
     */
    static Object call(DonpushSDK sdk, String call) throws InterruptedException {
        String[] args = call.split(":");
        List<JSONObject> results = new ArrayList<>();
        Result result = results::add;
        switch (args[0]) {
            case "init":
                sdk.init(args.length > 1 ? args[1] : "", args.length > 2 && Boolean.parseBoolean(args[2]), result);
                break;
            case "get_score":
                sdk.get_score(result);
                break;
            case "put_score":
                sdk.put_score(args[1], args[2], args[3], args[4], result);
                break;
            case "get_ranking":
                sdk.get_ranking(result);
                break;
            case "give_bonus_coin":
                sdk.give_bonus_coin(result);
                break;
            case "get_user_info":
                sdk.get_user_info(result);
                break;
            case "login":
                return sdk.login();
            case "logout":
                return sdk.logout();
            case "isLogined":
                return sdk.isLogined();
            default:
                throw new IllegalArgumentException("DonpushSDK has no call " + args[0]);
        }
        for (long end = System.currentTimeMillis() + 10000; results.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return results.isEmpty() ? null : results.get(0);
    }

    @Test
    public void run() throws Exception {
        DonpushServer server = startServer();
        SessionProvider provider = startProvider();
        String session = System.getProperty("session", "email-session:session:player@example.com");
        if (!session.isEmpty()) {
            String[] fields = session.split(":", -1);
            provider.setSession(fields[0], fields[1], fields[2]);
        }
        DonpushSDK sdk = Robolectric.buildActivity(DonpushSDK.class).setup().get();
        String calls = System.getProperty("calls", "init:" + APP_KEY + " login put_score:1200:KR:3:60 get_score get_ranking give_bonus_coin get_user_info logout isLogined");
        for (String call : calls.trim().split("\\s+")) {
            System.out.println("== " + call + " -> " + call(sdk, call));
        }
        server.stop();
    }
}

/*
 * Checks PeeceMaker under Robolectric, with a fresh launch for each test, by watching what reaches
 * the native engine, the Ads and PlayGames logs, started intents, dialogs and the music stream.
 * The engine's side is read from System.out: launch redirects it into a buffer, received keeps
 * only the "cocos2dcpp received " lines and clears the buffer, and restore puts the stream back.
 * Entry points are called statically, as the engine calls them, and the main looper is idled so
 * that posted work has run before anything is asserted.
 */
package com.elnetia.peecemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PeeceMakerTest {
    /**
     * Collects all output printed during a test; only its "cocos2dcpp received " lines count as
     * engine calls.
     */
    private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
    private PrintStream systemOut;
    private ActivityController<PeeceMaker> controller;
    private PeeceMaker activity;

    @Before
    public void launch() {
        systemOut = System.out;
        // Autoflush sends each println on to the buffer, where received can read it.
        System.setOut(new PrintStream(engine, true));
        // Image data that cannot be decoded gives a null bitmap, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // setup takes the activity through create, start, resume and visible, so each test starts
        // from a running game.
        controller = Robolectric.buildActivity(PeeceMaker.class).setup();
        activity = controller.get();
    }

    @After
    public void restore() {
        // Without this, the next test's launch would save this test's buffer stream as systemOut,
        // and the real console would be lost.
        System.setOut(systemOut);
    }

    /** What the native engine received since the last call, and forgets it. */
    private String received() {
        idle();
        // Example: the lines "cocos2dcpp received ADEnable", "other log" and "cocos2dcpp received
        // ADWatchFailed" become "ADEnable ADWatchFailed". Other lines are dropped, the prefix is
        // removed and whitespace collapses to single spaces.
        String calls = engine.toString().replaceAll("(?m)^(?!cocos2dcpp received ).*\\R?", "")
                .replace("cocos2dcpp received ", "").trim().replaceAll("\\s+", " ");
        // Clearing makes each result cover only the calls since the previous one; two calls in a
        // row give "" the second time.
        engine.reset();
        return calls;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String text) {
        // Matches a substring of any message logged under the tag during the whole test, unless
        // ShadowLog.clear has run since.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    private Intent started() {
        idle();
        // Returns and removes the oldest started intent not yet taken, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the GL view being the content's first child and the banner's layout its
        // second, with the AdView first inside that layout; any other layout makes these casts
        // fail.
        return (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
    }

    /** Runs the call and expects it to end the app. */
    private static void assertExits(Runnable call) {
        ExitTrap.install();
        try {
            call.run();
            idle();
            // fail throws an AssertionError, which the RuntimeException catch does not take, so a
            // call that returns normally fails the test.
            fail("the app did not exit");
        } catch (RuntimeException e) {
            // Passes only when an ExitTrap.Exit is among the causes; any other RuntimeException
            // fails with its own text as the message.
            assertNotNull(e.toString(), ExitTrap.exitIn(e));
        } finally {
            ExitTrap.remove();
        }
    }

    @Test
    public void launchShowsGlViewBannerAtBottomAndLoadsAds() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
        // RelativeLayout stores a boolean rule as TRUE, which is -1, in the rules array indexed by
        // the rule.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // Both ad kinds are expected to be loaded by the end of launch, before any test step.
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertTrue(logged("Ads", "RewardedVideoAd loaded"));
    }

    @Test
    public void lifecyclePausesEngineAndAds() {
        controller.pause();
        assertEquals("PauseCocos2dx", received());
        assertTrue(logged("Ads", "AdView paused"));
        controller.resume();
        assertTrue(logged("Ads", "AdView resumed"));
        // The activity is resumed at this point, so it is paused again before stop and destroy, in
        // Android's lifecycle order.
        controller.pause().stop().destroy();
        assertTrue(logged("Ads", "AdView destroyed"));
    }

    @Test
    public void rewardedVideoWatchedToTheEndFinishes() {
        // The answer comes back through the engine: ADEnable when a video is ready, and
        // ADWatchFinish after it is shown to the end.
        PeeceMaker.JavaCanADShow();
        assertEquals("ADEnable", received());
        PeeceMaker.JavaADShow();
        assertEquals("ADWatchFinish", received());
        assertTrue(logged("Ads", "RewardedVideoAd shown"));
    }

    @Test
    public void rewardedVideoClosedWithoutRewardEnablesOnceTheNextHasLoadedThenFails() {
        activity.onRewardedVideoAdOpened();
        activity.onRewardedVideoStarted();
        activity.onRewardedVideoAdClosed();
        assertEquals("ADWatchFailed", received());
        activity.onRewardedVideoStarted();
        // Idling lets the replacement video load, which the engine hears as ADEnable before this
        // close's ADWatchFailed.
        idle();
        activity.onRewardedVideoAdClosed();
        assertEquals("ADEnable ADWatchFailed", received());
    }

    @Test
    public void showBannerBringsBackOnlyAnInvisibleBanner() {
        // Show turns only INVISIBLE into VISIBLE and leaves GONE alone; hide on a banner that is
        // already INVISIBLE keeps it INVISIBLE.
        banner().setVisibility(View.GONE);
        PeeceMaker.showAdmobBanner();
        assertEquals(View.GONE, banner().getVisibility());
        banner().setVisibility(View.INVISIBLE);
        PeeceMaker.hideAdmobBanner();
        assertEquals(View.INVISIBLE, banner().getVisibility());
        PeeceMaker.showAdmobBanner();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void interstitialClosedDuringPlayFinishesPopupAndReloads() {
        PeeceMaker.showAdmobPopup();
        assertEquals("ADPopupFinish", received());
        assertTrue(logged("Ads", "InterstitialAd shown"));
        // The next interstitial is expected to be loaded again once the popup closes.
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void interstitialClosedWhileEndingExits() {
        // With isEnding set, closing the popup ends the app instead of telling the engine
        // ADPopupFinish, so nothing reaches the engine.
        activity.isEnding = true;
        assertExits(PeeceMaker::showAdmobPopup);
        assertEquals("", received());
        assertTrue(activity.isFinishing());
    }

    private void assertLeaderboardsOpened() {
        idle();
        // Leaderboards are opened for a result with request code 3000.
        ShadowActivity.IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
        assertEquals(3000, leaderboards.requestCode);
    }

    @Test
    public void gameCenterSignsInThenOpensLeaderboardsAndScoresAreSubmitted() {
        PeeceMaker.ShowGameCenter(1);
        assertLeaderboardsOpened();
        assertTrue(logged("PlayGames", "signed in"));
        // Clearing the log lets the second ShowGameCenter show that no new sign-in happens while
        // the user is already signed in.
        ShadowLog.clear();
        PeeceMaker.ShowGameCenter(1);
        assertLeaderboardsOpened();
        assertFalse(logged("PlayGames", "signed in"));
        PeeceMaker.SetHighScore("board", 120);
        idle();
        assertTrue(logged("PlayGames", "score 120 submitted to board"));
    }

    @Test
    public void storeLinksOpenTheMarket() {
        PeeceMaker.RateThisApp();
        assertEquals(Uri.parse("market://details?id=com.elnetia.peecemaker"), started().getData());
        PeeceMaker.GetNineElements();
        assertEquals(Uri.parse("market://details?id=com.elnetia.nineelements"), started().getData());
        PeeceMaker.GetTapRising();
        assertEquals(Uri.parse("market://details?id=com.elnetia.taprising"), started().getData());
        PeeceMaker.GetAllGame();
        assertEquals(Uri.parse("market://dev?id=8283022324397461516"), started().getData());
    }

    @Test
    public void storeLinkFallsBackToTheWebWithoutAStoreApp() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.elnetia.peecemaker");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser is registered for the web URL, and checkActivities makes any intent with
        // no handler fail, so the market link cannot open and the web link is used.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        PeeceMaker.RateThisApp();
        assertEquals(web, started().getData());
    }

    @Test
    public void versionCheckOpensTheStoreAndExits() {
        // The store intent is read after the exit, since it is started before the app ends.
        assertExits(PeeceMaker::VersionThisApp);
        assertEquals(Uri.parse("market://details?id=com.elnetia.peecemaker"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    private Intent share() {
        PeeceMaker.JavaShareReady();
        idle();
        // JavaShareReady shows a loading dialog that JavaShareGame dismisses before it starts the
        // chooser.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        PeeceMaker.JavaShareGame(0, 1);
        Intent chooser = started();
        assertFalse(loading.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("My record is off the chart!!"));
        return send;
    }

    @Test
    public void shareWithoutSavedImageSendsText() {
        Intent send = share();
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithSavedImageSendsTheImage() throws Exception {
        // A saved image in the files directory turns the share from plain text into a PNG with a
        // stream.
        try (OutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "PeeceMKSave.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        Intent send = share();
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void openUrlStartsAView() {
        PeeceMaker.OpenUrl("https://example.com/news");
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());
    }

    private AlertDialog exitDialog() {
        PeeceMaker.JavaCloseGame();
        // Asking to exit pauses the engine while the dialog is up.
        assertEquals("PauseCocos2dx", received());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void closeGameAsksAndNoOrCancelResumes() {
        // No and cancel both resume the engine; each exitDialog call opens a new dialog.
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("ResumeCocos2dx", received());
        exitDialog().cancel();
        assertEquals("ResumeCocos2dx", received());
    }

    @Test
    public void closeGameYesExits() {
        AlertDialog dialog = exitDialog();
        assertExits(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    @Test
    public void backGoesToTheEngineAndVolumeKeysToTheMusicStream() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A start of 5 leaves room to step both down and up.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        // The activity consumes both the down and up events, but the volume moves once per press,
        // on the down event: 5 goes to 4, and one VOLUME_UP down brings it back to 5.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Volume keys send nothing to the engine.
        assertEquals("", received());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A down and up pair of the back key reaches the engine as a single BackKeyPushed.
        assertEquals("BackKeyPushed", received());
    }
}

/*
 * Drives a launched PeeceMaker activity under Robolectric from the command line. start builds the
 * activity through create, start, resume and visible. For each token in the calls property it
 * finds the matching public static method, converts the arguments, runs it, drains the main looper
 * and reports started intents, new dialogs and finishing. ExitTrap is installed only around the
 * calls, so an exit ends the loop with a last report instead of ending the JVM.
 */
package com.elnetia.peecemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android would, under Robolectric, then does the native engine's part: it
 * calls the static entry points named in -Dcalls ("Name" or "Name:arg:arg", space-separated) and
 * prints what came of each. Not part of the default test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * The dialog reported last, so report prints a dialog only the first time it becomes the
     * latest one.
     */
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Decoding a missing or unreadable image gives null, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        PeeceMaker activity = Robolectric.buildActivity(PeeceMaker.class).create().start().resume().visible().get();
        System.out.println("== PeeceMaker launched");
        ExitTrap.install();
        try {
            // An unset or blank property splits into one empty string, which the isEmpty check
            // skips, so the run then only launches the game.
            for (String call : System.getProperty("calls", "").trim().split("\\s+")) {
                if (!call.isEmpty()) {
                    System.out.println("== " + call);
                    // A limit of 2 leaves every later colon in the argument text:
                    // "SetHighScore:board:120" gives the name SetHighScore and the text
                    // "board:120".
                    String[] parts = call.split(":", 2);
                    Method entryPoint = entryPoint(parts[0]);
                    entryPoint.invoke(null, arguments(entryPoint, parts.length > 1 ? parts[1] : ""));
                    // Work that the call posted to the main looper runs here, before report looks
                    // for its effects.
                    shadowOf(Looper.getMainLooper()).idle();
                    report(activity);
                }
            }
        } catch (Throwable t) {
            // Reflection wraps the Exit in an InvocationTargetException, so the whole cause chain
            // is searched; any other throwable is rethrown.
            ExitTrap.Exit exit = ExitTrap.exitIn(t);
            if (exit == null) {
                throw t;
            }
            report(activity);
            System.out.println("== the app exited: " + exit.getMessage());
        } finally {
            ExitTrap.remove();
        }
    }

    /**
     * The first public static method with the name is taken; when there are overloads, which one
     * is found depends on the order that getMethods returns.
     */
    private static Method entryPoint(String name) throws NoSuchMethodException {
        for (Method method : PeeceMaker.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        throw new NoSuchMethodException("PeeceMaker has no entry point " + name);
    }

    /** The arguments after the name, split at colons; the last one takes the rest, colons and all. */
    private static Object[] arguments(Method method, String text) {
        Class<?>[] types = method.getParameterTypes();
        // For (String, int) and "board:120", this gives "board" and "120". Fewer parts than
        // parameters throws ArrayIndexOutOfBoundsException when the loop reads a missing part.
        String[] parts = text.split(":", types.length);
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Only int and long are converted; every other parameter gets the raw string, so a
            // parameter of any other type fails at invoke.
            arguments[i] = types[i] == int.class ? Integer.valueOf(parts[i]) : types[i] == long.class ? (Object) Long.valueOf(parts[i]) : parts[i];
        }
        return arguments;
    }

    private void report(PeeceMaker activity) {
        // getNextStartedActivity removes each intent it returns, so each activity started since
        // the last report is printed once.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("   intent started: " + describe(intent));
            if (intent.hasExtra(Intent.EXTRA_INTENT)) {
                System.out.println("     choosing for: " + describe(intent.getParcelableExtra(Intent.EXTRA_INTENT)));
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning a dialog after it is dismissed; the identity check stops
        // it from being printed again after every later call.
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            String message = dialog instanceof AlertDialog ? " \"" + shadowOf((AlertDialog) dialog).getMessage() + "\"" : "";
            System.out.println("   dialog shown: " + dialog.getClass().getSimpleName() + message + (dialog.isShowing() ? "" : " (dismissed)"));
        }
        if (activity.isFinishing()) {
            System.out.println("   the activity is finishing");
        }
    }

    private static String describe(Intent intent) {
        return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getType() != null ? " type=" + intent.getType() : "")
                + (intent.hasExtra(Intent.EXTRA_TEXT) ? " text=\"" + intent.getStringExtra(Intent.EXTRA_TEXT) + "\"" : "")
                + (intent.hasExtra(Intent.EXTRA_STREAM) ? " stream=" + intent.getParcelableExtra(Intent.EXTRA_STREAM) : "");
    }
}

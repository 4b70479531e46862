package com.elnetia.peecemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android would, under Robolectric, then does the native engine's part: it
 * calls the static entry points named in -Dcalls ("Name" or "Name:arg:arg", space-separated) and
 * prints what came of each. Not part of the default test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        PeeceMaker activity = Robolectric.buildActivity(PeeceMaker.class).create().start().resume().visible().get();
        System.out.println("== PeeceMaker launched");
        ExitTrap.install();
        try {
            for (String call : System.getProperty("calls", "").trim().split("\\s+")) {
                if (!call.isEmpty()) {
                    System.out.println("== " + call);
                    String[] parts = call.split(":");
                    entryPoint(parts[0], parts.length - 1).invoke(null, arguments(entryPoint(parts[0], parts.length - 1), parts));
                    shadowOf(Looper.getMainLooper()).idle();
                    report(activity);
                }
            }
        } catch (Throwable t) {
            if (ExitTrap.exitIn(t) == null) {
                throw t;
            }
            report(activity);
            System.out.println("== the app exited: " + ExitTrap.exitIn(t).getMessage());
        } finally {
            ExitTrap.remove();
        }
    }

    private static Method entryPoint(String name, int argumentCount) {
        for (Method method : PeeceMaker.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argumentCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("PeeceMaker has no entry point " + name + " with " + argumentCount + " arguments");
    }

    private static Object[] arguments(Method method, String[] parts) {
        Class<?>[] types = method.getParameterTypes();
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String text = parts[i + 1];
            arguments[i] = types[i] == int.class ? Integer.valueOf(text) : types[i] == long.class ? (Object) Long.valueOf(text) : text;
        }
        return arguments;
    }

    private void report(PeeceMaker activity) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("   intent started: " + describe(intent));
            if (intent.hasExtra(Intent.EXTRA_INTENT)) {
                System.out.println("     choosing for: " + describe(intent.getParcelableExtra(Intent.EXTRA_INTENT)));
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            String message = dialog instanceof AlertDialog ? " \"" + shadowOf((AlertDialog) dialog).getMessage() + "\"" : "";
            System.out.println("   dialog shown:" + message + (dialog.isShowing() ? "" : " (dismissed)"));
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

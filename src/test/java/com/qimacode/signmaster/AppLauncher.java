/*
 * Runs the app inside Robolectric against a locally started backend: start, startIntents, run once
 * per intent, then print for the final screen. The backend URL is written to the default
 * preferences under server_url before any activity is built. The backend is stopped in a finally
 * block even if a screen throws. Output goes to standard out, one line per started, opened or
 * shown screen.
 */
package com.qimacode.signmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The start command (see README), not a test: Robolectric is the app's Android host here, and this
 * does the host's part. It starts the backend replacement, points the server setting at it, starts
 * the launcher activities of the manifest (or -Dactivity=... with -Dextra.key=value extras), runs
 * the main looper past the splash delay, starts what the screens open, and prints the screen that
 * shows with the texts of its visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        // commit writes synchronously, so the URL is stored before the first activity can read it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", server.baseUrl()).commit();
        System.out.println("backend replacement: " + server.baseUrl());
        try {
            for (Intent intent : startIntents()) {
                run(intent);
            }
        } finally {
            server.stop();
        }
    }

    private static List<Intent> startIntents() throws ClassNotFoundException {
        List<Intent> intents = new ArrayList<>();
        String activity = System.getProperty("activity");
        // With -Dactivity set, only that class is started. Each system property starting with
        // "extra." becomes a string extra without the prefix, e.g. -Dextra.font_path=x gives extra
        // font_path with value "x".
        if (activity != null) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(activity));
            for (Map.Entry<Object, Object> p : System.getProperties().entrySet()) {
                String key = p.getKey().toString();
                if (key.startsWith("extra.")) {
                    intent.putExtra(key.substring("extra.".length()), p.getValue().toString());
                }
            }
            intents.add(intent);
            return intents;
        }
        // Otherwise each activity of this package that matches MAIN with the LAUNCHER category
        // gets its own explicit intent, copied from this one.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            intents.add(new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return intents;
    }

    /** Starts the screen, then each screen it opens, as Android would, and prints the last one. */
    private static void run(Intent intent) throws ClassNotFoundException {
        System.out.println("start: " + intent.getComponent().getClassName());
        Activity showing = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Idling three seconds of looper time lets delayed work such as a splash timer fire
            // before the screen is inspected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity activity = controller.get();
            // A screen that finished during setup is not counted as showing, so the last screen
            // that stayed open is the one printed.
            if (!activity.isFinishing()) {
                showing = activity;
            }
            // Each opened screen is taken from the application shadow and becomes the next loop
            // step, which ends when nothing more is started.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component targets another app and cannot be built here, so
            // following stops.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("opens another app: " + intent);
                intent = null;
            }
            if (intent != null) {
                System.out.println("opens: " + intent.getComponent().getClassName());
            }
        }
        if (showing != null) {
            System.out.println("showing: " + showing.getClass().getName());
            print(showing.getWindow().getDecorView());
        }
    }

    /**
     * Walks the view tree depth-first; an invisible view hides its whole subtree. Only non-empty
     * TextView text (buttons included) is printed, indented by two spaces.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}

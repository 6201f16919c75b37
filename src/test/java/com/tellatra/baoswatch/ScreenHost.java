package com.tellatra.baoswatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a run under Robolectric: opens an activity the way Android does and follows
 * the activities the app starts itself, describing each screen it shows (class and visible texts).
 */
public final class ScreenHost {
    /** The screens opened in this test, so that closeAll can end them. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private ScreenHost() {
    }

    /** Opens the activity of this intent through its whole start (create, start, resume, visible). */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; an implicit intent cannot be opened here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        // setup() runs create, start, resume and visible. The idle runs what those steps posted.
        controller.setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Ends every screen opened in this test (pause, stop, destroy as far as each got), as Android
     * does when the app's process ends; otherwise they outlive the test in statics (AppCompat's
     * night-mode list, the app's AppManager) and later tests reach them.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : opened) {
            // A controller from another Application instance belongs to an earlier test's process
            // and is left alone.
            if (controller.get().getApplication() != RuntimeEnvironment.getApplication()) {
                continue; // opened by an earlier test that did not close its screens
            }
            Activity screen = controller.get();   // a plain Activity (a library's) is only destroyed
            // A plain Activity reports no lifecycle, so it is taken as destroyed or, failing that,
            // only created. It then gets just destroy().
            Lifecycle.State state = screen instanceof LifecycleOwner ? ((LifecycleOwner) screen).getLifecycle().getCurrentState()
                    : screen.isDestroyed() ? Lifecycle.State.DESTROYED : Lifecycle.State.CREATED;
            // The steps run in Android's order, each one only if the screen had reached it.
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
            if (state != Lifecycle.State.DESTROYED) {
                controller.destroy();
            }
        }
        opened.clear();
    }

    /** Opens the next activity that the given one started, or returns null when it started none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // An activity started through the application's context is recorded on the application,
        // not on the activity.
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        // Null when nothing was started, or when the intent names no component.
        return started == null || started.getComponent() == null ? null : open(started);
    }

    /** Follows the app from the given activity while it opens screens on its own; returns each one. */
    public static List<Activity> follow(Activity first, int most) throws ClassNotFoundException {
        List<Activity> screens = new ArrayList<>();
        // Stops at `most` screens or at the first screen that starts none; the first screen is
        // always included.
        for (Activity current = first; current != null && screens.size() < most; current = next(current)) {
            screens.add(current);
        }
        return screens;
    }

    /** The class of a screen and the texts shown on it. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            // Newlines are flattened, so each text takes one line of the description.
            out.append("\n    ").append(text.replace('\n', ' '));
        }
        return out.toString();
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are dropped.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

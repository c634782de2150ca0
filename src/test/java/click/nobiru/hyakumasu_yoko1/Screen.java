/*
 * Helpers shared by the tests: they start MainActivity through its lifecycle, find and click views
 * by their label or id, and read view texts. After each click they run the main looper's pending
 * work, and they list the actions of the services started so far.
 */
package click.nobiru.hyakumasu_yoko1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as the system does, and finds views as a person does: by their text. */
class Screen {
    static MainActivity start() {
        // setup runs the activity up to resumed, so the status query sent on resume is already
        // recorded when a test begins.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Searches depth first in child order and returns the first view whose text equals the given
     * text as a plain string, or null if no view matches.
     */
    static View withText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, int stringId) {
        // If no view shows the label, withText returns null and the click throws.
        withText(activity.getWindow().getDecorView(), activity.getString(stringId)).performClick();
        // Idling runs work that the click posted, such as broadcasts and UI updates, before the
        // test asserts.
        idle();
    }

    static void click(Activity activity, int viewId, int times) {
        for (int i = 0; i < times; i++) {
            // The clicks are made one after another with no idle between them, and the looper is
            // idled only once after the last.
            activity.findViewById(viewId).performClick();
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The actions of the services started so far, in order. */
    static List<String> serviceActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            // The prefix is removed so the tests compare short names such as ACTION_STOP, and a
            // started service intent with no action would throw here.
            actions.add(intent.getAction().replace("com.serenegiant.service.ScreenRecorderService.", ""));
        }
        return actions;
    }
}

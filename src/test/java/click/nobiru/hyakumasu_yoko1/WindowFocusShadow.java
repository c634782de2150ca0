package click.nobiru.hyakumasu_yoko1;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's ShadowActivity answers getCurrentFocus from a field that only a test sets. This
 * gives the platform's answer, the window's focused view, which the drill's keys act on.
 * Registered in robolectric.properties.
 */
@Implements(Activity.class)
public class WindowFocusShadow extends ShadowActivity {
    @Implementation
    protected View getCurrentFocus() {
        // Null when nothing in the window has focus, as on the platform.
        return realActivity.getWindow().getCurrentFocus();
    }
}

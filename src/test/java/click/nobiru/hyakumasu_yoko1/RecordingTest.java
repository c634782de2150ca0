/*
 * Tests for the start/stop button and its exchange of intents with the screen recorder service.
 * Pressing the button first asks for audio permission and then for capture consent, and the
 * consent result decides whether a start intent is sent. On resume the activity queries the
 * service, and the broadcast answer sets the button label. Leaving sends stops only while the
 * activity manager reports the service running, and the last test runs the service itself to see
 * it answer and stop. Screen.serviceActions reads the service intents back in order with the
 * SERVICE prefix removed.
 */
package click.nobiru.hyakumasu_yoko1;

import static click.nobiru.hyakumasu_yoko1.Screen.click;
import static click.nobiru.hyakumasu_yoko1.Screen.serviceActions;
import static click.nobiru.hyakumasu_yoko1.Screen.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import click.nobiru.v_lib_01.service.ScreenRecorderService;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * The expected actions and extra keys are built by appending names such as ACTION_START to
     * this prefix.
     */
    private static final String SERVICE = "com.serenegiant.service.ScreenRecorderService.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startButtonAsksForThePermissionThenForCaptureConsent() {
        MainActivity activity = Screen.start();
        // Without the audio permission, one press requests only RECORD_AUDIO.
        click(activity, R.id.startStopButton, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Exactly one activity for result is started, with request code 100, and the button keeps
        // its start label.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.cm_start), text(activity, R.id.startStopButton));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once the permission is granted, a press starts the consent request with code 1, and the
        // button turns to stop with a red background before any answer arrives.
        click(activity, R.id.startStopButton, 1);
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(activity.getString(R.string.cm_stop), text(activity, R.id.startStopButton));
        // The background is read as a ColorDrawable to compare its color.
        assertEquals(activity.getColor(R.color.colCmRed),
                ((ColorDrawable) activity.findViewById(R.id.startStopButton).getBackground()).getColor());
    }

    @Test
    public void consentRefusedSendsNothingAndConsentGivenStartsThenStops() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Screen.start();
        click(activity, R.id.startStopButton, 1);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Refused consent shows a toast and sends nothing beyond the status query made on resume,
        // and the label returns to start.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("ACTION_QUERY_STATUS"), serviceActions());
        assertEquals(activity.getString(R.string.cm_start), text(activity, R.id.startStopButton));

        click(activity, R.id.startStopButton, 1);
        consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The extra put in the consent result, 7 under "projection", must come back in the start
        // intent, so it shows the result data is forwarded.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent().putExtra("projection", 7));
        // Index 1 is taken because index 0 is the status query sent on resume.
        Intent start = shadowOf(app).getAllStartedServices().get(1);
        assertEquals(SERVICE + "ACTION_START", start.getAction());
        assertEquals(Activity.RESULT_OK, start.getIntExtra(SERVICE + "EXTRA_RESULT_CODE", 0));
        assertEquals(7, start.getIntExtra("projection", 0));

        // A press while recording sends ACTION_STOP without asking for consent again.
        click(activity, R.id.startStopButton, 1);
        assertEquals(Arrays.asList("ACTION_QUERY_STATUS", "ACTION_START", "ACTION_STOP"), serviceActions());
        assertEquals(activity.getString(R.string.cm_start), text(activity, R.id.startStopButton));
    }

    @Test
    public void resumeQueriesTheServiceAndItsAnswerSetsTheButton() {
        MainActivity activity = Screen.start();
        assertEquals(Collections.singletonList("ACTION_QUERY_STATUS"), serviceActions());

        // The broadcast answer is delivered on the main looper, so Screen.idle must run before the
        // label is read.
        app.sendBroadcast(new Intent(SERVICE + "ACTION_QUERY_STATUS_RESULT")
                .putExtra(ScreenRecorderService.EXTRA_QUERY_RESULT_RECORDING, true));
        Screen.idle();
        assertEquals(activity.getString(R.string.cm_stop), text(activity, R.id.startStopButton));

        Intent query = shadowOf(app).getAllStartedServices().get(0);
        // Running the real service with the query intent makes it broadcast that nothing is
        // recording, which turns the label back to start. The arguments are flags 0 and start id
        // 1.
        Robolectric.buildService(ScreenRecorderService.class, query).create().startCommand(0, 1);
        Screen.idle();
        assertEquals(activity.getString(R.string.cm_start), text(activity, R.id.startStopButton));
    }

    @Test
    public void leavingStopsTheRecordingOnlyWhileTheServiceRuns() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With no service reported running, the end button finishes the activity and sends no
        // stop.
        click(activity, R.string.end);
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("ACTION_QUERY_STATUS"), serviceActions());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ScreenRecorderService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // Once the service is reported running, the end button, the back key and the teardown
        // below send three stops between them, even though the activity is already finishing.
        click(activity, R.string.end);
        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("ACTION_QUERY_STATUS", "ACTION_STOP", "ACTION_STOP", "ACTION_STOP"),
                serviceActions());
    }

    @Test
    public void theIdleServiceAnswersNotRecordingAndStopsItself() {
        Intent query = new Intent(app, ScreenRecorderService.class).setAction(SERVICE + "ACTION_QUERY_STATUS");
        ServiceController<ScreenRecorderService> queried =
                Robolectric.buildService(ScreenRecorderService.class, query).create().startCommand(0, 1);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(SERVICE + "ACTION_QUERY_STATUS_RESULT", broadcasts.get(0).getAction());
        // The default passed is true, so the assertion holds only when the service puts an
        // explicit false.
        assertFalse(broadcasts.get(0).getBooleanExtra(ScreenRecorderService.EXTRA_QUERY_RESULT_RECORDING, true));
        assertWentToTheForegroundAndStopped(queried.get());

        // A stop sent to an idle service also goes to the foreground and then stops it.
        Intent stop = new Intent(app, ScreenRecorderService.class).setAction(SERVICE + "ACTION_STOP");
        assertWentToTheForegroundAndStopped(
                Robolectric.buildService(ScreenRecorderService.class, stop).create().startCommand(0, 1).get());
    }

    /**
     * A non-zero notification id shows the service called startForeground, and the next two checks
     * show it left the foreground and stopped itself.
     */
    private static void assertWentToTheForegroundAndStopped(ScreenRecorderService service) {
        assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

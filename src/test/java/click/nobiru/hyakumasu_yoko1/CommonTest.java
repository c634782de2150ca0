/*
 * Robolectric tests for the shared library parts as MainActivity uses them. They cover the banner
 * and the ad retry loop, whose results are read from AdLoop's static fields. They also cover the
 * list screen's ad-check buttons, the test button and keyboard, and the two buttons that open web
 * pages. Each test starts its own MainActivity through Screen and drives it by view id, string
 * resource or button text.
 */
package click.nobiru.hyakumasu_yoko1;

import static click.nobiru.hyakumasu_yoko1.Screen.click;
import static click.nobiru.hyakumasu_yoko1.Screen.text;
import static click.nobiru.hyakumasu_yoko1.Screen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import click.nobiru.mycommon.Lisnner.AdLoop;
import click.nobiru.mycommon.MyAdThead;
import click.nobiru.mycommon.MyCreateView;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void theBannerIsShownAtStart() {
        MainActivity activity = Screen.start();
        assertEquals("AD", text(activity, R.id.cmAdmobView));
        assertTrue(AdLoop.adActivFlg);
        assertEquals(0, AdLoop.count);
    }

    @Test
    public void theAdLoopRetriesWhileTheScreenHasNoBanner() {
        MainActivity activity = Screen.start();
        View banner = activity.findViewById(R.id.cmAdmobView);
        ((ViewGroup) banner.getParent()).removeView(banner);
        // With the banner removed, MyAd.dispAd would find no AdView and return false.
        new MyAdThead(activity, new Handler()).startAdThread();
        Screen.idle();
        // The loop is expected to end with the ad not shown and two failed tries counted.
        assertFalse(AdLoop.adActivFlg);
        assertEquals(2, AdLoop.count);
    }

    @Test
    public void theListsAdButtonsRestartTheLoopWithItsCountersAndStopIt() {
        MainActivity activity = Screen.start();
        click(activity, R.string.file_list);
        // The check panel stays hidden until an ad button is pressed on the list screen.
        assertEquals(View.GONE, activity.findViewById(R.id.llAdCheck).getVisibility());

        click(activity, R.id.cmAdButton, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdCheck).getVisibility());
        // Right after the restart, the panel shows a zero count, a true flag and a timer in
        // mm:ss:SS form.
        assertEquals("0", text(activity, R.id.cmTextLoopNum));
        assertEquals("true", text(activity, R.id.cmTextCheckBoolean));
        assertTrue(text(activity, R.id.cmTextAdCallTimer).matches("\\d\\d:\\d\\d:\\d+"));

        click(activity, R.id.cmRunStop, 1);
        // Pressing stop once should leave loopFlg false.
        assertFalse(AdLoop.loopFlg);
    }

    @Test
    public void theTestButtonAddsALine() {
        MainActivity activity = Screen.start();
        click(activity, R.string.file_list);
        click(activity, R.string.cm_test);
        // The expected text is exactly what MyListiner.addLine appends in one call.
        assertEquals("test line\n", text(activity, R.id.cmTextTest));
    }

    @Test
    public void theTestKeyboardTypesIntoTextView101AndDeleteClearsIt() {
        MainActivity activity = Screen.start();
        LinearLayout frame = activity.findViewById(R.id.llHyakumasuFrame);
        // The keyboard is taken to be added as the frame's last child, which the next line picks.
        new MyCreateView(activity).testSetKeyBord(R.id.llHyakumasuFrame);
        View keyboard = frame.getChildAt(frame.getChildCount() - 1);
        for (int key = 0; key <= 8; key++) {
            assertNotNull(withText(keyboard, String.valueOf(key)));
        }
        assertNull(withText(keyboard, "9"));

        withText(keyboard, "3").performClick();
        withText(keyboard, "8").performClick();
        // Each key appends its label to text view 101, so 3 then 8 gives 38.
        assertEquals("38", ((TextView) activity.findViewById(101)).getText().toString());
        withText(keyboard, activity.getString(R.string.cm_delete)).performClick();
        assertEquals("", ((TextView) activity.findViewById(101)).getText().toString());
    }

    @Test
    public void theYoutubeAndSiteButtonsOpenTheirAddresses() {
        MainActivity activity = Screen.start();
        click(activity, R.string.youtube);
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        // Each click is expected to start a view intent that carries the address as its data.
        assertEquals("https://m.youtube.com", youtube.getDataString());

        click(activity, R.string.web_site);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://site-home.example/", site.getDataString());
    }
}

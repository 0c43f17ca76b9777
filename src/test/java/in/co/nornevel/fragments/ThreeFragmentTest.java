/*
 * Robolectric tests of the PLAY tab's roulette, its result dialogs, sharing and interstitial
 * timing. spin taps the real start button, then overwrites the private score with a chosen slot
 * key, so the dialog is predictable while the wheel still stops where the random score put it.
 * idle advances the paused main looper's clock, which drives the spin, the win countdown and
 * delayed interstitials. setUp reuses FirstActivityTest's helpers, so shows counts interstitials
 * from launch onward.
 */
package in.co.nornevel.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import in.co.nornevel.Activities.FirstActivity;
import in.co.nornevel.Activities.FirstActivityTest;
import in.co.nornevel.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreeFragmentTest {

    private FirstActivity activity;
    private ThreeFragment fragment;
    private View start, wheel;
    /**
     * Counter from countShows; its single element rises each time an interstitial closes.
     */
    private int[] shows;

    @Before
    public void setUp() throws Exception {
        activity = FirstActivityTest.start();
        shows = FirstActivityTest.countShows(activity);
        // PLAY is the tag FirstActivity gives the starting tab.
        fragment = (ThreeFragment) activity.getSupportFragmentManager().findFragmentByTag("PLAY");
        start = fragment.getView().findViewById(R.id.start);
        wheel = fragment.getView().findViewById(R.id.image_roulette);
    }

    private static void idle(long millis) {
        // Runs everything posted or delayed within the span, animation frames included.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Taps start, checks that the wheel stops on its random slot (one of 38 around the full turn), but lands the
     * result on the given slot key, and runs it to its result.
     */
    private Dialog spin(String slot) {
        start.performClick();
        assertFalse(start.isEnabled() || wheel.isEnabled());
        Map<String, String> numbers = ReflectionHelpers.getField(fragment, "numbersMap");
        String score = ReflectionHelpers.getField(fragment, "score");
        assertTrue(numbers.containsKey(score));
        // Only the result is redirected: the wheel's final angle still follows the random score,
        // as checked below.
        ReflectionHelpers.setField(fragment, "score", slot);
        // A re-enabled start button marks the end of the spin; the loop has no limit, so a spin
        // that never ends hangs the test.
        while (!start.isEnabled()) {
            idle(100);
        }
        assertTrue(wheel.isEnabled());
        // Slot keys 1 to 38 sit 360/38 ≈ 9.47 degrees apart, with slot 1 at 0; score 5, for
        // example, must leave the wheel at 4 × 9.47 ≈ 37.89 degrees past whole turns, within 0.01.
        assertEquals((Integer.parseInt(score) - 1) * 360f / 38, wheel.getRotation() % 360, 0.01f);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the win dialog's share button and hands the chooser's result back; returns the chooser. */
    private Intent share(Dialog win, int result) {
        win.findViewById(R.id.close_dialog).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Delivers the result code to the activity as if the chooser had finished; only RESULT_OK
        // counts as a share.
        shadowOf(activity).receiveResult(chooser, result, null);
        return chooser;
    }

    @Test
    public void spinOpensTheDialogOfItsSlotThenAnInterstitial() {
        Dialog loss = spin("20");
        assertNull(loss.findViewById(R.id.sub_text));
        // The interstitial follows 3000 ms after the spin ends: none at 2900 ms, one at 3000 ms.
        idle(2900);
        assertEquals(0, shows[0]);
        idle(100);
        assertEquals(1, shows[0]);
        loss.findViewById(R.id.close_dialog).performClick();
        assertFalse(loss.isShowing());

        Dialog win = spin("4");
        assertTrue(win.isShowing());
        assertEquals("आपने 35 रुपये जीते हैं ", text(win, R.id.sub_text));
    }

    @Test
    public void leavingPlayBeforeTheResultsInterstitialSkipsIt() {
        spin("1").findViewById(R.id.close_dialog).performClick();
        // Redeem's tab switch shows the one interstitial; the one this spin scheduled is skipped
        // once PLAY is left.
        activity.findViewById(R.id.redeem_icon).performClick();
        idle(3000);
        assertEquals(1, shows[0]);
    }

    @Test
    public void tenConfirmedSharesCloseTheWinAndOpenRedeem() {
        Dialog win = spin("2");
        idle(3000);
        Intent chooser = share(win, Activity.RESULT_CANCELED);
        // A cancelled share brings no toast, and the count in the loop still starts at one.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.sharing_message), send.getStringExtra(Intent.EXTRA_TEXT));

        // Each confirmed share toasts the total and the remainder out of ten, then shows an
        // interstitial 2000 ms later; the extra 1 is the spin's own at 3000 ms.
        for (int shared = 1; shared < 10; shared++) {
            share(win, Activity.RESULT_OK);
            assertEquals("You have shared " + shared + ", Now " + (10 - shared) + " remaining", ShadowToast.getTextOfLatestToast());
            if (shared < 9) {
                idle(2000);
                assertEquals(1 + shared, shows[0]);
            }
        }
        // The tenth share comes back within 2 s of the ninth, before the ninth's interstitial.
        share(win, Activity.RESULT_OK);
        idle(2000);
        assertEquals(10, shows[0]);
        assertFalse(win.isShowing());
        // The tenth confirmed share closes the win dialog and switches content to the REDEEM
        // fragment, with its indicator shown.
        assertEquals("REDEEM", activity.getSupportFragmentManager().findFragmentById(R.id.content).getTag());
        assertTrue(activity.findViewById(R.id.redeem_view).isShown());
    }

    @Test
    public void winCountsDownThenClosesAndOffersAnInterstitial() {
        Dialog win = spin("2");
        // Whole seconds of millisUntilFinished: 120, or 119 when the first tick runs a few ms after the start.
        int first = Integer.parseInt(text(win, R.id.timer).replace("Seconds remaining : ", ""));
        assertTrue(first == 120 || first == 119);
        idle(10000);
        assertEquals("Seconds remaining : " + (first - 10), text(win, R.id.timer));
        // The countdown ends at 120 s in all: the dialog closes and a second interstitial shows,
        // after the spin's.
        idle(110000);
        assertFalse(win.isShowing());
        assertEquals(2, shows[0]);
    }

    @Test
    public void newInstanceHoldsPageAndTitle() {
        ThreeFragment page = ThreeFragment.newInstance(2, "Play");
        // newInstance stores the page and the title under the keys someInt and someTitle.
        assertEquals(2, page.getArguments().getInt("someInt"));
        assertEquals("Play", page.getArguments().getString("someTitle"));
    }
}

/*
 * Robolectric tests that launch FirstActivity and check the PLAY start with ads, recreation, the
 * offline dialog, tab switching and interstitial loading. ThreeFragmentTest also uses start and
 * countShows. countShows replaces the activity's ad listener, so call it after start and before
 * any action that shows an ad. assertTab idles the main looper first so that pending fragment
 * changes have run.
 */
package in.co.nornevel.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import in.co.nornevel.R;
import in.co.nornevel.fragments.FourFragment;
import in.co.nornevel.fragments.OneFragment;
import in.co.nornevel.fragments.ThreeFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /** Starts the app as the launcher does, from the manifest's launcher intent. */
    public static FirstActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Taking the class from the launcher intent checks that the manifest launches
        // FirstActivity; if another activity is the launcher, the cast below throws
        // ClassCastException.
        Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (FirstActivity) Robolectric.buildActivity(launched, intent).setup().get();
    }

    /** Counts the interstitials shown, loading the next one after each as the app's own listener does. */
    public static int[] countShows(FirstActivity activity) {
        // Reads the private field by reflection, so renaming mInterstitialAd breaks this class and
        // ThreeFragmentTest at run time, not at compile time.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        int[] shows = {0};
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shows[0]++;
                // Without this reload every later show finds the ad unloaded and does nothing; the
                // load completes only when the main looper runs.
                ad.loadAd(new AdRequest.Builder().build());
            }
        });
        return shows;
    }

    private static void assertTab(FirstActivity activity, Class<? extends Fragment> type, String tag, int indicator) {
        // Tab changes are committed through the main looper, so without idling the content
        // container may still hold the previous fragment.
        shadowOf(getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(type, fragment.getClass());
        assertEquals(tag, fragment.getTag());
        assertTrue(fragment.isVisible());
        // Only the indicator passed in may be VISIBLE; the other two must be INVISIBLE, not GONE.
        for (int view : new int[]{R.id.play_view, R.id.redeem_view, R.id.confirm_view}) {
            assertEquals(view == indicator ? View.VISIBLE : View.INVISIBLE, activity.findViewById(view).getVisibility());
        }
    }

    @Test
    public void startsOnThePlayTabWithAds() throws Exception {
        FirstActivity activity = start();
        // No dialog at launch means NetworkCheck found a connection under Robolectric's default
        // connectivity.
        assertNull(ShadowDialog.getLatestDialog());
        assertTab(activity, ThreeFragment.class, "PLAY", R.id.play_view);
        View wheel = activity.findViewById(R.id.image_roulette);
        assertTrue(wheel.isShown() && activity.findViewById(R.id.start).isShown());
        assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        assertTrue(((InterstitialAd) ReflectionHelpers.getField(activity, "mInterstitialAd")).isLoaded());
    }

    @Test
    public void recreatingKeepsOneTabFragment() {
        // Builds FirstActivity directly, not through start; after recreate, content must hold
        // exactly one child.
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup().recreate();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.content)).getChildCount());
    }

    @Test
    public void withoutInternetPromptsForWifiSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what NetworkCheck reads as offline, and it is set before start
        // so that the launch sees it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FirstActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("No internet Connection", title.getText().toString());
        // The negative button leads to Wi-Fi settings; the idle lets the dismissal and the
        // activity start run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void tabsSwapTheirFragmentAndPlayAndRedeemShowAnInterstitial() throws Exception {
        FirstActivity activity = start();
        int[] shows = countShows(activity);
        // Confirm shows no interstitial, while Redeem and Play show one each, so the count goes 0,
        // 1, 2; the second show needs the reload that assertTab's idle let finish.
        activity.findViewById(R.id.confirm_icon).performClick();
        assertTab(activity, FourFragment.class, "CONFIRM", R.id.confirm_view);
        assertEquals(0, shows[0]);
        activity.findViewById(R.id.redeem_icon).performClick();
        assertTab(activity, OneFragment.class, "REDEEM", R.id.redeem_view);
        assertEquals(1, shows[0]);
        activity.findViewById(R.id.play_icon).performClick();
        assertTab(activity, ThreeFragment.class, "PLAY", R.id.play_view);
        assertEquals(2, shows[0]);
    }

    @Test
    public void interstitialShowsOnlyWhenLoadedAndClosingLoadsTheNext() throws Exception {
        FirstActivity activity = start();
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        // The ad is loaded after start, so this call shows it, and the app's listener queues a
        // reload that has not run yet.
        activity.loadAdsIntertial();
        assertFalse(ad.isLoaded());
        // With the ad unloaded this call only logs; exactly one entry under TAG also proves that
        // the first call logged nothing.
        activity.loadAdsIntertial();
        assertEquals(1, ShadowLog.getLogsForTag("TAG").size());
        shadowOf(getMainLooper()).idle();
        assertTrue(ad.isLoaded());
    }
}

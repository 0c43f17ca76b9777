/*
 * Hosts a three-tab screen where the Play, Redeem and Confirm icons each swap one fragment into
 * the content container and move a marker view under the chosen tab. onCreate first checks
 * connectivity, then builds a banner and an interstitial, binds the tab views, and adds the Play
 * fragment on a fresh start. Switching to Play or Redeem tries to show the interstitial first,
 * while Confirm does not. The interstitial reloads after every close, and ThreeFragment calls
 * loadAdsIntertial directly, so the fragments share the one ad held here.
 */
package in.co.nornevel.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import in.co.nornevel.R;
import in.co.nornevel.fragments.FourFragment;
import in.co.nornevel.fragments.OneFragment;
import in.co.nornevel.fragments.ThreeFragment;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "APP_LOG";
    private ImageView drawer;
    private ImageView play_icon, redeem_icon, confirm_icon;
    private TextView play_text, redeem_text, confirm_text;
    /**
     * One icon, text and marker view per tab; the call methods set one marker VISIBLE and the
     * other two INVISIBLE, so all three keep their layout space.
     */
    private View play_view, redeem_view, confirm_view;


    //Ad
    private AdView mAdView;
    private LinearLayout adlayout;
    private RewardedVideoAd mAd;
    /**
     * Single interstitial used by both tab switches and by ThreeFragment; it is loaded once here
     * and again after each close.
     */
    private InterstitialAd mInterstitialAd;
    //Ad

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // Runs before the ad and view setup, but the dialog it may show does not block, so the
        // rest of onCreate still runs behind it.
        checkInternetConnection();


        //AD
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        adlayout = findViewById(R.id.adView);
        // The banner is built in code and placed inside the adView LinearLayout, with its size and
        // unit id set here before the request is made.
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner_id));
        adlayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertial_id));


        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading in onAdClosed means loadAdsIntertial can find a loaded ad again at the next
        // tab switch or spin result.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        //AD

        drawer = findViewById(R.id.drawer);
        play_icon = findViewById(R.id.play_icon);
        redeem_icon = findViewById(R.id.redeem_icon);
        confirm_icon = findViewById(R.id.confirm_icon);
        play_icon.setOnClickListener(this);
        redeem_icon.setOnClickListener(this);
        confirm_icon.setOnClickListener(this);


        play_text = findViewById(R.id.play_text);
        redeem_text = findViewById(R.id.redeem_text);
        confirm_text = findViewById(R.id.confirm_text);

        play_view = findViewById(R.id.play_view);
        redeem_view = findViewById(R.id.redeem_view);
        confirm_view = findViewById(R.id.confirm_view);


        // Play is the starting tab. Later switches use replace on the same container, so only one
        // tab fragment is attached at a time. A recreated activity gets its tab fragment back
        // from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment threeFragment = new ThreeFragment();
            fragmentTransaction.add(R.id.content, threeFragment, "PLAY");
            fragmentTransaction.commit();
        }
    }

    /**
     * Shows a non-cancelable alert when NetworkCheck reports no connection. Its only button
     * dismisses the alert and opens Wi-Fi settings, and nothing checks again on return.
     */
    private void checkInternetConnection() {
        boolean isConnected = NetworkCheck.connectivityCheck(FirstActivity.this);
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FirstActivity.this);
            builder.setTitle("No internet Connection");
            builder.setMessage("Please turn on internet connection to continue");
            builder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    public void onClick(View view) {

        // Only the three tab icons register this listener; any other id matches no case and is
        // ignored.
        switch (view.getId()) {

            case R.id.play_icon:
                callplay();
                break;

            case R.id.redeem_icon:
                callRedeem();
                break;

            case R.id.confirm_icon:
                callConfirm();
                break;
        }
    }

    /**
     * Each Play switch builds a new ThreeFragment, so its share count and score start again from
     * their defaults.
     */
    public void callplay() {
        loadAdsIntertial();
        play_view.setVisibility(View.VISIBLE);
        redeem_view.setVisibility(View.INVISIBLE);
        confirm_view.setVisibility(View.INVISIBLE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment threeFragment = new ThreeFragment();
        fragmentTransaction.replace(R.id.content, threeFragment, "PLAY");
        fragmentTransaction.commit();
    }

    public void callRedeem() {
        loadAdsIntertial();
        play_view.setVisibility(View.INVISIBLE);
        redeem_view.setVisibility(View.VISIBLE);
        confirm_view.setVisibility(View.INVISIBLE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment oneFragment = new OneFragment();
        fragmentTransaction.replace(R.id.content, oneFragment, "REDEEM");
        fragmentTransaction.commit();
    }

    /**
     * Unlike the other two tabs, Confirm switches without trying the interstitial.
     */
    public void callConfirm() {
        play_view.setVisibility(View.INVISIBLE);
        redeem_view.setVisibility(View.INVISIBLE);
        confirm_view.setVisibility(View.VISIBLE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fourFragment = new FourFragment();
        fragmentTransaction.replace(R.id.content, fourFragment, "CONFIRM");
        fragmentTransaction.commit();
    }

    /**
     * Shows the shared interstitial only if it has finished loading; otherwise it just logs, so
     * callers never wait for an ad.
     */
    public void loadAdsIntertial() {

        // Show the interstitial only if it has finished loading

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}

/*
 * Shows a splash layout for three seconds while preloading an interstitial ad, then opens
 * MainActivity and closes itself. The ad is shown only if it has finished loading by then. A
 * listener reloads the ad each time it is closed, and onDestroy cancels the pending switch.
 */
package com.Evtezo.MVShowSlideShow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.Evtezo.MVShowSlideShow.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {
    InterstitialAd interstitialAd;
    /**
     * Created on the thread that constructs the activity, so the delayed runnable runs on the main
     * thread. The same handler is cleared in onDestroy.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Requests a fresh ad after each close so the interstitial object is loaded again
                // for a later show.
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(SplashActivity.this.getString(R.string.deviceId)).build());

            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build());
        // The 3000 ms delay is the only time the ad has to load; if it is not loaded by then,
        // navigation goes ahead without it.
        handler.postDelayed(new Runnable() {

            public void run() {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                // The activity is finished before the ad is shown, so closing the ad leads back to
                // MainActivity rather than to the splash.
                finish();
                if(interstitialAd!=null&&interstitialAd.isLoaded())
                interstitialAd.show();

            }
        }, 3000);
    }
    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

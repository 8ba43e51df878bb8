/*
 * Intro screen for two-player mode: it loads a banner ad into its layout and offers two start
 * handlers. Each handler logs a screen view through the app's tracker and opens TwoPlayersActivity
 * with the landscape extra set to false or true.
 */
package com.sollelio.nxttrivia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TwoPlayersIntroActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_two_players_intro);
        
        // Look up the AdView as a resource and load a request.
        AdView mAdView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * The public void method taking a View matches the signature Android requires for an
	 * android:onClick handler.
	 */
	public void startPortrait(View v) {
		Tracker t = ((TriviaApp) getApplication()).getTracker();
		t.setScreenName("Start two players PORTRAIT");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		
		Intent i = new Intent(this, TwoPlayersActivity.class);
		// TwoPlayersActivity reads this in onCreate to choose its layout and lock its orientation.
		i.putExtra(TwoPlayersActivity.LANDSCAPE_PARAMETER, false);
		startActivity(i);
	}
	
	public void startLandscape(View v) {
		Tracker t = ((TriviaApp) getApplication()).getTracker();
		t.setScreenName("Start two players LANDSCAPE");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		
		Intent i = new Intent(this, TwoPlayersActivity.class);
		i.putExtra(TwoPlayersActivity.LANDSCAPE_PARAMETER, true);
		startActivity(i);
	}
}

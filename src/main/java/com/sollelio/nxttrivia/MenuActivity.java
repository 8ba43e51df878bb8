/*
 * Menu screen that loads a banner ad on creation and offers buttons to open the Play Games
 * leaderboard and achievements screens, return to MainActivity, or open WebViewActivity. The Play
 * Games screens are launched from Runnables handed to PlayServicesHelper.runGoogleApiTask, and
 * those Runnables read the client from PlayServicesHelper.getGoogleApiClient().
 */
package com.sollelio.nxttrivia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollelio.generictrivia.WebViewActivity;
import com.sollelio.generictrivia.playservices.PlayServicesHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

public class MenuActivity extends Activity {
    /**
     * Request code for the leaderboard screen; SinglePlayerSummaryActivity also uses it when it
     * opens the same screen.
     */
    public static final int REQUEST_LEADERBOARD = 777;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Load ads.
        final AdView mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Public and taking a View, the form Android needs for a layout's onClick handler; the other
     * button methods below have the same form.
     */
    public void showLeaderBoard(View button) {
        PlayServicesHelper.runGoogleApiTask(this, new Runnable() {
            @Override
            public void run() {
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                        PlayServicesHelper.getGoogleApiClient(),
                        getString(R.string.leaderboard_id)
                ), REQUEST_LEADERBOARD);
            }
        });
    }

    public void showAchievements(View view) {
        PlayServicesHelper.runGoogleApiTask(this, new Runnable() {
            @Override
            public void run() {
                startActivityForResult(Games
                                .Achievements.getAchievementsIntent(
                                PlayServicesHelper.getGoogleApiClient()),
                        3838);
            }
        });

    }

    public void goHome(View view) {
        Intent home = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished instead of a new copy being stacked on top.
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
    }

    public void showMoreApps(View view) {
        Intent moreApps = new Intent(this, WebViewActivity.class);
        startActivity(moreApps);
    }
}

/*
 * Ends a two-player game by reading the two correct-answer counts from the Intent, announcing the
 * winner or a draw, listing both counts and loading a banner ad. The first time a multiplayer game
 * finishes, a stored setting is flipped and a Play Games achievement is unlocked, followed by
 * opening the achievements screen. retry returns to the intro screen.
 */
package com.sollelio.nxttrivia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollelio.generictrivia.AbstractSummaryActivity;
import com.sollelio.generictrivia.playservices.PlayServicesHelper;
import com.sollelio.generictrivia.settings.TriviaSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

public class TwoPlayersSummaryActivity extends AbstractSummaryActivity {
	
	/**
	 * Extra keys written by TwoPlayersActivity.nextQuestion when it starts this screen.
	 */
	public static final String PARAM_PLAYER_1_CORRECT_ANSWERS = "player_1_correct_answers";
	public static final String PARAM_PLAYER_2_CORRECT_ANSWERS = "player_2_correct_answers";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_two_players_summary);
		
		// Look up the AdView as a resource and load a request.
        AdView mAdView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
		mAdView.loadAd(adRequest);
        
        TextView wonText = this.findViewById(R.id.win_text);
        TextView summaryText = this.findViewById(R.id.summary_text);
        
        // A missing extra defaults to 0, so if both are absent the result is a draw.
        int player1CorrectAnswers = getIntent().getIntExtra(
        		PARAM_PLAYER_1_CORRECT_ANSWERS, 0);
        int player2CorrectAnswers = getIntent().getIntExtra(
        		PARAM_PLAYER_2_CORRECT_ANSWERS, 0);
        // For example, 7 against 5 gives "Player 1 wins!", and 4 against 4 gives "Draw!".
        String wonMessage = player1CorrectAnswers == player2CorrectAnswers ? "Draw!" :
        	"Player " + (player1CorrectAnswers > player2CorrectAnswers ? "1" : "2") 
        		+ " wins!";
        String summaryMessage = "Player 1 correct answers: " + player1CorrectAnswers + "\n" +
	    		"Player 2 correct answers: " + player2CorrectAnswers;
    	
    	
    	wonText.setText(wonMessage);
    	summaryText.setText(summaryMessage);
    	
		// unlock achievement
		if (!TriviaSettings.isFirstMultiplayerGameDone(this)) {
			// The setting is stored before the unlock task is handed off, so later games skip this
			// block however the task ends.
			TriviaSettings.setFirstMultiplayerGameDone(this);
			PlayServicesHelper.runGoogleApiTask(this, new Runnable() {
				@Override
				public void run() {
					Games.Achievements.unlock(PlayServicesHelper.getGoogleApiClient(), 
							getString(R.string.achievement_tag_team_turmoil));
					startActivityForResult(Games.Achievements.getAchievementsIntent(
							PlayServicesHelper.getGoogleApiClient()), 3838);
				}
			});
		}
	}
	
	public void retry(View v) {
		// This starts a new intro screen and does not finish the current one.
		Intent i = new Intent(this, TwoPlayersIntroActivity.class);
		startActivity(i);
	}
}

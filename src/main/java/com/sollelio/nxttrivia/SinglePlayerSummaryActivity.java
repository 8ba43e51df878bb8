/*
 * Shows the round's result and an ad, then updates achievement state. It adds this round's correct
 * count to the running total in TriviaSettings and collects the achievement ids whose conditions
 * were met. If any were collected, it unlocks them through Play Games and opens the achievements
 * screen. The buttons submit the score to the leaderboard or restart at SinglePlayerIntroActivity.
 */
package com.sollelio.nxttrivia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollelio.generictrivia.AbstractSummaryActivity;
import com.sollelio.generictrivia.SinglePlayerIntroActivity;
import com.sollelio.generictrivia.playservices.PlayServicesHelper;
import com.sollelio.generictrivia.settings.TriviaSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

public class SinglePlayerSummaryActivity extends AbstractSummaryActivity {

	public static final int GOAT_ACHIEVEMENT_COUNT = 100;
	public static final int ON_YOUR_WAY_COUNT = 10;

	/**
	 * Intent extra keys. The sender must put the correct-question count as an int and the total
	 * and score as Strings, to match the reads below.
	 */
	public static String PARAM_TOTAL_QUESTIONS = "total_questions";
	public static String PARAM_CORRECT_QUESTIONS = "correct_questions";
	public static String PARAM_SCORE = "score";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_player_summary);
		
		// Load ads.
		final AdView mAdView = findViewById(R.id.adView);
	    final AdRequest adRequest = new AdRequest.Builder()
	    		.addTestDevice("YOUR_TEST_DEVICE_ID")
	    		.build();
	    mAdView.loadAd(adRequest);

	    final int correctAnswersThisRound = 
	    		getIntent().getIntExtra(PARAM_CORRECT_QUESTIONS, 0);
	    
		final TextView summaryText = findViewById(R.id.summary_text);
		summaryText.setText(
				"You Answered " 
						+ correctAnswersThisRound + "/"
						+ getIntent().getStringExtra(PARAM_TOTAL_QUESTIONS)
						+ "\nQuestions Correctly\n\n"
						+ "Your final Score is "
						+ getIntent().getStringExtra(PARAM_SCORE));
		
		final List<String> achievements = new ArrayList<String>(5);
		final int correctAnswers = TriviaSettings.getCorrectAnswersCount(this); 
		// Each count achievement is added only in the round that crosses its threshold. A total of
		// 8 plus 3 this round reaches 11, so it fires once, and later rounds start at 11 and fail
		// the first test.
		if (correctAnswers < ON_YOUR_WAY_COUNT 
				&& (correctAnswers + correctAnswersThisRound >= ON_YOUR_WAY_COUNT)) {
			achievements.add(getString(R.string.achievement_on_your_way));
		}
		if (correctAnswers < GOAT_ACHIEVEMENT_COUNT 
				&& (correctAnswers + correctAnswersThisRound >= GOAT_ACHIEVEMENT_COUNT)) {
			achievements.add(getString(R.string.achievement_youre_wwe_bound));
		}
		// Keep the running total so the count achievements can build up over rounds.
		TriviaSettings.saveCorrectAnswersCount(this, correctAnswers + correctAnswersThisRound);
		// Guarded by a stored flag that is set right away, so this achievement is added only once
		// while the settings persist; the zero-correct case below works the same way.
		if (correctAnswersThisRound == 10 && !TriviaSettings.isUltimateChampionUnlocked(this)) {
			achievements.add(getString(R.string.achievement_william_regal_would_be_proud));
			TriviaSettings.setUltimateChampionUnlocked(this);
		}
		if (correctAnswersThisRound == 0 && !TriviaSettings.isBellatorUnlocked(this)) {
			achievements.add(getString(R.string.achievement_future_endeavored));
			TriviaSettings.setBellatorUnlocked(this);
		}

		if (achievements.size() > 0) {
			// Unlock the earned achievements and show them.
			PlayServicesHelper.runGoogleApiTask(this, new Runnable() {
				@Override
				public void run() {
					for (String achievementId : achievements) {
						Games.Achievements.unlock(PlayServicesHelper.getGoogleApiClient(),
								achievementId);
					}
					startActivityForResult(Games.Achievements.getAchievementsIntent(
							PlayServicesHelper.getGoogleApiClient()), 
							3838);
				}
			});
		}
	}

	/** Called when the user clicks the send button */
	public void submitResults(View button) {
		PlayServicesHelper.runGoogleApiTask(this, new Runnable() {
			@Override
			public void run() {
				// The score extra is parsed back to an int here; it must be a numeric string or
				// parseInt throws.
				Games.Leaderboards.submitScore(PlayServicesHelper.getGoogleApiClient(), 
						getString(R.string.leaderboard_id), 
						Integer.parseInt(getIntent().getStringExtra(PARAM_SCORE)));
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
						PlayServicesHelper.getGoogleApiClient(), 
						getString(R.string.leaderboard_id)), MenuActivity.REQUEST_LEADERBOARD);
			}
		});
	}

	/** Called when the user clicks the retry button */
	public void retry(View button) {
		final Intent retryIntent = new Intent(this, SinglePlayerIntroActivity.class);
		startActivity(retryIntent);
	}
}

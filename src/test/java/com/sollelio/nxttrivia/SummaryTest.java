/*
 * Opens the two summary screens directly with the extras a round sends, and checks their text,
 * navigation, leaderboard submission and which achievements unlock. Unlocks depend on the saved
 * total of correct answers and on what earlier summaries unlocked, so tests seed the total through
 * TriviaSettings first. assertUnlocks compares the unlocked set exactly and then clears it, so
 * each call judges only that summary's unlocks.
 */
package com.sollelio.nxttrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.sollelio.generictrivia.SinglePlayerIntroActivity;
import com.sollelio.generictrivia.settings.TriviaSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

/**
 * Summaries opened with the extras that the rounds send.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    @Before
    public void forgetPlayGames() {
        Games.Achievements.UNLOCKED.clear();
        Games.Leaderboards.BEST_SCORES.clear();
    }

    @Test
    public void countAchievementsUnlockInTheRoundThatCrossesThem() {
        // A total of 8 plus this round's 3 makes 11 and unlocks one achievement, while a further
        // 5, which brings it to 16, unlocks nothing.
        TriviaSettings.saveCorrectAnswersCount(RuntimeEnvironment.getApplication(), 8);
        assertUnlocks(singleSummary(3, 0), R.string.achievement_on_your_way);
        // The summary adds the round's correct answers to the saved total.
        assertEquals(11, TriviaSettings.getCorrectAnswersCount(RuntimeEnvironment.getApplication()));
        assertUnlocks(singleSummary(5, 0));

        // 97 plus 3 reaches 100 and unlocks another count achievement.
        TriviaSettings.saveCorrectAnswersCount(RuntimeEnvironment.getApplication(), 97);
        assertUnlocks(singleSummary(3, 0), R.string.achievement_youre_wwe_bound);
    }

    @Test
    public void perfectAndEmptyRoundsUnlockOncePerInstall() {
        // Starting at 20, the totals reached are 30, 40, 40 and 40, and none of them unlocks a
        // count achievement.
        TriviaSettings.saveCorrectAnswersCount(RuntimeEnvironment.getApplication(), 20);
        assertUnlocks(singleSummary(10, 0), R.string.achievement_william_regal_would_be_proud);
        // A second perfect round unlocks nothing new.
        assertUnlocks(singleSummary(10, 0));
        // Zero correct has its own achievement, unlocked only the first time.
        assertUnlocks(singleSummary(0, 0), R.string.achievement_future_endeavored);
        assertUnlocks(singleSummary(0, 0));
    }

    @Test
    public void submitSendsTheScoreAndRetryGoesBackToTheIntro() {
        final Activity summary = singleSummary(4, 420);
        // Submit sends the score extra, 420, as the best score on the leaderboard_id board, then
        // opens the leaderboard for a result.
        summary.findViewById(R.id.submit_button).performClick();
        final String leaderboard = summary.getString(R.string.leaderboard_id);
        assertEquals(Long.valueOf(420), Games.Leaderboards.BEST_SCORES.get(leaderboard));
        assertEquals(MenuActivity.REQUEST_LEADERBOARD,
                shadowOf(summary).getNextStartedActivityForResult().requestCode);

        summary.findViewById(R.id.retry_button).performClick();
        assertEquals(SinglePlayerIntroActivity.class.getName(),
                shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoPlayersSummaryNamesTheWinnerOrADrawAndUnlocksTheFirstGameOnce() {
        // With 3 against 5 player 2 wins, and the summary text lists both counts.
        final Activity win = twoPlayersSummary(3, 5);
        assertEquals("Player 2 wins!", ((TextView) win.findViewById(R.id.win_text)).getText().toString());
        assertEquals("Player 1 correct answers: 3\nPlayer 2 correct answers: 5",
                ((TextView) win.findViewById(R.id.summary_text)).getText().toString());
        // The first two-player summary unlocks one achievement, and the draw after it unlocks
        // none.
        assertUnlocks(win, R.string.achievement_tag_team_turmoil);

        final Activity draw = twoPlayersSummary(4, 4);
        assertEquals("Draw!", ((TextView) draw.findViewById(R.id.win_text)).getText().toString());
        assertUnlocks(draw);
        // Retry from the two-player summary goes back to the two-player intro.
        draw.findViewById(R.id.retry_button).performClick();
        assertEquals(TwoPlayersIntroActivity.class.getName(),
                shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
    }

    private static Activity singleSummary(int correct, int score) {
        // Correct goes as an int and total and score as strings. RoundTest reads correct and score
        // with these same types from a real round's intent.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePlayerSummaryActivity.class)
                .putExtra(SinglePlayerSummaryActivity.PARAM_CORRECT_QUESTIONS, correct)
                .putExtra(SinglePlayerSummaryActivity.PARAM_TOTAL_QUESTIONS, "10")
                .putExtra(SinglePlayerSummaryActivity.PARAM_SCORE, String.valueOf(score));
        return Robolectric.buildActivity(SinglePlayerSummaryActivity.class, intent).setup().get();
    }

    private static Activity twoPlayersSummary(int player1, int player2) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoPlayersSummaryActivity.class)
                .putExtra(TwoPlayersSummaryActivity.PARAM_PLAYER_1_CORRECT_ANSWERS, player1)
                .putExtra(TwoPlayersSummaryActivity.PARAM_PLAYER_2_CORRECT_ANSWERS, player2);
        // Only the two counts are sent, and the win text and the summary text both come from them.
        return Robolectric.buildActivity(TwoPlayersSummaryActivity.class, intent).setup().get();
    }

    /**
     * The summary unlocked just these achievements, and opened the achievements screen if any.
     */
    private static void assertUnlocks(Activity summary, Integer... achievements) {
        final HashSet<String> expected = new HashSet<String>();
        for (int achievement : achievements) {
            expected.add(summary.getString(achievement));
        }
        // An exact match, so any extra unlock fails.
        assertEquals(expected, Games.Achievements.UNLOCKED);
        // Cleared so the next summary in the same test is judged on its own.
        Games.Achievements.UNLOCKED.clear();
        // With no unlocks, no screen opens for a result. With some, the achievements screen opens
        // with request code 3838.
        if (achievements.length == 0) {
            assertNull(shadowOf(summary).getNextStartedActivityForResult());
        } else {
            assertEquals(3838, shadowOf(summary).getNextStartedActivityForResult().requestCode);
        }
    }
}

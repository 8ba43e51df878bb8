/*
 * Drives whole rounds the way players do, on the real timers, and checks buttons, timer text and
 * the intent that opens the summary. await lets real time pass while it runs what the timers
 * posted. answer finds a button by whether its text is right, and assertBackground checks which
 * drawable a button shows. Tests jump to question 9 with initQuestion so they can reach the end
 * without waiting through all ten questions.
 */
package com.sollelio.generictrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.sollelio.generictrivia.data.Question;
import com.sollelio.nxttrivia.SinglePlayerActivity;
import com.sollelio.nxttrivia.SinglePlayerSummaryActivity;
import com.sollelio.nxttrivia.TriviaApp;
import com.sollelio.nxttrivia.TwoPlayersActivity;
import com.sollelio.nxttrivia.TwoPlayersIntroActivity;
import com.sollelio.nxttrivia.TwoPlayersSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Rounds as players run them, on the real timers: preview, answers, time up, next question and
 * the summary after the last one.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {

    @Test
    public void singlePlayerRoundScoresRightAnswersAndEndsInTheSummary() throws Exception {
        // The start click queues the intent, and the round is built from that same intent.
        final SinglePlayerIntroActivity intro = Robolectric.setupActivity(SinglePlayerIntroActivity.class);
        intro.findViewById(R.id.start_button).performClick();
        final Intent start = shadowOf(intro).getNextStartedActivity();
        final BaseTriviaActivity round = Robolectric.buildActivity(SinglePlayerActivity.class, start)
                .setup().get();
        final ViewGroup answers = round.findViewById(R.id.options_layout);
        final TextView answerTimer = round.findViewById(R.id.answer_timer_text);

        // Right answer: green, seconds left + 100.
        assertEquals(View.GONE, answers.getVisibility());
        await(() -> answers.getVisibility() == View.VISIBLE);
        assertEquals(4, answers.getChildCount());
        // A right answer scores the seconds shown plus 100, so 7 seconds left gives 107. The value
        // is read just before the click, while the countdown still shows it.
        int score = Integer.parseInt(answerTimer.getText().toString()) + 100;
        final Button right = answer(round, answers, true);
        right.performClick();
        // The background is set by the click itself, so no waiting is needed.
        assertBackground(R.drawable.button_background_correct_answer, right);

        // Wrong answer: red, and the right one green.
        await(() -> round.currentQuestionIndex == 1);
        // Each new question starts with its answers hidden again.
        assertEquals(View.GONE, answers.getVisibility());
        await(() -> answers.getVisibility() == View.VISIBLE);
        final Button wrong = answer(round, answers, false);
        wrong.performClick();
        assertBackground(R.drawable.button_background_incorrect_answer, wrong);
        // A wrong pick also turns the right button green.
        assertBackground(R.drawable.button_background_correct_answer, answer(round, answers, true));

        // Time up: the message, the right one green, and no more clicks.
        await(() -> round.currentQuestionIndex == 2);
        await(() -> round.getString(R.string.time_up).equals(answerTimer.getText().toString()));
        final Button timedOut = answer(round, answers, true);
        assertBackground(R.drawable.button_background_correct_answer, timedOut);
        // timeUp removed the listener from this tracked button.
        assertFalse(timedOut.hasOnClickListeners());

        // After the last question, the summary.
        await(() -> round.currentQuestionIndex == 3);
        // Jumps to the last question, so the next answer ends the round. Questions 3 to 8 are
        // never answered, which leaves 2 of 10 correct.
        round.initQuestion(9);
        await(() -> answers.getVisibility() == View.VISIBLE);
        // The same rule as before: 100 plus the seconds shown just before the click.
        score += Integer.parseInt(answerTimer.getText().toString()) + 100;
        answer(round, answers, true).performClick();
        // The summary starts only after the next-question delay. peek leaves the intent in place
        // for getNextStartedActivity.
        await(() -> shadowOf(round).peekNextStartedActivity() != null);
        final Intent summary = shadowOf(round).getNextStartedActivity();
        assertEquals(SinglePlayerSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The correct count travels as an int and the score as a string.
        assertEquals(2, summary.getIntExtra(SinglePlayerSummaryActivity.PARAM_CORRECT_QUESTIONS, -1));
        assertEquals(String.valueOf(score), summary.getStringExtra(SinglePlayerSummaryActivity.PARAM_SCORE));
        final SinglePlayerSummaryActivity summaryScreen = Robolectric.buildActivity(
                SinglePlayerSummaryActivity.class, summary).setup().get();
        // The summary text is built from those two extras.
        assertEquals("You Answered 2/10\nQuestions Correctly\n\nYour final Score is " + score,
                ((TextView) summaryScreen.findViewById(R.id.summary_text)).getText().toString());
    }

    @Test
    public void twoPlayersPortraitRoundTakesOneAnswerEachAndEndsInTheSummary() throws Exception {
        final TwoPlayersIntroActivity intro = Robolectric.setupActivity(TwoPlayersIntroActivity.class);
        // The portrait choice is logged as a screen name before the round starts.
        intro.findViewById(R.id.portrait_button).performClick();
        final Tracker tracker = ((TriviaApp) intro.getApplication()).getTracker();
        assertEquals("Start two players PORTRAIT", tracker.sentHits.get(0).get("screenName"));
        final Intent start = shadowOf(intro).getNextStartedActivity();
        final BaseTriviaActivity round = Robolectric.buildActivity(TwoPlayersActivity.class, start)
                .setup().get();
        // The choice carried by the intent sets the requested orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, round.getRequestedOrientation());
        final ViewGroup player1 = round.findViewById(R.id.options_layout);
        final ViewGroup player2 = round.findViewById(R.id.options_layout_reverse);
        final TextView answerTimer = round.findViewById(R.id.answer_timer_text);
        // The question also shows in the reverse text view for the second player.
        assertEquals(round.questions.get(0).getText(),
                ((TextView) round.findViewById(R.id.question_text_reverse)).getText().toString());

        // Each player's first click counts and is marked; a second one does nothing.
        final Button player1Right = answer(round, player1, true);
        player1Right.performClick();
        // A counted first click shows button_background_unknon_answer, not yet right or wrong.
        assertBackground(R.drawable.button_background_unknon_answer, player1Right);
        final Button player1Second = answer(round, player1, false);
        player1Second.performClick();
        // Player 1's second click leaves that button on the default background.
        assertBackground(R.drawable.button_background_default, player1Second);
        final Button player2Wrong = answer(round, player2, false);
        player2Wrong.performClick();
        // Both answered: the right one shows on both sides.
        assertBackground(R.drawable.button_background_correct_answer, player1Right);
        assertBackground(R.drawable.button_background_correct_answer, answer(round, player2, true));
        // Player 2's wrong pick keeps its mark rather than turning red.
        assertBackground(R.drawable.button_background_unknon_answer, player2Wrong);

        // Nobody answers: time up shows "0" and the right one on both sides.
        await(() -> round.currentQuestionIndex == 1);
        // In two-player mode, time up shows "0" instead of the time_up message.
        await(() -> "0".equals(answerTimer.getText().toString()));
        assertBackground(R.drawable.button_background_correct_answer, answer(round, player1, true));
        assertBackground(R.drawable.button_background_correct_answer, answer(round, player2, true));
        // In this mode the progress bar stays on screen after time is up.
        assertEquals(View.VISIBLE, round.findViewById(R.id.answer_progress).getVisibility());

        await(() -> round.currentQuestionIndex == 2);
        // Jumps to the last question, and both players answer it right.
        round.initQuestion(9);
        answer(round, player1, true).performClick();
        answer(round, player2, true).performClick();
        await(() -> shadowOf(round).peekNextStartedActivity() != null);
        final Intent summary = shadowOf(round).getNextStartedActivity();
        // Player 1 was right on questions 0 and 9. Player 2 was right only on 9, after a wrong
        // pick on 0 and a timeout on 1.
        assertEquals(2, summary.getIntExtra(TwoPlayersSummaryActivity.PARAM_PLAYER_1_CORRECT_ANSWERS, -1));
        assertEquals(1, summary.getIntExtra(TwoPlayersSummaryActivity.PARAM_PLAYER_2_CORRECT_ANSWERS, -1));
        final TwoPlayersSummaryActivity summaryScreen = Robolectric.buildActivity(
                TwoPlayersSummaryActivity.class, summary).setup().get();
        // With 2 against 1, player 1 wins.
        assertEquals("Player 1 wins!",
                ((TextView) summaryScreen.findViewById(R.id.win_text)).getText().toString());
    }

    @Test
    public void twoPlayersLandscapeRoundPutsAnswersTwoPerRow() {
        final TwoPlayersIntroActivity intro = Robolectric.setupActivity(TwoPlayersIntroActivity.class);
        intro.findViewById(R.id.landscape_button).performClick();
        final Tracker tracker = ((TriviaApp) intro.getApplication()).getTracker();
        assertEquals("Start two players LANDSCAPE", tracker.sentHits.get(0).get("screenName"));
        final BaseTriviaActivity round = Robolectric.buildActivity(TwoPlayersActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        // Stops both countdowns so nothing moves while the layout is checked.
        round.answerTimer.cancel();
        round.answerProgressTimer.cancel();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, round.getRequestedOrientation());
        // Landscape shows no reverse question text.
        assertNull(round.findViewById(R.id.question_text_reverse));
        // Each player's four answers sit in two rows of two.
        for (int layout : new int[] {R.id.options_layout, R.id.options_layout_reverse}) {
            final ViewGroup answers = round.findViewById(layout);
            assertEquals(2, answers.getChildCount());
            assertEquals(2, ((ViewGroup) answers.getChildAt(0)).getChildCount());
            assertEquals(2, ((ViewGroup) answers.getChildAt(1)).getChildCount());
        }

        // Three answers: the last row holds one, on both sides.
        round.questions.set(0, new Question(0, "Q", "A", Arrays.asList("B", "C")));
        round.initQuestion(0);
        round.answerTimer.cancel();
        round.answerProgressTimer.cancel();
        for (int layout : new int[] {R.id.options_layout, R.id.options_layout_reverse}) {
            final ViewGroup answers = round.findViewById(layout);
            assertEquals(2, answers.getChildCount());
            // With three answers, the first row holds two and the second holds one.
            assertEquals(1, ((ViewGroup) answers.getChildAt(1)).getChildCount());
        }
    }

    /**
     * The first answer button, in the given layout or its rows, that is right or wrong.
     */
    private static Button answer(BaseTriviaActivity round, ViewGroup layout, boolean right) {
        // Flattens one level: a Button child counts as itself, and any other child is taken as a
        // row of buttons.
        final List<View> views = new ArrayList<View>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            if (child instanceof Button) {
                views.add(child);
            } else {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    views.add(((ViewGroup) child).getChildAt(j));
                }
            }
        }
        for (View view : views) {
            final String text = ((Button) view).getText().toString();
            // Judged against the question the round is on right now.
            if (round.questions.get(round.currentQuestionIndex).isAnswerCorrect(text) == right) {
                return (Button) view;
            }
        }
        // Thrown when no button matches, for example when asked for a wrong answer and every label
        // is correct.
        throw new AssertionError("no such answer");
    }

    private static void assertBackground(int drawable, View view) {
        // Compares the resource the background was made from rather than the drawable object.
        assertEquals(drawable, shadowOf(view.getBackground()).getCreatedFromResId());
    }

    /**
     * Runs what the timers post to the UI thread until the condition holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Fails after 20 seconds of real time.
        final long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The timer threads only post to the main looper, and idling it here runs what they
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Gives the real timer threads time to fire between checks.
            Thread.sleep(50);
        }
    }
}

/*
 * Checks question picking across real round starts. Each round saves its ten questions under its
 * mode's tag, single-player rounds repeat no question until fewer than ten are left, and the
 * two-player tag keeps a set of its own.
 */
package com.sollelio.generictrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollelio.generictrivia.data.DataFactory;
import com.sollelio.generictrivia.data.Question;
import com.sollelio.generictrivia.settings.TriviaSettings;
import com.sollelio.nxttrivia.SinglePlayerActivity;
import com.sollelio.nxttrivia.TwoPlayersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    @Test
    public void roundsShowNoQuestionTwiceUntilTooFewAreLeftAndKeepTheirTagsApart() {
        final int all = DataFactory.getInstance().getQuestions().size();
        final Set<Question> single = new HashSet<Question>();
        // Goes on while a full round of unseen questions remains. Each add must return true, so
        // any repeat fails the test.
        while (all - single.size() >= 10) {
            final BaseTriviaActivity round = round(SinglePlayerActivity.class);
            assertEquals(10, round.questions.size());
            for (Question question : round.questions) {
                assertTrue(single.add(question));
            }
            // The saved set grows by exactly the ten new questions on each round.
            assertEquals(single, TriviaSettings.getShownQuestions(round, "single"));
        }

        // The two-player round keeps its own set.
        final BaseTriviaActivity two = round(TwoPlayersActivity.class);
        assertEquals(new HashSet<Question>(two.questions), TriviaSettings.getShownQuestions(two, "two"));

        // Too few left: the single-player set starts over.
        final BaseTriviaActivity again = round(SinglePlayerActivity.class);
        // Ten distinct questions, and the saved set holds only them, which shows it was cleared
        // before this round.
        assertEquals(10, new HashSet<Question>(again.questions).size());
        assertEquals(new HashSet<Question>(again.questions),
                TriviaSettings.getShownQuestions(again, "single"));
    }

    private static BaseTriviaActivity round(Class<? extends BaseTriviaActivity> type) {
        // setup takes the activity through onCreate, which picks and saves the questions.
        return Robolectric.buildActivity(type).setup().get();
    }
}

/*
 * Runs a round of ten questions with an answer countdown for each one, while subclasses supply the
 * tag, the layout and what showing the answer and moving on mean. onCreate looks up the timer
 * views and picks the questions, so the subclass must set its layout before calling
 * super.onCreate. For each question, initQuestion clears the tracked buttons, so it must run
 * before that question's buttons are made with createButton and before showAnswersTimer starts.
 * Two timers then run side by side: one shrinks the progress bar every tenth of a second, and the
 * other counts whole seconds and at zero calls timeUp, which locks the buttons, shows the answer
 * and asks for the next question.
 */
package com.sollelio.generictrivia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollelio.generictrivia.data.DataFactory;
import com.sollelio.generictrivia.data.Question;
import com.sollelio.generictrivia.settings.TriviaSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A round of questions. Subclasses set their layout (with answer_timer_text and answer_progress)
 * before calling onCreate, build the answer buttons with createButton and show the answers timer.
 * When the answer time runs out, the buttons stop taking clicks, the correct answer shows and the
 * next question follows.
 */
public abstract class BaseTriviaActivity extends Activity {

    /**
     * Round size. loadQuestions needs at least this many questions in all, since subList(0, 10)
     * throws on a shorter list.
     */
    private static final int QUESTIONS_PER_ROUND = 10;
    /**
     * The bar's max is seconds times this, and it drops by one every 1000 / 10 = 100 ms.
     */
    private static final int PROGRESS_STEPS_PER_SECOND = 10;

    protected List<Question> questions;
    protected int currentQuestionIndex;
    protected Timer answerTimer;
    protected Timer answerProgressTimer;
    /**
     * Made with the activity, unlike the two answer timers, so onDestroy can always cancel it.
     */
    protected Timer nextQuestionTimer = new Timer();
    protected TextView answerTimerText;
    /**
     * Subclasses may clear this to keep the progress bar on screen after time runs out.
     */
    protected boolean hideProgressOnTimeUp = true;

    private ProgressBar answerProgress;
    // The buttons made for the current question, which stop taking clicks when time is up.
    private final List<Button> answerButtons = new ArrayList<Button>();

    /**
     * Key under which the shown questions are saved, so each mode keeps a set of its own.
     */
    protected abstract String getTag();

    /**
     * Called from timeUp on the answer timer's thread, not on the UI thread.
     */
    protected abstract void showCorrectAnswer();

    /**
     * The delay is in milliseconds. timeUp calls this on the timer thread.
     */
    protected abstract void nextQuestion(long delay);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answerTimerText = findViewById(R.id.answer_timer_text);
        answerProgress = findViewById(R.id.answer_progress);
        // Runs inside onCreate, so questions is filled before subclass code after super.onCreate
        // reads it.
        loadQuestions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nextQuestionTimer.cancel();
        // answerTimer stays null until showAnswersTimer first runs, and both answer timers are
        // made there together, so one check covers both.
        if (answerTimer != null) {
            answerTimer.cancel();
            answerProgressTimer.cancel();
        }
    }

    /**
     * Picks the round's questions among those not shown yet under this tag, and saves them as
     * shown. When too few are left, the shown set starts over.
     */
    protected void loadQuestions() {
        final Set<Question> shown = TriviaSettings.getShownQuestions(this, getTag());
        List<Question> unshown = new ArrayList<Question>(DataFactory.getInstance().getQuestions());
        // Copied first because getQuestions returns a read-only view. Question keeps Object
        // equality, so removeAll matches the exact instances.
        unshown.removeAll(shown);
        // Example: with 95 questions and 90 shown, 5 are left, so the set is cleared and all 95
        // become candidates; the saved set then ends up holding only this round's ten.
        if (unshown.size() < QUESTIONS_PER_ROUND) {
            shown.clear();
            unshown = new ArrayList<Question>(DataFactory.getInstance().getQuestions());
        }
        Collections.shuffle(unshown);
        // Shuffling and then taking the first ten gives a random pick with no repeats. The copy
        // keeps questions apart from the candidate list.
        questions = new ArrayList<Question>(unshown.subList(0, QUESTIONS_PER_ROUND));
        shown.addAll(questions);
        TriviaSettings.setShownQuestions(this, shown, getTag());
    }

    protected void initQuestion(int position) {
        currentQuestionIndex = position;
        // Forgets the last question's buttons, so timeUp only unhooks the buttons now on screen.
        answerButtons.clear();
    }

    protected Button createButton(Context context) {
        final Button button = new Button(context);
        button.setBackgroundResource(R.drawable.button_background_default);
        // Tracked so that timeUp can remove its click listener. A button made any other way keeps
        // taking clicks after time is up.
        answerButtons.add(button);
        return button;
    }

    protected void removeOnClickListeners(List<Button> buttons) {
        for (Button button : buttons) {
            button.setOnClickListener(null);
        }
    }

    /**
     * Turns the button that holds the correct answer green. May run on a timer thread.
     */
    protected void showCorrectAnswer(List<Button> buttons) {
        for (final Button button : buttons) {
            // Matched by the button's text, so every button whose label equals the correct answer
            // turns green.
            if (questions.get(currentQuestionIndex).isAnswerCorrect(button.getText().toString())) {
                // The background change is posted because callers may be on a timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        button.setBackgroundResource(R.drawable.button_background_correct_answer);
                    }
                });
            }
        }
    }

    protected String getTimeUpMessage() {
        return getString(R.string.time_up);
    }

    /**
     * Counts the answer seconds down in answerTimerText and the progress bar. May be called from a
     * timer thread.
     */
    protected void showAnswersTimer() {
        // Read from a string resource on every call, and a value that isn't a number throws
        // NumberFormatException.
        final int answerSeconds = Integer.parseInt(getString(R.string.answer_time_seconds));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answerTimerText.setText(String.valueOf(answerSeconds));
                answerTimerText.setVisibility(View.VISIBLE);
                // Example: 5 seconds gives a bar of 50 steps, full at the start.
                answerProgress.setMax(answerSeconds * PROGRESS_STEPS_PER_SECOND);
                answerProgress.setProgress(answerSeconds * PROGRESS_STEPS_PER_SECOND);
                answerProgress.setVisibility(View.VISIBLE);
            }
        });
        answerProgressTimer = new Timer();
        // The first tick comes after 100 ms and then every 100 ms, so the bar empties in about
        // answerSeconds seconds.
        answerProgressTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        answerProgress.incrementProgressBy(-1);
                    }
                });
            }
        }, 1000L / PROGRESS_STEPS_PER_SECOND, 1000L / PROGRESS_STEPS_PER_SECOND);
        answerTimer = new Timer();
        answerTimer.scheduleAtFixedRate(new TimerTask() {

            // Held in the task itself, so each call of showAnswersTimer counts down from the full
            // time again.
            private int countdown = answerSeconds;

            @Override
            public void run() {
                // Example with 5 seconds: the ticks at 1 to 4 s show 4, 3, 2 and 1, and the tick
                // at 5 s reaches 0 and calls timeUp instead of showing 0.
                countdown--;
                if (countdown > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            answerTimerText.setText(String.valueOf(countdown));
                        }
                    });
                } else {
                    // Runs on the answer timer's thread.
                    timeUp();
                }
            }
        }, 1000L, 1000L);
    }

    private void timeUp() {
        // Both timers stop here, even though this runs inside answerTimer's own task.
        answerTimer.cancel();
        answerProgressTimer.cancel();
        // The text, the bar and the listeners are UI work, so they are posted. showCorrectAnswer
        // and nextQuestion run at once on the timer thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answerTimerText.setText(getTimeUpMessage());
                if (hideProgressOnTimeUp) {
                    answerProgress.setVisibility(View.GONE);
                }
                removeOnClickListeners(answerButtons);
            }
        });
        showCorrectAnswer();
        // Parsed from a string resource in milliseconds, the same way as the answer time.
        nextQuestion(Integer.parseInt(getString(R.string.next_question_delay_mseconds)));
    }

    /**
     * May be called from a timer thread.
     */
    protected void hideAnswersTimer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answerTimerText.setVisibility(View.GONE);
                answerProgress.setVisibility(View.GONE);
            }
        });
    }
}

/*
 * Runs a single-player round. Each question is first shown alone with a countdown, and then its
 * answer buttons appear and the base class's answer timer starts. A click stops the answer timers,
 * disables all buttons, scores the answer, colours the buttons and schedules the next question
 * after a delay taken from resources. Per-question results live in two arrays indexed by
 * currentQuestionIndex; after the last question they are summed and passed to
 * SinglePlayerSummaryActivity. Timer callbacks run on background threads, so view changes go
 * through runOnUiThread.
 */
package com.sollelio.nxttrivia;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollelio.generictrivia.BaseTriviaActivity;
import com.sollelio.generictrivia.data.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SinglePlayerActivity extends BaseTriviaActivity {

    /**
     * Base points for a correct answer, added to the seconds left on the answer timer.
     */
    private static final int CORRECT_ANSWER_POINTS = 100;

    /**
     * Seconds of question preview before the answers show, read from a string resource in
     * onCreate; it holds -1 only until then.
     */
    private int questionPreviewSeconds = -1;
    private LinearLayout answersLayout;
    private TextView questionText;
    private TextView questionTimerText;
    private Timer questionTimer;
    /**
     * One slot per question. An unanswered or wrong question keeps the default false here and 0 in
     * points.
     */
    private boolean[] correctAnswers;
    private int[] points;
    private List<Button> buttons = new ArrayList<Button>();

    @Override
    protected String getTag() {
        return "single";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_single_player);
        super.onCreate(savedInstanceState);

        questionPreviewSeconds = Integer.parseInt(getResources().
                getString(R.string.question_preview_time_seconds));

        answersLayout = findViewById(R.id.options_layout);
        questionTimerText = findViewById(R.id.question_timer_text);
        questionText = findViewById(R.id.question_text);

        initQuestion(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        questionTimer.cancel();
    }

    //set up the correct answers array
    protected void loadQuestions() {
        super.loadQuestions();
        // Both arrays are sized to the loaded question list and start at false and 0, because the
        // click handler and the final sum index them by question position.
        correctAnswers = new boolean[questions.size()];
        points = new int[questions.size()];
    }

    protected void initQuestion(int position) {
        super.initQuestion(position);
        hideAnswersTimer();
        final Question question = questions.get(this.currentQuestionIndex);
        questionText.setText(question.getText());
        final List<String> randomAnswers = question.getRandomAnswers();

        // The answers start hidden and the old buttons are removed, so the player reads the
        // question during the countdown before any option can be tapped.
        answersLayout.setVisibility(View.GONE);
        answersLayout.removeAllViews();
        buttons.clear();
        for (final String randomAnswer : randomAnswers) {
            final Button button = createButton(getApplicationContext());

            button.setText(randomAnswer);

            // Set text size.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.button_text_size_default));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    answerTimer.cancel();
                    answerProgressTimer.cancel();
                    // Remove answer options so that there are no further events.
                    removeOnClickListeners(buttons);
                    // Correctness is judged by the clicked button's text. A correct answer with 7
                    // showing on the answer timer scores 7 + 100 = 107; the timer text must hold a
                    // plain integer or parseInt throws.
                    if (question.isAnswerCorrect(((Button) view).getText().toString())) {
                        correctAnswers[currentQuestionIndex] = true;
                        // Remaining answer seconds plus the base points.
                        points[currentQuestionIndex] = Integer.parseInt(answerTimerText
                                .getText().toString()) + CORRECT_ANSWER_POINTS;
                    }
                    // Show green/red background.
                    button.setBackgroundResource(correctAnswers[currentQuestionIndex] ?
                            R.drawable.button_background_correct_answer
                            : R.drawable.button_background_incorrect_answer);
                    // If the answer is wrong, show in green which is the right one.
                    if (!correctAnswers[currentQuestionIndex]) {
                        showCorrectAnswer();
                    }
                    nextQuestion(Integer.parseInt(getResources().
                            getString(R.string.next_question_delay_mseconds)));
                }
            });
            answersLayout.addView(button);
            buttons.add(button);
        }
        showQuestionTimer();
    }

    @Override
    protected void showCorrectAnswer() {
        showCorrectAnswer(buttons);
    }

    /**
     * Runs on nextQuestionTimer's background thread. It either posts initQuestion for the next
     * index to the UI thread or, after the last question, totals the arrays and opens the summary.
     * For three questions scored 107, 0 and 103, it sends 2 correct and a score of 210.
     */
    protected void nextQuestion(long delay) {
        nextQuestionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                hideAnswersTimer();
                if (currentQuestionIndex < questions.size() - 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initQuestion(currentQuestionIndex + 1);
                        }
                    });
                } else {
                    // Check for correct questions.
                    int correctQuestions = 0;
                    int pointsSum = 0;
                    for (int i = 0; i < questions.size(); i++) {
                        if (correctAnswers[i]) {
                            correctQuestions++;
                        }
                        pointsSum += points[i];
                    }

                    // Go to results screen.
                    final Intent gotoResults =
                            new Intent(SinglePlayerActivity.this, SinglePlayerSummaryActivity.class);
                    // The correct count is sent as an int, while the total and score are sent as
                    // Strings. The summary reads them with getIntExtra and getStringExtra, so the
                    // types must stay matched.
                    gotoResults.putExtra(SinglePlayerSummaryActivity.PARAM_CORRECT_QUESTIONS,
                            correctQuestions);
                    gotoResults.putExtra(SinglePlayerSummaryActivity.PARAM_TOTAL_QUESTIONS,
                            String.valueOf(questions.size()));
                    gotoResults.putExtra(SinglePlayerSummaryActivity.PARAM_SCORE,
                            String.valueOf(pointsSum));
                    startActivity(gotoResults);
                }
            }
        }, delay);
    }

    /**
     * Shows the full preview value, then ticks once a second after a one-second delay. With 5
     * preview seconds the text goes 5, 4, 3, 2, 1, 0, and on reaching 0 the task calls
     * showAnswers. Any earlier question timer is cancelled first so that two countdowns never run
     * at once.
     */
    private void showQuestionTimer() {
        questionTimerText.setText(String.valueOf(questionPreviewSeconds));
        questionTimerText.setVisibility(View.VISIBLE);
        if (questionTimer != null) {
            questionTimer.cancel();
        }
        questionTimer = new Timer();
        questionTimer.scheduleAtFixedRate(new TimerTask() {

            private int countdown = questionPreviewSeconds;

            @Override
            public void run() {
                countdown--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        questionTimerText.setText(String.valueOf(countdown));
                    }
                });
                if (countdown == 0) {
                    showAnswers();
                }
            }
        }, 1000L, 1000L);
    }

    private void hideQuestionTimer() {
        // Reached from inside the timer's own task through showAnswers; Timer.cancel lets that run
        // finish but stops further ticks.
        questionTimer.cancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                questionTimerText.setVisibility(View.GONE);
            }
        });

    }

    private void showAnswers() {
        hideQuestionTimer();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answersLayout.setVisibility(View.VISIBLE);
            }
        });
        showAnswersTimer();
    }

}

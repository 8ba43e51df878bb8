/*
 * Runs a two-player trivia round on one device, with each question shown twice and one
 * answer-button set per player. onCreate reads the landscape extra to pick the layout and lock the
 * orientation, then builds the first question with initQuestion. Each tap goes to answerGiven,
 * which locks that player's buttons and records a per-question correctness flag. Once both players
 * have answered, the timers are cancelled, the correct answers are highlighted and nextQuestion is
 * scheduled. nextQuestion then builds the next question on the UI thread or, after the last one,
 * counts each player's flags and opens the summary screen with the two totals.
 */
package com.sollelio.nxttrivia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollelio.generictrivia.BaseTriviaActivity;
import com.sollelio.generictrivia.data.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class TwoPlayersActivity extends BaseTriviaActivity {
	
	/**
	 * Intent extra key read in onCreate; when it is absent the game runs in portrait.
	 */
	public static final String LANDSCAPE_PARAMETER = "landscape";

	private TextView questionText;
	private TextView questionTextReverse;
	private LinearLayout answersLayout;
	private LinearLayout answersLayoutReverse;
	
	/**
	 * Both flags are reset for each question in initQuestion, and answerGiven advances only once
	 * both are true.
	 */
	boolean player1Answered = false;
	boolean player2Answered = false;
	
	/**
	 * One flag per question index, sized in loadQuestions; correctAnswers is player 1 (index 0)
	 * and correctAnswersReverse is player 2 (index 1). A flag stays false unless that player
	 * picked the correct answer.
	 */
	private boolean[] correctAnswers;
	private boolean[] correctAnswersReverse;
	
	private boolean landscape = false;
	
	/**
	 * Buttons of the current question only, rebuilt by initQuestion and read by answerGiven and
	 * showCorrectAnswer; the Reverse list belongs to player 2.
	 */
	private List<Button> buttons = new ArrayList<Button>();
	private List<Button> buttonsReverse = new ArrayList<Button>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	landscape = getIntent().getBooleanExtra(LANDSCAPE_PARAMETER, false);
    	
    	int layout = landscape ? R.layout.activity_two_players_landscape : R.layout.activity_two_players;
        setContentView(layout);
        super.onCreate(savedInstanceState);
        hideProgressOnTimeUp = false;
        
        setRequestedOrientation(landscape ? 
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : 
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        questionText = this.findViewById(R.id.question_text);
        if (!landscape) {	// never used in landscape	
        	questionTextReverse = this.findViewById(R.id.question_text_reverse);
        }
    	answersLayout = this.findViewById(R.id.options_layout);
    	// Looked up in both layouts, unlike the reverse question text.
    	answersLayoutReverse = this.findViewById(R.id.options_layout_reverse);
    	
    	initQuestion(0);
    }	
    
    @Override
    protected String getTag() { 
    	return "two";
    }
    
    @Override
    protected void loadQuestions() {
    	super.loadQuestions();
    	// Both arrays match the question count so answerGiven can index them by
    	// currentQuestionIndex and nextQuestion can tally them by position.
    	correctAnswers = new boolean[questions.size()];
    	correctAnswersReverse = new boolean[questions.size()];
    }
    
    @Override
    protected void initQuestion(final int position) {
    	super.initQuestion(position);
    	
    	questionText.setText(questions.get(position).getText());
    	// Cleared before the new buttons exist, so the both-answered check in answerGiven starts
    	// fresh for every question.
    	player1Answered = false;
    	player2Answered = false;
    	
    	if (!landscape) {	// never used in landscape
    		questionTextReverse.setText(questions.get(position).getText());
    	}
    	
    	Question q = questions.get(currentQuestionIndex);
    	// Fetched once and used for both button sets, so the two players see the same answers in
    	// the same order.
    	List<String> answers = q.getRandomAnswers();
    	
    	// Dropping the previous question's views and list entries keeps answerGiven and
    	// showCorrectAnswer working only on the current buttons.
    	answersLayout.removeAllViews();
    	answersLayoutReverse.removeAllViews();
    	buttons.clear();
    	buttonsReverse.clear();
    	ViewGroup row = null;
    	ViewGroup rowReverse = null;
    	
    	Context context = getApplicationContext();
    	
    	LayoutInflater inflater = LayoutInflater.from(context);
    
    	for (String a: answers) {
    		Button b = createButton(context);
        	b.setText(a);
        	// The size is applied in raw pixels, taken from the landscape or portrait dimension
        	// resource.
        	b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(landscape ? 
        			R.dimen.button_text_size_two_players_landscape :
        			R.dimen.button_text_size_two_players));
        	b.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				answerGiven((Button)v, 0);
    			}
    		});
        	
        	// Landscape puts buttons two per row. A row is attached to the layout when its second
        	// button arrives; with an odd answer count the last half-filled row is attached below.
        	if (landscape) {
        		// Width 0 with weight 1 makes the two buttons of a row share its width equally.
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        		
        		if (row == null) {	// first button in row
        			// Only the first button of a pair gets a right margin, which forms the gap
        			// between the two.
        			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.buttons_margin_default),
        					getResources().getDimensionPixelSize(R.dimen.buttons_margin_default),
        					getResources().getDimensionPixelSize(R.dimen.buttons_margin_default));
        			b.setLayoutParams(params);
        			// Inflated without attaching; the row is added to answersLayout only when its
        			// second button arrives or after the loop. With 3 answers, answers 1 and 2
        			// form a row attached on answer 2, and answer 3's half-filled row is attached
        			// after the loop.
        			row = (ViewGroup) inflater.inflate(R.layout.button_row, answersLayout, false);
        			row.addView(b);
        		} else {
        			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.buttons_margin_default),
        					0, getResources().getDimensionPixelSize(R.dimen.buttons_margin_default));
        			b.setLayoutParams(params);
        			row.addView(b);
        			answersLayout.addView(row);
        			row = null;
        		}
        	} else {
        		answersLayout.addView(b);
        	}
        	
        	buttons.add(b);
        	
        	//reverse buttons
        	b = createButton(context);
        	b.setText(a);
        	b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(landscape ? 
        			R.dimen.button_text_size_two_players_landscape :
        			R.dimen.button_text_size_two_players));
        	b.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				answerGiven((Button)v, 1);
    			}
    		});
        	
        	if (landscape) {
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        		if (rowReverse == null) {	// first button in row
        			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.buttons_margin_default),
        					getResources().getDimensionPixelSize(R.dimen.buttons_margin_default),
        					getResources().getDimensionPixelSize(R.dimen.buttons_margin_default));
        			b.setLayoutParams(params);
        			rowReverse = (ViewGroup) inflater.inflate(R.layout.button_row, answersLayoutReverse, false);
        			rowReverse.addView(b);
        		} else {
        			params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.buttons_margin_default),
        					0, getResources().getDimensionPixelSize(R.dimen.buttons_margin_default));
        			b.setLayoutParams(params);
        			rowReverse.addView(b);
        			answersLayoutReverse.addView(rowReverse);
        			rowReverse = null;
        		}
        	} else {
        		answersLayoutReverse.addView(b);
        	}
        	buttonsReverse.add(b);
    	}
    	if (row != null) {	// odd answer count in landscape
    		answersLayout.addView(row);
    		// rowReverse is non-null whenever row is, because each loop pass adds exactly one
    		// button to each set.
    		answersLayoutReverse.addView(rowReverse);
    	}
    	
    	showAnswersTimer();
    }

	/**
	 * Handles one player's tap: that player's buttons stop responding, the pick is checked by its
	 * text and marked, and when both players are in the round is closed.
	 */
	private void answerGiven(Button b, int playerNumber) {
    	// Only the tapping player's list is locked, so the other player can still answer and this
    	// player cannot change the pick.
    	removeOnClickListeners(playerNumber == 0 ? buttons : buttonsReverse);
    	
    	if (playerNumber == 0) {
    		player1Answered = true;
    	} else {
    		player2Answered = true;
    	}
    	
    	// A wrong pick leaves the flag false; nothing ever resets a flag to false within a game.
    	if (questions.get(currentQuestionIndex).isAnswerCorrect(b.getText().toString())) {
    		if (playerNumber == 0) {
    			correctAnswers[currentQuestionIndex] = true;
    		} else {
    			correctAnswersReverse[currentQuestionIndex] = true;
    		}
    	}
    	b.setBackgroundResource(R.drawable.button_background_unknon_answer);
    	
    	if (player1Answered && player2Answered) {
    		answerTimer.cancel();
    		answerProgressTimer.cancel();
    		showCorrectAnswer();
        	// The delay is stored as a string resource and parsed; a non-numeric value would throw
        	// NumberFormatException here.
        	nextQuestion(Integer.parseInt(getResources().getString(
    				R.string.next_question_delay_mseconds)));
    	}
    }
    
    @Override
    protected void showCorrectAnswer(final List<Button> buttons) {
    	for (final Button b: buttons) {
    		if (questions.get(currentQuestionIndex).isAnswerCorrect(b.getText().toString())) {
    			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						b.setBackgroundResource(R.drawable.button_background_correct_answer);
					}
				});
    			break;
    		}
    	}
    }
    
    @Override
    protected void showCorrectAnswer() {
    	// Both players' sets are highlighted, so each side sees the answer.
    	showCorrectAnswer(buttons);
    	showCorrectAnswer(buttonsReverse);
    }
    
    @Override
	protected void nextQuestion(long delay) {
    	// The task runs on the timer's thread, so building the next question is posted to the UI
    	// thread, while the final tally only reads the arrays.
    	nextQuestionTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// With 10 questions, indices 0 to 8 move on to the next question, and index 9 ends
				// the game.
				if (currentQuestionIndex < questions.size() - 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initQuestion(currentQuestionIndex + 1);
						}
					});
				} else {
			    	int p1CorrectQuestionsCount = 0;
			    	int p2CorrectQuestionsCount = 0;
			    	
			    	// For example, correctAnswers [true, false, true] gives player 1 a count of 2.
			    	for (int i = 0; i < questions.size(); i++) {
			    		if (correctAnswers[i]) {
			    			p1CorrectQuestionsCount++;
			    		}
			    		if (correctAnswersReverse[i]) {
			    			p2CorrectQuestionsCount++;
			    		}
			    	}

					Intent i = new Intent(TwoPlayersActivity.this, 
							TwoPlayersSummaryActivity.class);
					i.putExtra(TwoPlayersSummaryActivity.PARAM_PLAYER_1_CORRECT_ANSWERS, 
							p1CorrectQuestionsCount);
					i.putExtra(TwoPlayersSummaryActivity.PARAM_PLAYER_2_CORRECT_ANSWERS, 
							p2CorrectQuestionsCount);
					startActivity(i);
				}				
			}
		}, delay);
    }
    
    @Override
	protected String getTimeUpMessage() {
    	return "0";
    }
}

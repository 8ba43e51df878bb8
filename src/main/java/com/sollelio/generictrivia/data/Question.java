/*
 * Holds one question and its answers. Rounds ask it for shuffled answers to label the buttons and
 * check a clicked label against the correct answer. It keeps Object equality, so sets and
 * removeAll match questions by identity.
 */
package com.sollelio.generictrivia.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One question with its id, its text, the correct answer and the wrong ones.
 */
public class Question {

    private final int id;
    private final String text;
    private final String correctAnswer;
    private final List<String> wrongAnswers;

    public Question(int id, String text, String correctAnswer, List<String> wrongAnswers) {
        this.id = id;
        this.text = text;
        this.correctAnswer = correctAnswer;
        // The list is kept as it is given, not copied.
        this.wrongAnswers = wrongAnswers;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    /**
     * All answers, the correct one among them, in a new random order on each call.
     */
    public List<String> getRandomAnswers() {
        // A new list on each call, so callers may change it while the stored wrong answers stay as
        // they are.
        final List<String> answers = new ArrayList<String>(wrongAnswers);
        answers.add(correctAnswer);
        Collections.shuffle(answers);
        return answers;
    }

    public boolean isAnswerCorrect(String answer) {
        // An exact, case-sensitive match, and a null answer gives false.
        return correctAnswer.equals(answer);
    }
}

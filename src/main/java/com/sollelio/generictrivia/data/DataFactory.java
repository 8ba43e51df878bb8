/*
 * Loads the question list from a JSON asset into one process-wide map keyed by id, and hands
 * questions out from it. TriviaApp calls loadQuestions once at start, and rounds then read the
 * whole set through getQuestions or a single question by id. The map keeps the file's order, and
 * each load replaces what was there before.
 */
package com.sollelio.generictrivia.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Holds every question, by id. The application fills it from the questions file in the assets
 * when it starts.
 */
public class DataFactory {

    /**
     * A JSON array of {"id", "text", "correct", "wrong": [...]} objects.
     */
    private static final String QUESTIONS_FILE = "questions.json";

    /**
     * Created eagerly with the class, so getInstance needs no lock. The map stays empty until
     * loadQuestions runs.
     */
    private static final DataFactory instance = new DataFactory();

    /**
     * An entry whose id was already seen replaces the earlier question but keeps that question's
     * place in the order.
     */
    private final Map<Integer, Question> questions = new LinkedHashMap<Integer, Question>();

    public static DataFactory getInstance() {
        return instance;
    }

    public void loadQuestions(Context context) throws IOException, JSONException {
        final InputStream in = context.getAssets().open(QUESTIONS_FILE);
        final JSONArray array;
        try {
            // The \A delimiter makes the whole stream a single token. An empty file makes next
            // throw NoSuchElementException.
            array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            // The stream is closed before the entries are read, even when reading or parsing
            // fails.
            in.close();
        }
        // Cleared only after the file has parsed as an array. A later entry without a needed field
        // throws JSONException and leaves the questions put before it.
        questions.clear();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject json = array.getJSONObject(i);
            final JSONArray wrong = json.getJSONArray("wrong");
            final List<String> wrongAnswers = new ArrayList<String>();
            for (int j = 0; j < wrong.length(); j++) {
                wrongAnswers.add(wrong.getString(j));
            }
            final Question question = new Question(json.getInt("id"), json.getString("text"),
                    json.getString("correct"), wrongAnswers);
            questions.put(question.getId(), question);
        }
    }

    /**
     * Returns null when no question has this id.
     */
    public Question getQuestion(int id) {
        return questions.get(id);
    }

    /**
     * A read-only view of every question.
     */
    public Collection<Question> getQuestions() {
        // The view follows the map, so a later load shows through it, and callers that need to
        // change the list must copy it.
        return Collections.unmodifiableCollection(questions.values());
    }
}

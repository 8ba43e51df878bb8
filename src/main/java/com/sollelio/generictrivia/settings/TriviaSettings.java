/*
 * Persists small pieces of app state in one private SharedPreferences file named by SETTINGS_NAME:
 * a running count of correct answers, one-way achievement and first-game flags, a stored
 * questions-file size, a last-update-check time, and per-tag sets of shown question ids. Every
 * method is static and opens the preferences from the given Context on each call, so callers hold
 * no state of their own. Getters return 0 or false for keys never written. Setters use apply(),
 * which updates the in-memory values at once and writes to disk in the background.
 */
package com.sollelio.generictrivia.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollelio.generictrivia.data.DataFactory;
import com.sollelio.generictrivia.data.Question;

import java.util.HashSet;
import java.util.Set;

public class TriviaSettings {

    /**
     * Public, unlike the other keys. It keys the running total of correct answers kept across
     * rounds.
     */
    public static final String CORRECT_ANSWERS_COUNT_PARAM_NAME = "CORRECT_ANSWERS_COUNT_PARAM_NAME";

    private static final String SETTINGS_NAME = "trivia_settings";
    private static final String QUESTIONS_FILE_SIZE_PARAM_NAME = "questions_file_size";
    private static final String PROPERTY_LAST_UDATE_CHECK_TIME = "PROPERTY_LAST_UDATE_CHECK_TIME";
    /**
     * A prefix only: the stored key is this text followed by the caller's tag, so each tag keeps
     * its own list of shown questions.
     */
    private static final String PROPERTY_SHOWN_QUESTIONS = "shown_questions";
    private static final String BELLATOR_UNLOCKED_PARAM_NAME = "BELLATOR_UNLOCKED_PARAM_NAME";
    private static final String ULTIMATE_CHAMPION_UNLOCKED_PARAM_NAME = "ULTIMATE_CHAMPION_UNLOCKED_PARAM_NAME";
    private static final String FIRST_MULTIPLAYER_GAME_DONE_PARAM_NAME = "FIRST_MULTIPLAYER_GAME_DONE_PARAM_NAME";

    public static int getCorrectAnswersCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(CORRECT_ANSWERS_COUNT_PARAM_NAME, 0);
    }

    public static void saveCorrectAnswersCount(Context context, int correctAnswersCount) {
        final SharedPreferences prefs = context.getSharedPreferences(
                SETTINGS_NAME,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(CORRECT_ANSWERS_COUNT_PARAM_NAME, correctAnswersCount);
        editor.apply();
    }

    public static boolean isFirstMultiplayerGameDone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(FIRST_MULTIPLAYER_GAME_DONE_PARAM_NAME, false);
    }

    /**
     * The flag setters here and below only ever write true, so once set a flag stays set; no
     * method in this class clears them.
     */
    public static void setFirstMultiplayerGameDone(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                SETTINGS_NAME,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_MULTIPLAYER_GAME_DONE_PARAM_NAME, true);
        editor.apply();
    }

    public static boolean isUltimateChampionUnlocked(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(ULTIMATE_CHAMPION_UNLOCKED_PARAM_NAME, false);
    }

    public static void setUltimateChampionUnlocked(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                SETTINGS_NAME,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ULTIMATE_CHAMPION_UNLOCKED_PARAM_NAME, true);
        editor.apply();
    }

    public static boolean isBellatorUnlocked(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(BELLATOR_UNLOCKED_PARAM_NAME, false);
    }

    public static void setBellatorUnlocked(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                SETTINGS_NAME,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(BELLATOR_UNLOCKED_PARAM_NAME, true);
        editor.apply();
    }

    public static int getQuestionsFileSize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(QUESTIONS_FILE_SIZE_PARAM_NAME, 0);
    }

    public static void setQuestionsFileSize(Context context, int size) {
        final SharedPreferences prefs = context.getSharedPreferences(
                SETTINGS_NAME,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(QUESTIONS_FILE_SIZE_PARAM_NAME, size);
        editor.apply();
    }

    /**
     * Rebuilds the set from the comma-separated ids saved by setShownQuestions, looking each id up
     * through the DataFactory singleton. A stored "3,7," splits into ["3","7"] because
     * String.split drops trailing empty strings. A missing key gives the default "", which splits
     * into [""]; the length check skips it, giving an empty set. A non-numeric piece makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static Set<Question> getShownQuestions(Context context, String tag) {
        Set<Question> result = new HashSet<Question>();
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        String strQuestions = prefs.getString(PROPERTY_SHOWN_QUESTIONS + tag, "");
        String[] arrIds = strQuestions.split(",");
        for (String id : arrIds) {
            if (id.length() > 0) {
                result.add(DataFactory.getInstance().getQuestion(Integer.parseInt(id)));
            }
        }
        return result;
    }

    /**
     * Writes each question id followed by a comma, so ids 3 and 7 become "3,7," in the set's
     * iteration order. An empty set stores "", which reads back as an empty set. Any earlier list
     * for the same tag is overwritten rather than merged.
     */
    public static void setShownQuestions(Context context, Set<Question> questions, String tag) {
        String shownQuestions = "";
        for (Question currentQuestion : questions) {
            shownQuestions += currentQuestion.getId() + ",";
        }
        final SharedPreferences prefs = context.getSharedPreferences(
                SETTINGS_NAME,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_SHOWN_QUESTIONS + tag, shownQuestions);
        editor.apply();
    }

    /**
     * Returns 0 if no check time has been saved yet; the value is stored as given, with no unit
     * conversion.
     */
    public static long getLastUpdateCheckTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(PROPERTY_LAST_UDATE_CHECK_TIME, 0);
    }

    public static void saveLastUpdateCheckTime(Context context, long time) {
        final SharedPreferences prefs = context.getSharedPreferences(
                SETTINGS_NAME,
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PROPERTY_LAST_UDATE_CHECK_TIME, time);
        editor.apply();
    }
}

package com.sollelio.generictrivia;

import android.app.Activity;

/**
 * The screen shown after a round.
 */
public abstract class AbstractSummaryActivity extends Activity {
}

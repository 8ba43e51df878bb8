/*
 * Intro screen for single-player mode: it shows its layout, and its start button's handler opens
 * the single-player round with an explicit intent, which leaves the intro below it on the back
 * stack.
 */
package com.sollelio.generictrivia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollelio.nxttrivia.SinglePlayerActivity;

public class SinglePlayerIntroActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_player_intro);
    }

    public void startGame(View button) {
        startActivity(new Intent(this, SinglePlayerActivity.class));
    }
}

/*
 * Home screen: its three click handlers start the single-player intro, the two-player intro and
 * the menu with explicit intents, and each new screen opens above home. ScreensTest checks each
 * button against its screen.
 */
package com.sollelio.nxttrivia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollelio.generictrivia.SinglePlayerIntroActivity;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void startSinglePlayer(View button) {
        startActivity(new Intent(this, SinglePlayerIntroActivity.class));
    }

    public void startTwoPlayers(View button) {
        startActivity(new Intent(this, TwoPlayersIntroActivity.class));
    }

    public void showMenu(View button) {
        startActivity(new Intent(this, MenuActivity.class));
    }
}

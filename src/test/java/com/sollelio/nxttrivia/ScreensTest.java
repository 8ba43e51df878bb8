/*
 * Checks moves between the plain screens. The package's launch intent opens home, and each home
 * button opens its screen. The menu's buttons open leaderboard and achievements for a result, go
 * back home, and open the more-apps page, which then loads its url.
 */
package com.sollelio.nxttrivia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sollelio.generictrivia.SinglePlayerIntroActivity;
import com.sollelio.generictrivia.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launcherStartsHomeWhoseButtonsOpenTheIntrosAndTheMenu() {
        final Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry rather than built by hand.
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        final MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertOpens(home, R.id.single_player_button, SinglePlayerIntroActivity.class);
        assertOpens(home, R.id.two_players_button, TwoPlayersIntroActivity.class);
        assertOpens(home, R.id.menu_button, MenuActivity.class);
    }

    @Test
    public void menuOpensLeaderboardAchievementsHomeAndMoreApps() {
        final MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.findViewById(R.id.leaderboard_button).performClick();
        // The leaderboard opens for a result with MenuActivity's own request code.
        assertEquals(MenuActivity.REQUEST_LEADERBOARD,
                shadowOf(menu).getNextStartedActivityForResult().requestCode);
        menu.findViewById(R.id.achievements_button).performClick();
        // Achievements are expected with request code 3838, the same code SummaryTest expects
        // after unlocks.
        assertEquals(3838, shadowOf(menu).getNextStartedActivityForResult().requestCode);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP,
                assertOpens(menu, R.id.home_button, MainActivity.class).getFlags());
        final Intent moreApps = assertOpens(menu, R.id.more_apps_button, WebViewActivity.class);

        final WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, moreApps)
                .setup().get();
        // setContentView put the WebView as the only child of the content frame.
        final WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content))
                .getChildAt(0);
        // The shadow records the last url given to loadUrl.
        assertEquals(web.getString(R.string.more_apps_url), shadowOf(webView).getLastLoadedUrl());
    }

    private static Intent assertOpens(Activity from, int button, Class<?> screen) {
        from.findViewById(button).performClick();
        // Takes the intent off the queue of started screens, so later checks don't see earlier
        // starts.
        final Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}

/*
 * Drives the app's push messaging service with hand-built RemoteMessages, then checks the
 * notifications it posts and the screens their taps open. Each test builds the message data with
 * data() and hands it to receive(). It reads the posted notifications back from Robolectric's
 * notification manager shadow, fires one through tap(), and waits for the resulting HomeActivity
 * to show the expected fragment. The other tests start SplashActivity or HomeActivity directly
 * with the extras a tap carries, then check the extras passed on, the login calls and the version
 * check.
 */
package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.push.PushNotificationsService;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment;
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeFragment;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.home.HomeFragment;
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterFragment;
import com.ixnonix.ihf.ui.splash.SplashActivity;
import com.ixnonix.ihf.ui.tutorials.TutorialsActivity;
import com.ixnonix.ihf.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A push message becomes a notification whose tap (or background tap) opens its target. */
public class PushTest extends AppTest {

    /** Hands the message to the app's messaging service, as the messaging SDK would. */
    private List<Notification> receive(RemoteMessage message) {
        // setupService builds a fresh, created service on each call before the message is
        // delivered, as a started service would receive it.
        Robolectric.setupService(PushNotificationsService.class).onMessageReceived(message);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far, not only this message's, which is why the
        // trophy test below picks its notification by title.
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * Pairs alternating key and value arguments, so data("type", "Match") gives {type=Match} and
     * data() an empty map; an odd count throws ArrayIndexOutOfBoundsException, and a repeated key
     * keeps its last value.
     */
    private static Map<String, String> data(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** Taps the notification and creates the screen it opens. */
    private HomeActivity tap(Notification notification) throws PendingIntent.CanceledException {
        notification.contentIntent.send();
        return follow(HomeActivity.class);
    }

    /**
     * Polls until the home activity's shown fragment is an instance of cls, labelling the wait
     * with its simple name, then returns that fragment.
     */
    private Fragment waitForScreen(HomeActivity home, Class<? extends Fragment> cls) {
        waitUntil(cls.getSimpleName(), () -> cls.isInstance(shown(home)));
        return shown(home);
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; isShown skips views hidden
     * themselves or through an ancestor, and contentEquals compares characters so styled text
     * still matches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (showsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void matchPushOpensItsMatchCentre() throws Exception {
        // The message has data only and no notification payload, so the title and body come from
        // the title and body keys.
        List<Notification> shown = receive(new RemoteMessage(data("title", "Full time", "body", "Valdoria 26:26 Sumera",
                "type", "Match", "matchID", "1003", "competitionID", "101"), null));
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Full time", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Valdoria 26:26 Sumera", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        HomeActivity home = tap(notification);
        Fragment centre = waitForScreen(home, MatchCenterFragment.class);
        // The match id reaches the fragment as its MATCH_ID argument, while the competition id
        // goes into the shared CURRENT_COMPETITION value.
        assertEquals("1003", centre.requireArguments().getString("MATCH_ID"));
        assertEquals("101", Constants.Network.INSTANCE.getCURRENT_COMPETITION());
        // The team names appear only after the match data loads, hence a wait rather than an
        // immediate assertion.
        waitUntil("the match teams", () -> showsText(centre.requireView(), "Valdoria") && showsText(centre.requireView(), "Sumera"));
    }

    @Test
    public void pushWithoutDataHasNoTapTargetAndEmptyPushShowsNothing() {
        assertEquals(0, receive(new RemoteMessage(data(), null)).size());
        // A notification payload without data is still shown, but it has no content intent, so a
        // tap opens nothing.
        List<Notification> shown = receive(new RemoteMessage(data(), new RemoteMessage.Notification("News", "Draw tonight")));
        assertEquals(1, shown.size());
        assertEquals("News", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(shown.get(0).contentIntent);
    }

    /** The trophy push opens its own screen while an earlier match push is still shown. */
    @Test
    public void homeRoutesPushByTypeAndTrophyFlag() throws Exception {
        receive(new RemoteMessage(data("title", "Full time", "type", "Match", "matchID", "1003", "competitionID", "101"), null));
        List<Notification> shown = receive(new RemoteMessage(data("title", "Trophy", "body", "Draw is out", "type", "Competition",
                "competitionID", "201", "competitionName", "World Club Trophy", "isTrophy", "True"), null));
        // The list also holds the match notification from the first push, so the trophy one is
        // chosen by its title.
        HomeActivity trophyHome = tap(shown.stream()
                .filter(n -> "Trophy".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))).findFirst().get());
        Fragment trophy = waitForScreen(trophyHome, TrophyHomeFragment.class);
        assertEquals("201", trophy.requireArguments().getString("COMPETITION_ID"));
        assertEquals("World Club Trophy", trophy.requireArguments().getString("COMPETITION_NAME"));

        // Opens home as a tap on a non-trophy competition push would: competition details with the
        // competitions tab selected, and a request for that competition's banner.
        HomeActivity.Companion.startActivity(trophyHome, "Competition", null, "102", "Coastal Cup", null, false);
        HomeActivity competitionHome = follow(HomeActivity.class);
        waitForScreen(competitionHome, CompetitionDetailsFragment.class);
        assertEquals(R.id.competitionFragment,
                ((BottomNavigationView) competitionHome.findViewById(R.id.bottomNavigationView)).getSelectedItemId());
        waitUntil("the banner of competition 102", () -> server.getRequests().contains("GET /api/v1/competitions/102/banner"));

        // A News type falls back to the plain home screen even with match and competition ids, yet
        // still sets the current competition to 101.
        HomeActivity.Companion.startActivity(competitionHome, "News", "1003", "101", null, null, false);
        HomeActivity plainHome = follow(HomeActivity.class);
        waitForScreen(plainHome, HomeFragment.class);
        assertEquals("101", Constants.Network.INSTANCE.getCURRENT_COMPETITION());
    }

    @Test
    public void backgroundTapThroughSplashOpensTargetWithoutLoginOrHelp() {
        // Logging in first lets the splash skip the login screen; the following nextActivity call
        // consumes the screen that login opened.
        logIn("anna.berg", PASSWORD);
        nextActivity();
        // These are the push data keys as a tap delivers them to the splash screen; isTrophy is
        // written TRUE in capitals and must still read as true.
        Intent tap = new Intent(app(), SplashActivity.class).putExtra("competitionID", "101").putExtra("type", "Match")
                .putExtra("matchID", "1003").putExtra("competitionName", "Northland").putExtra("isTrophy", "TRUE");
        launch(SplashActivity.class, tap);
        Intent home = nextActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Match", home.getStringExtra("NOTIFICATION_TYPE"));
        assertEquals("1003", home.getStringExtra("MATCH_ID"));
        assertEquals("101", home.getStringExtra("COMPETITION_ID"));
        assertEquals("Northland", home.getStringExtra("COMPETITION_NAME"));
        assertTrue(home.getBooleanExtra("IS_TROPHY_COMPETITION", false));
        // Only the login above reached the server, so the splash did not log in again.
        assertEquals(1, calls("POST /api/v1/user/login"));
    }

    @Test
    public void splashIgnoresTapWithoutTypeAndStillChecksVersion() {
        // Without a type extra the tap is ignored and the splash takes its usual route to the
        // tutorials.
        launch(SplashActivity.class, new Intent(app(), SplashActivity.class).putExtra("competitionID", "101"));
        assertEquals(TutorialsActivity.class.getName(), nextActivity().getComponent().getClassName());

        // Raising the minimum Android version the server reports makes the version check fail, so
        // the splash shows the update dialog and starts nothing, even with a valid tap.
        server.getMinVersion().put("android", "2");
        launch(SplashActivity.class, new Intent(app(), SplashActivity.class).putExtra("competitionID", "101")
                .putExtra("type", "Competition"));
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}

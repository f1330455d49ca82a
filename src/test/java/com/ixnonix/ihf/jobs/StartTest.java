/*
 * Covers start-up through SplashActivity: the forceUpdate check, the repeat login of a saved user,
 * device registration, and routing to the help walkthrough, LoginActivity, FavoritesActivity or
 * HomeActivity. Each test prepares state through prefs() and the server's accounts, then starts
 * the splash screen. It reads where the splash screen went from the next started Intent and counts
 * the HTTP traffic with calls and server.getRequests. savedUser must run before any test that
 * expects an automatic login. setShouldShowHelp(false) keeps the walkthrough out of the route.
 */
package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.ui.favorites.FavoritesActivity;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.login.LoginActivity;
import com.ixnonix.ihf.ui.splash.SplashActivity;
import com.ixnonix.ihf.ui.tutorials.TutorialsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Start routing and force-update gate, device registration, help walkthrough. */
public class StartTest extends AppTest {

    /** Logs anna.berg in through the login screen and drops the screen it opens: a saved user. */
    private void savedUser() {
        // nextActivity consumes the screen the login opens, so the next Intent a test reads is the
        // one the splash screen starts.
        logIn("anna.berg", PASSWORD);
        nextActivity();
    }

    /** Opens the launcher screen and returns the class name of the screen it goes on to. */
    private String startApp() {
        launch(SplashActivity.class);
        // Reads the next started Intent, so any earlier Intents must already have been consumed.
        return nextActivity().getComponent().getClassName();
    }

    @Test
    public void savedUserIsLoggedInAgainAndGoesHome() {
        savedUser();
        prefs().setShouldShowHelp(false);

        assertEquals(HomeActivity.class.getName(), startApp());
        // One forceUpdate call and two logins: the first login is savedUser's and the second is
        // the splash screen's automatic one. That second login issues a second token, and the
        // stored token must be the newer one at index 1.
        assertEquals(1, calls("POST /api/v1/forceUpdate"));
        assertEquals(2, calls("POST /api/v1/user/login"));
        assertEquals(2, server.tokensOf("anna.berg").size());
        assertEquals(server.tokensOf("anna.berg").get(1), prefs().getUserToken());
    }

    @Test
    public void startRoutesGuestToLoginAndUserWithoutFavouritesToWizard() {
        prefs().setShouldShowHelp(false);
        // A guest with no saved user goes to login without any login request being made.
        assertEquals(LoginActivity.class.getName(), startApp());
        assertEquals(0, calls("POST /api/v1/user/login"));

        // Emptying both the favourite competitions and the favourite teams before logging in
        // routes the user to favourites instead of home.
        server.account("anna.berg").getCompetitions().clear();
        server.account("anna.berg").getTeams().clear();
        savedUser();
        assertEquals(FavoritesActivity.class.getName(), startApp());
    }

    @Test
    public void serverVersionAboveInstalledBlocksWithUpdateOrExit() {
        savedUser();
        prefs().setShouldShowHelp(false);
        // Raises the android minimum version so that the update gate must block start-up.
        server.getMinVersion().put("android", "2");

        SplashActivity splash = launch(SplashActivity.class);
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.update_message), messageOf(dialog));
        // The dialog cannot be cancelled, so update and exit are the only ways out of it.
        assertFalse(shadowOf(dialog).isCancelable());
        Button update = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app().getString(R.string.update), update.getText().toString());
        assertEquals(app().getString(R.string.exit), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // After 2.5 s no screen has started and the login count is still savedUser's single call.
        // The open dialog therefore holds back both routing and the automatic login.
        settle(2500);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(1, calls("POST /api/v1/user/login"));

        // Update starts a VIEW Intent whose data ends in the app's package name, and it finishes
        // the splash screen.
        update.performClick();
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(app().getPackageName()));
        assertTrue(splash.isFinishing());

        // A second launch must show a new dialog, hence the comparison with the first dialog
        // object. Exit then finishes the screen and starts nothing.
        SplashActivity again = launch(SplashActivity.class);
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != dialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the tasks the exit click posted before the finishing state is checked.
        idle();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void rejectedAutoLoginOrNoNetworkStillReachLogin() {
        savedUser();
        prefs().setShouldShowHelp(false);
        // After the password change the saved credentials are rejected, yet the splash screen
        // still routes to login.
        server.account("anna.berg").setPassword("Changed#2026");
        assertEquals(LoginActivity.class.getName(), startApp());

        // The request count is taken before going offline. An equal count afterwards shows that,
        // without a network, the splash screen reaches login without contacting the server.
        int before = server.getRequests().size();
        setOnline(false);
        assertEquals(LoginActivity.class.getName(), startApp());
        assertEquals(before, server.getRequests().size());
    }

    @Test
    public void deviceTokenIsRegisteredAndStored() {
        // No login is needed: the splash screen alone registers a non-empty device token, and the
        // same token is stored in prefs.
        launch(SplashActivity.class);
        waitUntil("the device registration", () -> !server.getDevices().isEmpty());
        String token = prefs().getDeviceToken();
        assertFalse(token.isEmpty());
        assertTrue(server.getDevices().contains(token));
    }

    /** Presses Next until the last page's button shows the given label. */
    private Button walkToLastPage(TutorialsActivity help, int label) {
        Button next = help.findViewById(R.id.btnNext);
        View previous = help.findViewById(R.id.btnPrevious);
        // Previous is hidden on the first page and must be visible on every later page.
        assertEquals(View.INVISIBLE, previous.getVisibility());
        String last = app().getString(label);
        // The loop is capped at eight presses, so a label that never appears fails the assertion
        // below instead of looping forever.
        for (int page = 0; page < 8 && !last.contentEquals(next.getText()); page++) {
            next.performClick();
            idle();
            assertEquals(View.VISIBLE, previous.getVisibility());
        }
        assertEquals(last, next.getText().toString());
        return next;
    }

    @Test
    public void helpWalkthroughOnFirstStartEndsAtLogin() {
        // With no saved user and the help flag left at its start value, the splash screen opens
        // the walkthrough.
        launch(SplashActivity.class);
        TutorialsActivity help = follow(TutorialsActivity.class);
        Button letsStart = walkToLastPage(help, R.string.let_s_start);
        // The flag stays set until the final button is pressed. Pressing it clears the flag, opens
        // login and finishes the walkthrough.
        assertTrue(prefs().shouldShowHelp());

        letsStart.performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(prefs().shouldShowHelp());
        assertTrue(help.isFinishing());
    }

    @Test
    public void skippedHelpLeadsSavedUserHomeAndHelpFromMenuOnlyCloses() {
        savedUser();
        launch(SplashActivity.class);
        // Skipping also clears the flag, and the saved user goes straight home.
        follow(TutorialsActivity.class).findViewById(R.id.txtSkip).performClick();
        HomeActivity home = follow(HomeActivity.class);
        assertFalse(prefs().shouldShowHelp());

        // The flag is set again before help is opened from the menu. This shows that help opened
        // this way ends at Done and leaves the flag unchanged.
        prefs().setShouldShowHelp(true);
        shadowOf(home).clickMenuItem(R.id.menuHelp);
        TutorialsActivity help = follow(TutorialsActivity.class);
        walkToLastPage(help, R.string.done).performClick();
        waitUntil("the help to close", help::isFinishing);
        // Drains every Intent started after the help closes. Each one must lack a component, so no
        // screen is opened.
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertNull("no screen opens after the help", started.getComponent());
        }
        assertTrue(prefs().shouldShowHelp());
    }
}

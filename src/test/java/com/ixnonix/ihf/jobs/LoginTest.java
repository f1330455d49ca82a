package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.login.LoginActivity;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Login flows against the stub server: success, form rules, unactivated accounts, and the
 * wrong-password countdown and block.
 */
public class LoginTest extends AppTest {

    @Test
    public void loginWithRegisteredAccountReachesHomeAndStoresToken() {
        logIn("anna.berg", PASSWORD);
        follow(HomeActivity.class);
        assertNotNull(prefs().getUserToken());
        // The stored token must be the first one the server issued for this account, not just any
        // non-null value.
        assertEquals(server.tokensOf("anna.berg").get(0), prefs().getUserToken());
    }

    /** Rules: user/email required and a valid e-mail when it has '@'; password at least 8. */
    @Test
    public void invalidFormShowsFieldErrorsAndCallsNothing() {
        LoginActivity login = logIn("", "");
        assertEquals("E-mail or user name is required", errorOf(login, R.id.tlEmail));
        assertEquals("Password is required", errorOf(login, R.id.tlPassword));

        type(login, "anna.berg@example", "Arena#20");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter a valid e-mail or user name", errorOf(login, R.id.tlEmail));

        type(login, "anna.berg@example.com", "Arena#2");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Password must be at least 8 characters", errorOf(login, R.id.tlPassword));
        idle();
        // None of the three invalid submissions may reach the server, so the request log stays
        // empty.
        assertTrue(server.getRequests().isEmpty());
        assertFalse(prefs().isUserLoggedIn());
    }

    /** -1 (not activated) offers to resend the activation mail through user/reactive. */
    @Test
    public void notActivatedAccountOffersToResendActivationMail() {
        logIn("tom.lind", PASSWORD);
        AlertDialog dialog = nextDialog(null);
        assertEquals(app().getString(R.string.notReceiveMail), messageOf(dialog));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the activation mail", () -> server.getMails().size() == 1);
        assertEquals("tom.lind@example.com", server.getMails().get(0).getTo());
        waitUntil("the resend toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("We sent a new activation link to tom.lind@example.com.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests().contains("POST /api/v1/user/reactive"));
        assertTrue(server.tokensOf("tom.lind").isEmpty());
    }

    /**
     * -2 (wrong data) counts the attempts the server allows down on the device; past them the
     * account is blocked for an hour, in which even the right password is not sent.
     */
    @Test
    public void wrongPasswordsCountDownThenBlockForAnHour() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // The block is kept in whole clock hours: a zone where it is 10:30 now keeps the hour
            // from turning during the test.
            setClock(10 * 60 + 30);

            LoginActivity login = logIn("anna.berg", "Wrong#2025");
            AlertDialog dialog = null;
            // Each wrong attempt shows the remaining count, from 5 down to 1. The dialog is closed
            // before the next submit so that nextDialog sees a new one.
            for (int left = 5; left >= 1; left--) {
                dialog = nextDialog(dialog);
                assertEquals("Wrong user name or password. " + left + " attempts left before a 1 hour block", messageOf(dialog));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                login.findViewById(R.id.btnLogin).performClick();
            }
            dialog = nextDialog(dialog);
            assertEquals("Too many wrong attempts, please try again after 1 hour(s)", messageOf(dialog));
            // Six requests: the five counted attempts plus the sixth, which got the block reply.
            assertEquals(6, server.getRequests().size());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            type(login, "anna.berg", PASSWORD);
            login.findViewById(R.id.btnLogin).performClick();
            dialog = nextDialog(dialog);
            // The block ends an hour after it began. Real time passes during the run, so any
            // minute 30 to 39 is accepted.
            assertTrue(messageOf(dialog), messageOf(dialog).matches("Your account is blocked, please try again at 11:3\\d"));
            // During the block the login is refused on the device, so the request count stays at
            // six.
            assertEquals(6, server.getRequests().size());
            assertTrue(server.tokensOf("anna.berg").isEmpty());

            // An hour later the block is over and the same login goes through.
            setClock(11 * 60 + 35);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            login.findViewById(R.id.btnLogin).performClick();
            follow(HomeActivity.class);
            assertEquals(1, server.tokensOf("anna.berg").size());
        } finally {
            // The default zone is process-wide; restoring it keeps the shifted clock out of later
            // tests.
            TimeZone.setDefault(zone);
        }
    }

    /** Sets the default time zone so that the local clock shows the given minute of the day now. */
    private static void setClock(int minuteOfDay) {
        // The UTC minute of the day is subtracted from the target, then folded into -720..720 to
        // give a valid GMT offset. Example: at 23:00 UTC (1380) with a target of 10:30 (630), -750
        // becomes +690, which gives "GMT+11:30".
        long offset = minuteOfDay - System.currentTimeMillis() / 60_000 % 1440;
        if (offset < -720) offset += 1440;
        if (offset > 720) offset -= 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private static void type(LoginActivity login, String user, String password) {
        setText(login, R.id.etUsernameEmail, user);
        setText(login, R.id.etPassword, password);
    }

    /**
     * Runs the main looper first, so the validation posted by the click has set the error before
     * it is read.
     */
    private String errorOf(LoginActivity login, int layoutId) {
        idle();
        return error(login, layoutId);
    }
}

/*
 * Drives the account screens end to end against the server field inherited from AppTest. Each test
 * launches LoginActivity, ForgetPasswordActivity or HomeActivity, clicks views by id, and hands
 * activity results back through Robolectric shadows. It then checks three things: the requests the
 * server logged, the values saved in prefs, and what the user sees as a toast, dialog, field error
 * or next activity. Social sign-in state is held in the static GoogleSignIn and AccessToken
 * holders, so it is set before a launch and cleared after each test. The log-out tests share
 * logOutThroughProfileMenu, which relies on profileChild to find fragments nested inside the
 * profile tab by tag.
 */
package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.ui.favorites.FavoritesActivity;
import com.ixnonix.ihf.ui.forget_password.ForgetPasswordActivity;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.login.LoginActivity;
import com.ixnonix.ihf.ui.profile.user_data_profile.UserProfileDataFragment;
import com.ixnonix.ihf.ui.social_valid_mail.EmailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Social login, guest access, forgotten password, terms links and log out. */
public class AccountAccessTest extends AppTest {

    @After
    public void signOutOfStandIns() {
        // Runs after every test because both the signed-in account and the current token are
        // static; left set, they would feed the next test's login flow and change its result.
        GoogleSignIn.setAccount(null);
        AccessToken.setCurrentAccessToken(null);
    }

    /** A Google account linked on the server logs in through user/check. */
    @Test
    public void googleLoginWithLinkedAccountReachesHome() {
        // The e-mail matches the server's anna.berg account, so the check call finds a linked
        // account and the flow ends on Home with no e-mail prompt.
        GoogleSignIn.setAccount(new GoogleSignInAccount("anna.berg@example.com", "g-100200300"));
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btnGoogleSignIn).performClick();
        // The Google button starts the sign-in intent; that intent is read first so its action can
        // be checked before the result is fed back.
        Intent signIn = nextActivity();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // Returning RESULT_OK with an empty Intent hands control back to LoginActivity's result
        // handling, which then uses the account set above.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        follow(HomeActivity.class);
        assertTrue(server.getRequests().contains("POST /api/v1/user/check"));
        // The saved token must be the first one the server issued for anna.berg, which ties the
        // stored session to this login and not to an older one.
        assertEquals(server.tokensOf("anna.berg").get(0), prefs().getUserToken());
        assertEquals("google", prefs().getLoginType());
    }

    /**
     * A Facebook account without e-mail is unknown (-3); EmailActivity asks for the e-mail,
     * rejects a bad one, and the account is then made through user/social/register.
     */
    @Test
    public void facebookLoginWithoutEmailAsksForItAndRegisters() {
        // The third argument is the e-mail; leaving it null is the case that sends the flow to
        // EmailActivity.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-5551", null));
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btnFacebookSignIn).performClick();
        // The first started activity is the Facebook login, and its result is fed back before the
        // EmailActivity intent is read.
        shadowOf(login).receiveResult(nextActivity(), Activity.RESULT_OK, new Intent());

        Intent ask = nextActivity();
        assertEquals(EmailActivity.class.getName(), ask.getComponent().getClassName());
        // EmailActivity is built from the exact intent LoginActivity started, so it sees the same
        // extras.
        ActivityController<EmailActivity> controller = Robolectric.buildActivity(EmailActivity.class, ask).setup();
        EmailActivity email = controller.get();
        // The value sam.vale@example has no top-level domain, so confirm must keep the activity
        // open and put not_valid_email on the layout's error.
        setText(email, R.id.etValidSocialMail, "sam.vale@example");
        email.findViewById(R.id.btnConfirm).performClick();
        assertFalse(email.isFinishing());
        assertEquals(email.getString(R.string.not_valid_email),
                ((TextInputLayout) email.findViewById(R.id.tlValidSocialMail)).getError().toString());
        setText(email, R.id.etValidSocialMail, "sam.vale@example.com");
        email.findViewById(R.id.btnConfirm).performClick();
        assertTrue(email.isFinishing());
        // The result code and intent EmailActivity set when finishing are passed back to login
        // under the original request intent, which resumes the registration.
        shadowOf(login).receiveResult(ask, shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());

        // A new social account lands on FavoritesActivity rather than Home, and the server stores
        // the Facebook id under the facebook key.
        follow(FavoritesActivity.class);
        assertTrue(server.getRequests().contains("POST /api/v1/user/social/register"));
        ApiServer.Account account = server.account("sam.vale@example.com");
        assertEquals("fb-5551", account.getSocial().get("facebook"));
        assertEquals(server.tokensOf("sam.vale@example.com").get(0), prefs().getUserToken());
    }

    /** Error path: with no Google account signed in the app says so and calls nothing. */
    @Test
    public void googleLoginWithoutAccountCallsNothing() {
        // No Google account is set here, and the @After reset keeps one from leaking in from an
        // earlier test.
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btnGoogleSignIn).performClick();
        shadowOf(login).receiveResult(nextActivity(), Activity.RESULT_OK, new Intent());
        // The toast comes from asynchronous work, so the test waits for it before reading its
        // text.
        waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.someThingWentWrong), ShadowToast.getTextOfLatestToast());
        // An empty request log shows the failure is handled on the device before any call is made.
        assertTrue(server.getRequests().isEmpty());
        assertFalse(prefs().isUserLoggedIn());
    }

    /** Skip goes to Home as a guest without any call; the profile tab's login hides Skip. */
    @Test
    public void skipContinuesAsGuestWithoutCall() {
        LoginActivity login = launch(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvSkip).getVisibility());
        login.findViewById(R.id.tvSkip).performClick();
        Intent next = nextActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Skip must finish LoginActivity as well as start Home, so pressing back does not return
        // to the form.
        assertTrue(login.isFinishing());
        assertTrue(server.getRequests().isEmpty());
        assertFalse(prefs().isUserLoggedIn());

        // These two extras are how the profile tab opens the form; with HIDE_SKIP_BTN true the
        // Skip view must end up GONE.
        Intent fromProfile = new Intent(app(), LoginActivity.class)
                .putExtra("HIDE_SKIP_BTN", true).putExtra("LOGIN_FROM", "FROM_PROFILE");
        LoginActivity hidden = launch(LoginActivity.class, fromProfile);
        waitUntil("Skip to hide", () -> hidden.findViewById(R.id.tvSkip).getVisibility() == View.GONE);
    }

    /** A reset for a known account mails a new password and shows the server's message. */
    @Test
    public void forgotPasswordMailsNewPasswordAndShowsServerMessage() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tvForgetPassword).performClick();
        ForgetPasswordActivity reset = follow(ForgetPasswordActivity.class);
        setText(reset, R.id.etUsernameEmail, "anna.berg@example.com");
        reset.findViewById(R.id.btnSubmit).performClick();

        // The dialog text, the single mail and its recipient all come from the server's reset
        // handling.
        AlertDialog dialog = nextDialog(null);
        assertEquals("We sent a new password to your e-mail address.", messageOf(dialog));
        assertEquals(1, server.getMails().size());
        assertEquals("anna.berg@example.com", server.getMails().get(0).getTo());
        // Confirming the dialog must close the reset screen and start LoginActivity again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the reset screen to close", reset::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    /** Rules: user/email required and valid when it has '@'; an unknown account gets the server's message. */
    @Test
    public void forgotPasswordRulesAndUnknownAccount() {
        ForgetPasswordActivity reset = launch(ForgetPasswordActivity.class);
        EditText field = reset.findViewById(R.id.etUsernameEmail);
        TextInputLayout layout = reset.findViewById(R.id.tlEmailOrUsername);
        // An empty field gives the required error without any request.
        reset.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the required error", () -> "E-mail or user name is required".equals(String.valueOf(layout.getError())));
        // This value contains '@', so it is checked as an e-mail, fails, and shows the e-mail
        // error.
        field.setText("anna.berg@");
        reset.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the e-mail error", () -> "Please enter a valid e-mail or user name".equals(String.valueOf(layout.getError())));
        assertTrue(server.getRequests().isEmpty());

        // The value nobody.here has no '@', so it passes as a user name and exactly one request
        // goes out. The unknown-account answer arrives as a toast, with no mail and no dialog.
        field.setText("nobody.here");
        reset.findViewById(R.id.btnSubmit).performClick();
        waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, server.getRequests().size());
        assertEquals("No account is registered with this user name or e-mail.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getMails().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Terms opens the server's English terms URL, Privacy the privacy statement. */
    @Test
    public void termsAndPrivacyLinksOpenInBrowser() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tvTermsConditions).performClick();
        Intent terms = nextActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.sports-portal.example/terms-and-conditions", terms.getDataString());
        // The terms URL comes from the terms_conditions answer, which must be the first request
        // logged; the privacy URL is checked without any request check.
        assertTrue(server.getRequests().get(0).startsWith("GET /api/v1/terms_conditions"));

        login.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent privacy = nextActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.sports-federation.example/privacy-statement", privacy.getDataString());
    }

    /** The profile menu's Log out calls user/logout, ends the session and clears login data. */
    @Test
    public void logoutFromProfileEndsSessionAndClearsLoginData() {
        logIn("anna.berg", PASSWORD);
        HomeActivity home = follow(HomeActivity.class);
        // The token is read before log out so the test can prove the server dropped exactly that
        // session.
        String token = prefs().getUserToken();
        logOutThroughProfileMenu(home);
        assertTrue(server.getRequests().contains("POST /api/v1/user/logout"));
        assertFalse(server.getTokens().containsKey(token));
        assertFalse(prefs().isUserLoggedIn());
        // After log out the token reads as an empty string and the user data as null, not stale
        // values.
        assertEquals("", prefs().getUserToken());
        assertNull(prefs().getUserData());
    }

    /** For a Google account: Google signs out first, then the server session ends. */
    @Test
    public void logoutOfGoogleAccountSignsOutOfGoogle() {
        // Signing in through Google makes the login type google, which adds the Google sign-out
        // step; after log out the type is reset to empty.
        GoogleSignIn.setAccount(new GoogleSignInAccount("anna.berg@example.com", "g-100200300"));
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btnGoogleSignIn).performClick();
        shadowOf(login).receiveResult(nextActivity(), Activity.RESULT_OK, new Intent());
        HomeActivity home = follow(HomeActivity.class);

        logOutThroughProfileMenu(home);
        assertNull(GoogleSignIn.getAccount());
        assertTrue(server.tokensOf("anna.berg").isEmpty());
        assertEquals("", prefs().getLoginType());
    }

    /** For a Facebook account: the Facebook session closes too. */
    @Test
    public void logoutOfFacebookAccountClosesFacebookSession() {
        // Linking the Facebook id to anna.berg on the server first means sign-in finds an existing
        // account and goes straight to Home.
        server.account("anna.berg").getSocial().put("facebook", "fb-7001");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-7001", "anna.berg@example.com"));
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btnFacebookSignIn).performClick();
        shadowOf(login).receiveResult(nextActivity(), Activity.RESULT_OK, new Intent());
        HomeActivity home = follow(HomeActivity.class);

        logOutThroughProfileMenu(home);
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(server.tokensOf("anna.berg").isEmpty());
    }

    /** Opens the profile tab, picks Log out in its toolbar menu and waits for the login form there. */
    private void logOutThroughProfileMenu(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.profileFragment);
        // A one-slot array lets the lambda pass the found toolbar out, since a lambda can only
        // capture effectively final locals.
        Toolbar[] toolbar = new Toolbar[1];
        // The menu is checked step by step: the UserProfileDataFragment child must exist, its
        // parent must have a view, that view must hold the toolbar, and the toolbar menu must
        // contain the logout item. A missing step returns false, and the wait tries again.
        waitUntil("the profile menu", () -> {
            Fragment data = profileChild(home, "UserProfileDataFragment");
            return data != null && data.getParentFragment().getView() != null
                    && (toolbar[0] = data.getParentFragment().getView().findViewById(R.id.toolBar)) != null
                    && toolbar[0].getMenu().findItem(R.id.menuLogout) != null;
        });
        // performIdentifierAction returns true only when the menu handled an item with that id.
        assertTrue(toolbar[0].getMenu().performIdentifierAction(R.id.menuLogout, 0));
        // Log out is complete when the profile tab has swapped its child: LoginFragment present
        // and UserProfileDataFragment gone.
        waitUntil("the login form in the profile tab", () -> profileChild(home, "LoginFragment") != null
                && profileChild(home, "UserProfileDataFragment") == null);
    }

    /**
     * Searches two levels: the tab fragments under navHostFragment, then each tab's child
     * fragments by tag. Returns the first match, or null when no tab holds that tag.
     */
    private Fragment profileChild(HomeActivity home, String tag) {
        Fragment host = home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        for (Fragment tab : host.getChildFragmentManager().getFragments()) {
            Fragment child = tab.getChildFragmentManager().findFragmentByTag(tag);
            if (child != null) return child;
        }
        return null;
    }
}

/*
 * Runs account creation and the favourites wizard end to end through their activities, checking
 * both the screens and what the test API server recorded. Registration tests open
 * RegistrationActivity through openRegistration(), which waits for the two terms rows. They then
 * fill the form with fillForm(), optionally pick a country and a photo, and press register,
 * reading the outcome from toasts, field errors, snackbars and the server's accounts and uploads.
 * Wizard tests activate and log in an account with no favourites, which lands on
 * FavoritesActivity. They select rows on the team and competition pages reached through page(),
 * then check what the server stored and whether the wizard flag in the preferences was cleared.
 */
package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.ui.favorites.FavoritesActivity;
import com.ixnonix.ihf.ui.favorites.FavoritesFragment;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.lookup_country.CountriesActivity;
import com.ixnonix.ihf.ui.registration.RegistrationActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Create account (with the country lookup and the photo picker) and the favourites wizard. */
public class RegistrationTest extends AppTest {

    // ------------------------------------------------------------------ create account

    @Test
    public void createAccountWithCountryAndPhotoWaitsForActivation() throws IOException {
        RegistrationActivity reg = openRegistration();

        // The terms rows come from GET terms_conditions and open their page.
        row(reg.findViewById(R.id.rvTermsCondition), R.id.tvTermsConditionsName, "Privacy Statement").performClick();
        // The terms row opens an external ACTION_VIEW intent carrying that row's page address.
        Intent page = nextActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.sports-portal.example/privacy-statement", page.getDataString());

        // Country lookup: GET lookup/countries, the picked row comes back as the activity result.
        reg.findViewById(R.id.lnCountry).performClick();
        Intent lookup = nextActivity();
        // Built from the exact intent the registration screen started, so the lookup gets the same
        // extras; setup() takes it through create, start and resume.
        CountriesActivity countries = Robolectric.buildActivity(CountriesActivity.class, lookup).setup().get();
        RecyclerView list = countries.findViewById(R.id.rvList);
        waitUntil("the countries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
        row(list, R.id.tvCountryName, "Nordhavn").performClick();
        assertTrue(countries.isFinishing());
        // Robolectric does not carry results between activities itself, so the countries screen's
        // result code and intent are handed back to the registration screen as the reply to the
        // lookup request.
        shadowOf(reg).receiveResult(lookup, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        waitUntil("the country to show", () -> "Nordhavn".equals(text(reg, R.id.tvCountryNameValue)));

        pickPhoto(reg, picture("fan.png", PNG.length));
        waitUntil("the photo to show", () -> ((ImageView) reg.findViewById(R.id.imgUploaded)).getDrawable() != null);

        fillForm(reg, "nina.holm", "nina.holm@example.com", "+47 555 0101");
        reg.findViewById(R.id.btnRegister).performClick();

        // A successful registration does not log in: it shows the pending-verification toast and
        // closes the screen.
        waitUntil("the success toast", () -> app().getString(R.string.userRegisteredSuccessfullyAndPendingVerification)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reg.isFinishing());
        ApiServer.Account account = server.account("nina.holm");
        assertNotNull(account);
        // The new account stays inactive until activated, and the chosen country is stored by its
        // id, 2 for Nordhavn.
        assertFalse(account.getActivated());
        assertEquals("nina.holm@example.com", account.getEmail());
        assertEquals("2", account.getCountryID());
        assertEquals("+47 555 0101", account.getMobileNum());
        assertNotNull(account.getProfilePicURL());
        // The picture URL is the uploads prefix plus the stored name; stripping the prefix gives
        // the key under which the server kept the upload, whose bytes must equal the picked PNG.
        String stored = account.getProfilePicURL().substring("/uploads/".length());
        assertArrayEquals(PNG, server.getUploads().get(stored).getBytes());
    }

    @Test
    public void typedFormStaysWhenTheScreenIsRecreated() {
        ActivityController<RegistrationActivity> reg = Robolectric.buildActivity(RegistrationActivity.class).setup();
        fillForm(reg.get(), "nina.holm", "nina.holm@example.com", "+47 555 0101");
        // recreate() tears down and rebuilds the activity as a configuration change does, so the
        // typed values must come back from saved state; idle() lets the restore finish before
        // reading.
        reg.recreate();
        idle();
        assertEquals("nina.holm@example.com", text(reg.get(), R.id.edtEmail));
        assertEquals("nina.holm", text(reg.get(), R.id.edtUserName));
    }

    @Test
    public void invalidFormShowsFieldErrorsAndSendsNothing() {
        RegistrationActivity reg = openRegistration();

        // On an empty form each required field gets its own error, the terms warning shows because
        // the box is unchecked, and a snackbar asks for the fields.
        reg.findViewById(R.id.btnRegister).performClick();
        idle();
        assertEquals(app().getString(R.string.EmailRequired), error(reg, R.id.inLyEmail));
        assertEquals(app().getString(R.string.UsernameRequired), error(reg, R.id.inLyUserName));
        assertEquals(app().getString(R.string.PasswordRequired), error(reg, R.id.inLyPassword));
        assertEquals(app().getString(R.string.firstNameRequired), error(reg, R.id.inLyFirstName));
        assertEquals(app().getString(R.string.lastNameRequired), error(reg, R.id.inLyLastName));
        assertEquals(app().getString(R.string.addressRequired), error(reg, R.id.inLyAddress));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.tvShouldAcceptTermsConditions).getVisibility());
        waitUntil("the form message", () -> app().getString(R.string.pleaseFillAllRequirdFields).equals(snackbarText(reg)));

        // Filled in, but with a bad e-mail, a password without capital and sign, another
        // confirmation and letters in the phone number.
        fillForm(reg, "nina.holm", "nina.holm@example", "12ab");
        setText(reg, R.id.edtPassword, "password1");
        setText(reg, R.id.edtConfirmPassword, "password2");
        reg.findViewById(R.id.btnRegister).performClick();
        idle();
        assertEquals(app().getString(R.string.EmailValidation), error(reg, R.id.inLyEmail));
        assertEquals(app().getString(R.string.PasswordValidationText), error(reg, R.id.inLyPassword));
        assertEquals(app().getString(R.string.confirmPassword), error(reg, R.id.inLyConfirmPassword));
        assertEquals(app().getString(R.string.pleaseEnterValidNumber), error(reg, R.id.inLyMobileNumber));
        // Fields now valid have their earlier required-field errors cleared by the second press.
        assertNull(error(reg, R.id.inLyUserName));
        assertNull(error(reg, R.id.inLyAddress));

        // Neither invalid attempt sent a registration request.
        assertFalse(requested("POST /api/v1/user/register"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void offlineOrRefusedRegistrationKeepsTheForm() {
        RegistrationActivity reg = openRegistration();
        // The count taken before the attempts proves the refused registration adds no account.
        int accounts = server.getUsers().size();
        // The user name already exists, so the server refuses it; an empty mobile number still
        // passes the form checks.
        fillForm(reg, "anna.berg", "someone.else@example.com", "");

        // Offline, the press stops before any request and shows the no-network snackbar.
        setOnline(false);
        reg.findViewById(R.id.btnRegister).performClick();
        waitUntil("the no-network message", () -> app().getString(R.string.noNetwork).equals(snackbarText(reg)));
        assertFalse(requested("POST /api/v1/user/register"));

        setOnline(true);
        // the form is enabled again through its own stream, which may arrive after the message
        waitUntil("the form enabled again", () -> reg.findViewById(R.id.btnRegister).isEnabled());
        reg.findViewById(R.id.btnRegister).performClick();
        // The refusal shows the server's own message and leaves the screen open, with register
        // enabled for another try.
        waitUntil("the server's message", () -> "The user name anna.berg is already taken.".equals(snackbarText(reg)));
        assertFalse(reg.isFinishing());
        assertTrue(reg.findViewById(R.id.btnRegister).isEnabled());
        assertEquals(accounts, server.getUsers().size());
    }

    @Test
    public void photoOver10MbIsRefusedAndOneOfExactly10MbIsTaken() throws IOException {
        RegistrationActivity reg = openRegistration();

        // The limit is 10 × 1024 × 1024 = 10485760 bytes: one byte more is refused with a toast
        // and no image, while exactly 10485760 is accepted, so the limit is inclusive.
        pickPhoto(reg, picture("big.png", 10 * 1024 * 1024 + 1));
        waitUntil("the size message", () -> app().getString(R.string.largePhoto).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ImageView) reg.findViewById(R.id.imgUploaded)).getDrawable());

        pickPhoto(reg, picture("limit.png", 10 * 1024 * 1024));
        waitUntil("the photo to show", () -> ((ImageView) reg.findViewById(R.id.imgUploaded)).getDrawable() != null);
        // Only the refusal toast was shown; accepting the photo adds none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // ------------------------------------------------------------------ favourites wizard

    @Test
    public void newUserPicksTeamsAndCompetitionsInTheWizard() {
        // Both pages are fetched up front, so the pager must already have created both child
        // fragments.
        FavoritesActivity wizard = openWizardAsNewUser();
        RecyclerView teams = page(wizard, 0);
        RecyclerView competitions = page(wizard, 1);
        waitUntil("the teams", () -> teams.getAdapter().getItemCount() == 8);
        assertEquals(app().getString(R.string.choose_team), text(wizard, R.id.tvSubtitle));

        row(teams, R.id.tvTeamName, "Sumera").performClick();
        row(teams, R.id.tvTeamName, "Kestria").performClick();
        row(teams, R.id.tvTeamName, "Ostmark").performClick();
        // A second tap deselects the row, leaving two of the three tapped teams chosen.
        row(teams, R.id.tvTeamName, "Ostmark").performClick();   // picked again: deselected
        idle();
        assertEquals(View.VISIBLE, row(teams, R.id.tvTeamName, "Sumera").findViewById(R.id.ivIsSelcted).getVisibility());
        assertEquals(View.GONE, row(teams, R.id.tvTeamName, "Ostmark").findViewById(R.id.ivIsSelcted).getVisibility());

        // Next switches to the competitions page and its button bar; Previous returns to the team
        // page and its actions, and the team choices survive the round trip.
        wizard.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals(app().getString(R.string.choose_competitions), text(wizard, R.id.tvSubtitle));
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.competitionSelectActions).getVisibility());
        wizard.findViewById(R.id.btnPrevious).performClick();
        idle();
        assertEquals(app().getString(R.string.choose_team), text(wizard, R.id.tvSubtitle));
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.teamsSelectActions).getVisibility());
        wizard.findViewById(R.id.btnNext).performClick();

        waitUntil("the competitions", () -> competitions.getAdapter().getItemCount() == 3);
        row(competitions, R.id.tvCompetitionTitle, "Coastal Women's Beach Handball Cup").performClick();
        // Start saves both choices, opens home and finishes the wizard.
        wizard.findViewById(R.id.btnStart).performClick();

        assertStarted(HomeActivity.class);
        assertTrue(wizard.isFinishing());
        assertEquals(app().getString(R.string.favoriteSaveSuccessfully), ShadowToast.getTextOfLatestToast());
        ApiServer.Account tom = server.account("tom.lind");
        // The two teams left selected are stored as ids 3 and 4, and the cup as competition 102;
        // copying into an ArrayList lets the comparison ignore the collection type the server
        // returns.
        assertEquals(Arrays.asList(3, 4), new ArrayList<>(tom.getTeams()));
        assertEquals(Arrays.asList(102), new ArrayList<>(tom.getCompetitions()));
        // Finishing the wizard clears the flag, so it is not offered again.
        assertFalse(prefs().shouldShowWizard());
    }

    @Test
    public void skippingOrStartingWithoutChoiceLeavesTheWizardWithoutSaving() {
        FavoritesActivity wizard = openWizardAsNewUser();
        // Skip leaves without saving anything but still clears the flag.
        shadowOf(wizard).clickMenuItem(R.id.menuSkip);
        assertStarted(HomeActivity.class);
        assertTrue(wizard.isFinishing());
        assertFalse(prefs().shouldShowWizard());

        // Sets the flag again to test the second exit: moving to competitions and pressing start
        // with nothing chosen.
        prefs().setShouldShowWizard(true);
        FavoritesActivity again = launch(FavoritesActivity.class);
        again.findViewById(R.id.btnNext).performClick();
        idle();
        again.findViewById(R.id.btnStart).performClick();
        assertStarted(HomeActivity.class);
        assertFalse(prefs().shouldShowWizard());

        // Neither exit sends a favourites request, and the account still has no teams.
        assertFalse(requested("POST /api/v1/favourite/add"));
        assertTrue(server.account("tom.lind").getTeams().isEmpty());
    }

    @Test
    public void offlineStartKeepsTheWizardAndItsChoiceForARetry() {
        FavoritesActivity wizard = openWizardAsNewUser();
        RecyclerView teams = page(wizard, 0);
        waitUntil("the teams", () -> teams.getAdapter().getItemCount() == 8);
        row(teams, R.id.tvTeamName, "Bravia").performClick();
        wizard.findViewById(R.id.btnNext).performClick();
        idle();

        // Offline, start shows the no-internet toast, starts nothing and keeps the flag set, so
        // the wizard is still pending.
        setOnline(false);
        wizard.findViewById(R.id.btnStart).performClick();
        waitUntil("the no-network message", () -> app().getString(R.string.noInternet).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(wizard.isFinishing());
        assertTrue(prefs().shouldShowWizard());

        setOnline(true);
        // The retry sends the choice kept from before the failure, the single team Bravia, stored
        // as id 7.
        wizard.findViewById(R.id.btnStart).performClick();
        assertStarted(HomeActivity.class);
        assertEquals(Arrays.asList(7), new ArrayList<>(server.account("tom.lind").getTeams()));
        assertFalse(prefs().shouldShowWizard());
        // the retry reports only its own result, once
        settle(300);
        assertEquals(app().getString(R.string.favoriteSaveSuccessfully), ShadowToast.getTextOfLatestToast());
        // Two toasts in all, the offline one and a single success, and no further activity once
        // pending work has been given time to run.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    private RegistrationActivity openRegistration() {
        RegistrationActivity reg = launch(RegistrationActivity.class);
        RecyclerView terms = reg.findViewById(R.id.rvTermsCondition);
        // Waits for both terms rows so the list from the terms request is in place before any test
        // clicks it.
        waitUntil("the terms", () -> terms.getAdapter().getItemCount() == 2);
        return reg;
    }

    /** tom.lind follows the mailed link and logs in; having no favourites, the app opens the wizard. */
    private FavoritesActivity openWizardAsNewUser() {
        // Registration leaves accounts inactive, as the first test shows, so the account is
        // activated on the server before logging in.
        server.activate("tom.lind");
        logIn("tom.lind", PASSWORD);
        return follow(FavoritesActivity.class);
    }

    private RecyclerView page(FavoritesActivity wizard, int index) {
        // The wizard fragment is found by its tag, and its pages are its child fragments in pager
        // order, teams first.
        Fragment wizardFragment = wizard.getSupportFragmentManager().findFragmentByTag(FavoritesFragment.TAG);
        List<Fragment> pages = wizardFragment.getChildFragmentManager().getFragments();
        return pages.get(index).requireView().findViewById(R.id.rvList);
    }

    /**
     * Fills every field except the three given with valid values, uses a password with a capital
     * and a sign plus a matching confirmation, and ticks the terms box.
     */
    private void fillForm(Activity reg, String user, String email, String mobile) {
        setText(reg, R.id.edtEmail, email);
        setText(reg, R.id.edtUserName, user);
        setText(reg, R.id.edtPassword, "Harbour#77");
        setText(reg, R.id.edtConfirmPassword, "Harbour#77");
        setText(reg, R.id.edtFirstName, "Nina");
        setText(reg, R.id.edtLastName, "Holm");
        setText(reg, R.id.edtMobileNumber, mobile);
        setText(reg, R.id.edtAddress, "5 Pier Lane, Port Elling");
        ((CheckBox) reg.findViewById(R.id.checkboxTermsCondition)).setChecked(true);
    }

    /** Upload photo → "select from gallery" → the document picker answers with the file. */
    private void pickPhoto(RegistrationActivity reg, File file) {
        // Granting the image permission beforehand keeps the upload from stopping at a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        reg.findViewById(R.id.btnUploadPhoto).performClick();
        idle();
        // The upload button opens a choice dialog; the idle() above lets it appear before its
        // gallery row is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectFromGallery).performClick();
        Intent picker = nextActivity();
        // Answers the picker's request with RESULT_OK and a file URI, as a picker returning a
        // choice would.
        shadowOf(reg).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The next activity the app starts is of this class (and the current screen finished). */
    private void assertStarted(Class<? extends Activity> expected) {
        // nextActivity consumes the started intent, so each call checks the next start in order.
        assertEquals(expected.getName(), nextActivity().getComponent().getClassName());
    }
}

/*
 * Logs in as anna.berg and drives the home screen's profile tab and the edit profile, favourites
 * and change password screens it leads to. Each test checks both the UI and the stub server's
 * account data. Screens that Home starts are not run automatically: nextActivityOf picks the
 * started intent, Robolectric builds that activity by hand, and receiveResult hands its result
 * back to Home where the profile must refresh. The helpers share one flow: openProfile logs in,
 * follows to Home and waits for the profile. sheet and currentList then read the fragment Home
 * currently shows.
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.ui.change_password.ChangePasswordActivity;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.profile.update_profile.UpdateProfileActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** My profile, edit profile, managing favourites from the profile, change password. */
public class ProfileTest extends AppTest {

    // ------------------------------------------------------------------ my profile

    @Test
    public void profileTabShowsTheAccountAndItsFavourites() {
        HomeActivity home = openProfile();

        assertEquals("anna.berg@example.com", text(home, R.id.tvProfileEmail));
        assertEquals("Valdoria", text(home, R.id.tvProfileCountryName));
        assertEquals("12 Quay Street, Port Elling", text(home, R.id.tvProfileUserAddressValue));
        RecyclerView teams = home.findViewById(R.id.rvProfileFavoriteTeams);
        RecyclerView competitions = home.findViewById(R.id.rvProfileFavoriteCompetitions);
        // Teams and competitions load into separate lists, so the test waits for both to hold
        // their single favourite before checking their rows.
        waitUntil("the favourites", () -> teams.getAdapter().getItemCount() == 1 && competitions.getAdapter().getItemCount() == 1);
        row(teams, R.id.tvTeamName, "Valdoria");
        row(competitions, R.id.tvCompetitionTitle, "Northland Men's Handball Championship");
    }

    @Test
    public void guestLogsInInsideTheProfileTab() {
        // No logIn here: Home starts as a guest, and the profile tab shows a login form in place
        // of the profile.
        HomeActivity home = launch(HomeActivity.class);
        selectProfileTab(home);
        waitUntil("the login form", () -> home.findViewById(R.id.btnLogin) != null);
        setText(home, R.id.etUsernameEmail, "anna.berg");
        setText(home, R.id.etPassword, PASSWORD);
        home.findViewById(R.id.btnLogin).performClick();

        // The null check comes first, so the text is read only once the profile view exists.
        waitUntil("the profile", () -> home.findViewById(R.id.tvProfileFullName) != null
                && "Anna Berg".equals(text(home, R.id.tvProfileFullName)));
        // Logging in from the tab keeps the user on Home; the activity must not be finishing.
        assertFalse(home.isFinishing());
    }

    @Test
    public void endedSessionShowsTheServersMessage() {
        logIn("anna.berg", PASSWORD);
        HomeActivity home = follow(HomeActivity.class);
        // The tokens are cleared while holding the server's lock, so this cannot overlap other
        // code that also locks the server.
        synchronized (server) {
            server.getTokens().clear();
        }
        // The tab is selected only after the tokens are gone, so its favourites load with a token
        // the server no longer knows and must show the server's message.
        selectProfileTab(home);

        String ended = "Your session has ended. Please log in again.";
        View teamsError = home.findViewById(R.id.errorHolderFavoriteTeams);
        waitUntil("the favourites error", () -> teamsError.getVisibility() == View.VISIBLE);
        assertEquals(ended, text(teamsError, R.id.tvError));
    }

    // ------------------------------------------------------------------ edit profile

    @Test
    public void editedProfileIsSavedAndShownOnTheProfile() {
        HomeActivity home = openProfile();
        shadowOf(home).clickMenuItem(R.id.menuEditProfile);
        // The menu click only records a started intent; the edit activity is then built from that
        // same intent so that its result can later be matched to it.
        Intent request = nextActivityOf(UpdateProfileActivity.class);
        UpdateProfileActivity edit = Robolectric.buildActivity(UpdateProfileActivity.class, request).setup().get();
        assertEquals("Anna", text(edit, R.id.edtFirstName));
        // The form opens filled from the account, e.g. first name Anna and phone +4712345678.
        assertEquals("+4712345678", text(edit, R.id.edtMobileNumber));

        setText(edit, R.id.edtAddress, "7 Harbour Road, Port Elling");
        setText(edit, R.id.edtMobileNumber, "+47 9999 1234");
        edit.findViewById(R.id.btnSave).performClick();

        // Saving finishes the activity only after the server answered, so the account is checked
        // afterwards.
        waitUntil("the activity to finish", edit::isFinishing);
        assertEquals(app().getString(R.string.userUpdateSuccessfully), ShadowToast.getTextOfLatestToast());
        ApiServer.Account anna = server.account("anna.berg");
        assertEquals("7 Harbour Road, Port Elling", anna.getAddress());
        assertEquals("+47 9999 1234", anna.getMobileNum());

        // The edit screen's result code and intent are fed back to Home for the request it
        // started; without this the profile would not be asked to show the new address.
        shadowOf(home).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("the new address on the profile",
                () -> "7 Harbour Road, Port Elling".equals(text(home, R.id.tvProfileUserAddressValue)));
    }

    @Test
    public void editProfileNeedsNamesAndAddressAndAValidPhoneWhenGiven() {
        HomeActivity home = openProfile();
        shadowOf(home).clickMenuItem(R.id.menuEditProfile);
        UpdateProfileActivity edit = Robolectric.buildActivity(UpdateProfileActivity.class,
                nextActivityOf(UpdateProfileActivity.class)).setup().get();

        // Each field fails differently: empty, a single space (blank also counts as missing), and
        // a phone with letters.
        setText(edit, R.id.edtFirstName, "");
        setText(edit, R.id.edtLastName, " ");
        setText(edit, R.id.edtAddress, "");
        setText(edit, R.id.edtMobileNumber, "12ab");
        edit.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals(app().getString(R.string.firstNameRequired), error(edit, R.id.inLyFirstName));
        assertEquals(app().getString(R.string.lastNameRequired), error(edit, R.id.inLyLastName));
        assertEquals(app().getString(R.string.addressRequired), error(edit, R.id.inLyAddress));
        assertEquals(app().getString(R.string.pleaseEnterValidNumber), error(edit, R.id.inLyMobileNumber));
        waitUntil("the form message", () -> app().getString(R.string.pleaseFillAllRequirdFields).equals(snackbarText(edit)));
        // With errors on the form nothing is sent to the edit endpoint.
        assertFalse(requested("POST /api/v1/user/edit"));

        // The phone number may be left out.
        setText(edit, R.id.edtFirstName, "Annika");
        setText(edit, R.id.edtLastName, "Berg");
        setText(edit, R.id.edtAddress, "12 Quay Street, Port Elling");
        // An empty phone passes the checks and is stored on the account as null, as the asserts
        // below show.
        setText(edit, R.id.edtMobileNumber, "");
        edit.findViewById(R.id.btnSave).performClick();
        waitUntil("the activity to finish", edit::isFinishing);
        assertNull(error(edit, R.id.inLyMobileNumber));
        assertEquals("Annika", server.account("anna.berg").getFirstName());
        assertNull(server.account("anna.berg").getMobileNum());
    }

    // ------------------------------------------------------------------ manage favourites

    @Test
    public void favouriteTeamsAreAddedThroughSearchAndRemovedAfterConfirming() {
        HomeActivity home = openProfile();
        home.findViewById(R.id.allViewFavoriteTeams).performClick();
        // currentList idles first so the favourites screen opened by the click is the fragment
        // shown.
        RecyclerView mine = currentList(home);
        waitUntil("my teams", () -> mine.getAdapter().getItemCount() == 1);

        shadowOf(home).clickMenuItem(R.id.menuAdd);
        DialogFragment sheet = sheet(home);
        RecyclerView all = sheet.requireView().findViewById(R.id.rvList);
        // The adapter may still be unset while the list loads; the eight teams then include the
        // current favourite Valdoria, marked selected.
        waitUntil("all teams", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 8);
        assertEquals(View.VISIBLE, row(all, R.id.tvTeamName, "Valdoria").findViewById(R.id.ivIsSelcted).getVisibility());

        EditText search = sheet.requireView().findViewById(R.id.etSearch);
        // The upper case search "NORD" still narrows the list to Nordhavn alone.
        search.setText("NORD");
        waitUntil("the search result", () -> all.getAdapter().getItemCount() == 1);
        row(all, R.id.tvTeamName, "Nordhavn").performClick();
        // After clearing the search, Nordhavn stays marked: the choice made in the filtered list
        // is kept.
        search.setText("");
        waitUntil("all teams again", () -> all.getAdapter().getItemCount() == 8);
        assertEquals(View.VISIBLE, row(all, R.id.tvTeamName, "Nordhavn").findViewById(R.id.ivIsSelcted).getVisibility());
        sheet.requireView().findViewById(R.id.tvDone).performClick();

        waitUntil("my two teams", () -> mine.getAdapter().getItemCount() == 2);
        assertEquals(app().getString(R.string.favoriteSaveSuccessfully), ShadowToast.getTextOfLatestToast());
        // The account's team ids after saving are 1 and 2, in that order.
        assertEquals(Arrays.asList(1, 2), new ArrayList<>(server.account("anna.berg").getTeams()));

        row(mine, R.id.tvTeamName, "Valdoria").findViewById(R.id.ivRemove).performClick();
        // Removing asks first; the confirmation is the most recent dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.remove_confirm), messageOf(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil("one team left", () -> mine.getAdapter().getItemCount() == 1);
        row(mine, R.id.tvTeamName, "Nordhavn");
        assertEquals(Arrays.asList(2), new ArrayList<>(server.account("anna.berg").getTeams()));
    }

    @Test
    public void favouriteCompetitionsKeepOnNoAndEditsReachTheProfile() {
        HomeActivity home = openProfile();
        home.findViewById(R.id.allViewFavoriteCompetitions).performClick();
        RecyclerView mine = currentList(home);
        waitUntil("my competitions", () -> mine.getAdapter().getItemCount() == 1);

        row(mine, R.id.tvCompetitionTitle, "Northland Men's Handball Championship").findViewById(R.id.ivRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Answering No sends no delete request and leaves the one competition in the list.
        idle();
        assertFalse(requested("POST /api/v1/favourite/delete"));
        assertEquals(1, mine.getAdapter().getItemCount());

        shadowOf(home).clickMenuItem(R.id.menuAdd);
        DialogFragment sheet = sheet(home);
        RecyclerView all = sheet.requireView().findViewById(R.id.rvList);
        // The sheet offers three competitions; picking one adds 201 next to the existing 101.
        waitUntil("all competitions", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 3);
        row(all, R.id.tvCompetitionTitle, "World Club Trophy").performClick();
        sheet.requireView().findViewById(R.id.tvDone).performClick();

        waitUntil("my two competitions", () -> mine.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList(101, 201), new ArrayList<>(server.account("anna.berg").getCompetitions()));

        // Going back returns to the profile, whose list is looked up again on each poll since the
        // profile's views may be new.
        home.onBackPressed();
        waitUntil("the profile to show both", () -> {
            RecyclerView onProfile = home.findViewById(R.id.rvProfileFavoriteCompetitions);
            return onProfile != null && onProfile.getAdapter().getItemCount() == 2;
        });
    }

    // ------------------------------------------------------------------ change password

    @Test
    public void passwordIsChangedFromTheProfileMenu() {
        HomeActivity home = openProfile();
        shadowOf(home).clickMenuItem(R.id.menuChangePassword);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                nextActivityOf(ChangePasswordActivity.class)).setup().get();

        setText(change, R.id.etOldPassword, PASSWORD);
        setText(change, R.id.etNewPassword, "Harbour#77");
        setText(change, R.id.etConfirmNewPassword, "Harbour#77");
        change.findViewById(R.id.btnChange).performClick();

        waitUntil("the activity to finish", change::isFinishing);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        assertEquals("Harbour#77", server.account("anna.berg").getPassword());
    }

    @Test
    public void changePasswordChecksTheRulesAndTheOldPassword() {
        logIn("anna.berg", PASSWORD);
        // The intent to Home is taken and dropped; ChangePasswordActivity is then launched
        // directly, not through the profile menu.
        nextActivity();
        ChangePasswordActivity change = launch(ChangePasswordActivity.class);

        // A seven character old password fails the size rule and "harbour77" fails the new
        // password rule, so two field errors and a form message appear.
        setText(change, R.id.etOldPassword, "Arena#2");
        setText(change, R.id.etNewPassword, "harbour77");
        setText(change, R.id.etConfirmNewPassword, "harbour77");
        change.findViewById(R.id.btnChange).performClick();
        idle();
        assertEquals(app().getString(R.string.notValidPasswordSize), error(change, R.id.tlOldPassword));
        assertEquals(app().getString(R.string.PasswordValidationText), error(change, R.id.tlNewPassword));
        waitUntil("the form message", () -> app().getString(R.string.pleaseFillAllRequirdFields).equals(snackbarText(change)));

        setText(change, R.id.etOldPassword, PASSWORD);
        setText(change, R.id.etNewPassword, "Harbour#77");
        setText(change, R.id.etConfirmNewPassword, "Harbour#78");
        // The button is clicked only once it is enabled again after the previous attempt.
        clickWhenEnabled(change, R.id.btnChange);
        idle();
        assertEquals(app().getString(R.string.passwordNotMatched), error(change, R.id.tlNewPassword));
        assertEquals(app().getString(R.string.passwordNotMatched), error(change, R.id.tlConfirmNewPassword));
        assertFalse(requested("POST /api/v1/user/password/change"));

        // The wrong old password passes every local rule and reaches the server, which refuses it;
        // the screen stays open, the button is enabled again and the stored password is unchanged.
        setText(change, R.id.etOldPassword, "Wrong#2025");
        // Only the confirmation is reset, to match the new password still in its field.
        setText(change, R.id.etConfirmNewPassword, "Harbour#77");
        clickWhenEnabled(change, R.id.btnChange);
        waitUntil("the server's message", () -> "The old password is not correct.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertTrue(change.findViewById(R.id.btnChange).isEnabled());
        assertEquals(PASSWORD, server.account("anna.berg").getPassword());
    }

    // ------------------------------------------------------------------ helpers

    /** anna.berg logs in and opens the profile tab of Home. */
    private HomeActivity openProfile() {
        logIn("anna.berg", PASSWORD);
        HomeActivity home = follow(HomeActivity.class);
        selectProfileTab(home);
        waitUntil("the profile", () -> home.findViewById(R.id.tvProfileFullName) != null
                && "Anna Berg".equals(text(home, R.id.tvProfileFullName)));
        return home;
    }

    private void selectProfileTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.profileFragment);
        idle();
    }

    private RecyclerView currentList(HomeActivity home) {
        idle();
        return shown(home).requireView().findViewById(R.id.rvList);
    }

    /** The edit sheet the favourites screen opened. */
    private DialogFragment sheet(HomeActivity home) {
        // A one-element array lets the lambda store the sheet it finds, since locals it captures
        // must be effectively final.
        DialogFragment[] sheet = new DialogFragment[1];
        waitUntil("the edit sheet", () -> {
            for (Fragment f : shown(home).getChildFragmentManager().getFragments()) {
                // Only a dialog fragment that already has a view counts; with several, the last
                // one in the list wins.
                if (f instanceof DialogFragment && f.getView() != null) sheet[0] = (DialogFragment) f;
            }
            return sheet[0] != null;
        });
        return sheet[0];
    }

    /** Skips what else the app started (e.g. a permission request) up to the expected screen. */
    private Intent nextActivityOf(Class<? extends Activity> expected) {
        while (true) {
            // Each call takes the next started intent, so intents before the expected one are
            // consumed and skipped.
            Intent next = nextActivity();
            if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) return next;
        }
    }

    private void clickWhenEnabled(Activity a, int id) {
        View button = a.findViewById(id);
        // Waits for the button to be enabled before clicking; the final wrong password test checks
        // it is enabled again after the server's answer.
        waitUntil("the button to be enabled", button::isEnabled);
        button.performClick();
    }
}

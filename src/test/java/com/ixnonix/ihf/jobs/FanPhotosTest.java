package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.R;
import com.ixnonix.ihf.data.models.fan_photos.PhotoType;
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment;
import com.ixnonix.ihf.ui.fan_photos.FanPhotosFragment;
import com.ixnonix.ihf.ui.fan_photos.upload_dialog.UploadFragment;
import com.ixnonix.ihf.ui.fan_photos.view_all_fan_photos.ViewAllFanPhotosFragment;
import com.ixnonix.ihf.ui.full_image_viewer.ViewPagerImageViewerActivity;
import com.ixnonix.ihf.ui.home.HomeActivity;
import com.ixnonix.ihf.ui.login.LoginActivity;
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterFragment;
import com.ixnonix.ihf.ui.media_chooser.MediaChooserFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/**
 * Fan photos of a competition: browse, upload (login needed, caption required, at most
 * 10 MB) and delete (after a confirmation), reached as a user does: competition → Media center tab
 * → Fan photos.
 */
public class FanPhotosTest extends AppTest {

    /**
     * The user has answered the system prompts: notifications (which Home asks for) and photos
     * allowed. (An unanswered prompt would hold the first place in the fragments' result queue.)
     */
    @Before
    public void permissionsAllowed() {
        // READ_MEDIA_IMAGES covers newer Android versions and READ_EXTERNAL_STORAGE older ones.
        // Granting both means the gallery path needs no prompt on either.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // Browse: a guest sees the competition's fan photos (no "uploaded by you" section, and no
    // "view all" link for fewer than 4); a photo opens the full-screen viewer; the view-all screen
    // lists them without delete buttons.
    @Test
    public void guestBrowsesFanPhotosAndOpensViewer() {
        HomeActivity home = launch(HomeActivity.class);
        FanPhotosFragment photos = openFanPhotos(home);
        RecyclerView fans = photos.requireView().findViewById(R.id.rvFansImages);
        waitUntil("the competition's two fan photos", () -> fans.getChildCount() == 2);
        assertNotNull(rowWithText(fans, "Kestria fans in Amberfeld"));
        assertEquals(View.GONE, photos.requireView().findViewById(R.id.rlUploadedByYou).getVisibility());
        assertEquals(View.GONE, photos.requireView().findViewById(R.id.txtViewAllFansPhoto).getVisibility());

        rowWithText(fans, "Kestria fans in Amberfeld").performClick();
        Intent viewer = startedActivity();
        assertEquals(ViewPagerImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives all of the competition's photos, not only the one tapped.
        assertEquals(2, viewer.getParcelableArrayListExtra("PHOTOS").size());

        // Opened directly, because the view-all link is hidden when there are only two photos.
        ViewAllFanPhotosFragment.Companion.openFragment(photos.requireView(), PhotoType.FanPhoto);
        ViewAllFanPhotosFragment all = waitShown(home, ViewAllFanPhotosFragment.class);
        RecyclerView list = all.requireView().findViewById(R.id.rvList);
        waitUntil("all fan photos", () -> list.getChildCount() == 2);
        // For a guest the delete button stays hidden on every row.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imgBtnDelete).getVisibility());
    }

    // Upload: a logged-in user picks a photo from the gallery, writes a caption and uploads;
    // the server keeps it and it then appears in the user's list.
    @Test
    public void loggedInUserUploadsPhotoThatThenAppearsInOwnList() throws Exception {
        logIn("anna.berg", PASSWORD);
        HomeActivity home = follow(HomeActivity.class);
        FanPhotosFragment photos = openFanPhotos(home);
        UploadFragment upload = pickFromGallery(home, photos, picture("cheering.png", PNG.length));
        ((EditText) upload.requireView().findViewById(R.id.edtCaption)).setText("Loud crowd tonight");
        upload.requireView().findViewById(R.id.btnUpload).performClick();

        // The server stores the photo asynchronously, so the test waits before reading it back.
        waitUntil("the upload", () -> fanPhotos().stream().anyMatch(p -> p.getCaption().equals("Loud crowd tonight")));
        ApiServer.FanPhoto stored = fanPhotos().stream().filter(p -> p.getCaption().equals("Loud crowd tonight")).findFirst().get();
        // This is anna.berg's user id, which shows the upload is tied to the logged-in user.
        assertEquals("1", stored.getUserId());
        assertEquals("101", stored.getCompetitionId());
        waitUntil("the uploaded toast", () -> app().getString(R.string.uploaded).equals(ShadowToast.getTextOfLatestToast()));

        // Leaving and reopening fan photos reloads both lists from the server.
        home.onBackPressed();
        FanPhotosFragment again = openFanPhotos(home);
        RecyclerView mine = again.requireView().findViewById(R.id.rvUserImages);
        waitUntil("the new photo among the user's photos", () -> rowWithText(mine, "Loud crowd tonight") != null);
    }

    // Delete: the delete button asks for confirmation; confirming removes the photo on the
    // server and from the user's list.
    @Test
    public void deleteAsksForConfirmationThenRemovesPhoto() {
        logIn("anna.berg", PASSWORD);
        HomeActivity home = follow(HomeActivity.class);
        FanPhotosFragment photos = openFanPhotos(home);
        RecyclerView mine = photos.requireView().findViewById(R.id.rvUserImages);
        waitUntil("the user's photo", () -> rowWithText(mine, "Great start in Harbor Arena!") != null);
        rowWithText(mine, "Great start in Harbor Arena!").findViewById(R.id.imgBtnDelete).performClick();

        AlertDialog confirm = nextDialog(null);
        assertEquals(app().getString(R.string.confirmDelete), messageOf(confirm));
        // Checked before confirming, so the later absence of id 1 can only come from the delete.
        assertTrue(fanPhotos().stream().anyMatch(p -> p.getId().equals("1")));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil("the photo to be deleted", () -> fanPhotos().stream().noneMatch(p -> p.getId().equals("1")));
        waitUntil("the user's list to be emptied", () -> rowWithText(mine, "Great start in Harbor Arena!") == null);
        assertEquals(app().getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
    }

    // Rules: a guest's upload goes to the login screen, and after logging in the photo chooser
    // opens; a caption is required; a picture over 10 MB is refused before the upload dialog.
    @Test
    public void uploadNeedsLoginCaptionAndAtMostTenMegabytes() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        FanPhotosFragment photos = openFanPhotos(home);
        shadowOf(home).clickMenuItem(R.id.upload);
        ShadowActivity.IntentForResult loginRequest = startedForResult(home);
        Intent toLogin = loginRequest.intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("FROM_FAN_PHOTOS", toLogin.getStringExtra("LOGIN_FROM"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        setText(login, R.id.etUsernameEmail, "anna.berg");
        setText(login, R.id.etPassword, PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishes itself once it succeeds, with its result already set.
        waitUntil("the login screen to return", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The login result is passed through Home's registry, so the fan photos fragment that
        // asked receives it and opens the chooser.
        answer(home, loginRequest, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        MediaChooserFragment chooser = waitChild(photos, MediaChooserFragment.class);
        View uploadedByYou = photos.requireView().findViewById(R.id.rlUploadedByYou);
        waitUntil("the user's own section", () -> uploadedByYou.getVisibility() == View.VISIBLE);
        // Dismissed so the next gallery pick starts from a fresh chooser.
        chooser.dismiss();

        UploadFragment upload = pickFromGallery(home, photos, picture("plain.png", PNG.length));
        ((EditText) upload.requireView().findViewById(R.id.edtCaption)).setText("   ");
        upload.requireView().findViewById(R.id.btnUpload).performClick();
        waitUntil("the caption toast", () -> app().getString(R.string.captionIsRequired).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog stays open after the refused upload, so the user can add a caption.
        assertTrue(upload.isAdded());
        // No request may mention "upload" at all, so the caption check must run before any network
        // call.
        assertTrue(requests().stream().noneMatch(r -> r.contains("upload")));
        upload.dismiss();

        // Lets the dismissal finish before the next menu click opens a new chooser.
        idle();
        // The size is 11 × 1024 × 1024 = 11,534,336 bytes, just over the 10 MB limit.
        pickFromGalleryExpectingNoDialog(home, photos, picture("huge.png", 11L * 1024 * 1024));
        waitUntil("the size toast", () -> app().getString(R.string.largePhoto).equals(ShadowToast.getTextOfLatestToast()));
        // A null result proves the size check ran before the upload dialog could be added.
        assertNull(photos.getChildFragmentManager().findFragmentByTag("UploadFragment"));
        assertTrue(requests().stream().noneMatch(r -> r.contains("upload")));
    }

    // ------------------------------------------------------------------ helpers

    /** Competition 101 → its Media center tab → Fan photos. */
    private FanPhotosFragment openFanPhotos(HomeActivity home) {
        CompetitionDetailsFragment.Companion.openFragment(home, null, null, "101");
        selectTab(home, R.string.mediaCenter, MediaCenterFragment.class).requireView().findViewById(R.id.rlFanPhotos).performClick();
        return waitShown(home, FanPhotosFragment.class);
    }

    /** Upload menu → "select from gallery" → the gallery answers with this file → upload dialog. */
    private UploadFragment pickFromGallery(HomeActivity home, FanPhotosFragment photos, File file) {
        pickFromGalleryExpectingNoDialog(home, photos, file);
        return waitChild(photos, UploadFragment.class);
    }

    private void pickFromGalleryExpectingNoDialog(HomeActivity home, FanPhotosFragment photos, File file) {
        shadowOf(home).clickMenuItem(R.id.upload);
        MediaChooserFragment chooser = waitChild(photos, MediaChooserFragment.class);
        chooser.requireView().findViewById(R.id.tvSelectFromGallery).performClick();
        ShadowActivity.IntentForResult gallery = startedForResult(home);
        // The gallery request is wrapped in a chooser, so the test answers the chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        answer(home, gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** The next activity this activity starts for a result, leaving out permission prompts. */
    private ShadowActivity.IntentForResult startedForResult(Activity activity) {
        // A one-element array, because the lambda cannot assign a local variable.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitUntil("an activity started for a result", () -> {
            ShadowActivity.IntentForResult next;
            // This drains the queue. Permission prompts are dropped, and any other intent taken
            // here is the one returned.
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (!isPermissionPrompt(next.intent)) {
                    found[0] = next;
                    return true;
                }
            }
            // Returning false lets waitUntil retry after the app has had another chance to start
            // the activity.
            return false;
        });
        return found[0];
    }

    /**
     * Returns the started activity's result the way ComponentActivity.onActivityResult passes it
     * on, through the activity's result registry, to the fragment that asked. (Robolectric's
     * receiveResult does not reach that registry here.)
     */
    private void answer(ComponentActivity activity, ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        // The registry finds the caller's launcher by request code, so the code from the started
        // intent must be passed back unchanged.
        activity.getActivityResultRegistry().dispatchResult(started.requestCode, resultCode, data);
        idle();
    }

    private List<ApiServer.FanPhoto> fanPhotos() {
        // The server's list is changed on its own thread. The copy is taken under its lock and
        // then read freely outside it.
        synchronized (server) {
            return new ArrayList<>(server.getFanPhotos());
        }
    }
}

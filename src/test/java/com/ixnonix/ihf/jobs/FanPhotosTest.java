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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/**
 * Job J26, fan photos of a competition: browse, upload (login needed, caption required, at most
 * 10 MB) and delete (after a confirmation), reached as a user does: competition → Media center tab
 * → Fan photos.
 */
public class FanPhotosTest extends AppTest {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    /**
     * The user has answered the system prompts: notifications (which Home asks for) and photos
     * allowed. (An unanswered prompt would hold the first place in the fragments' result queue.)
     */
    @Before
    public void permissionsAllowed() {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // J26 browse: a guest sees the competition's fan photos (no "uploaded by you" section, and no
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
        assertEquals(2, viewer.getParcelableArrayListExtra("PHOTOS").size());

        ViewAllFanPhotosFragment.Companion.openFragment(photos.requireView(), PhotoType.FanPhoto);
        ViewAllFanPhotosFragment all = shown(home, ViewAllFanPhotosFragment.class);
        RecyclerView list = all.requireView().findViewById(R.id.rvList);
        waitUntil("all fan photos", () -> list.getChildCount() == 2);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imgBtnDelete).getVisibility());
    }

    // J26 upload: a logged-in user picks a photo from the gallery, writes a caption and uploads;
    // the server keeps it and it then appears in the user's list.
    @Test
    public void loggedInUserUploadsPhotoThatThenAppearsInOwnList() throws Exception {
        logIn("anna.berg", PASSWORD);
        HomeActivity home = follow(HomeActivity.class);
        FanPhotosFragment photos = openFanPhotos(home);
        UploadFragment upload = pickFromGallery(home, photos, picture("cheering.png", PNG.length, PNG));
        ((EditText) upload.requireView().findViewById(R.id.edtCaption)).setText("Loud crowd tonight");
        upload.requireView().findViewById(R.id.btnUpload).performClick();

        waitUntil("the upload", () -> fanPhotos().stream().anyMatch(p -> p.getCaption().equals("Loud crowd tonight")));
        ApiServer.FanPhoto stored = fanPhotos().stream().filter(p -> p.getCaption().equals("Loud crowd tonight")).findFirst().get();
        assertEquals("1", stored.getUserId());
        assertEquals("101", stored.getCompetitionId());
        waitUntil("the uploaded toast", () -> app().getString(R.string.uploaded).equals(ShadowToast.getTextOfLatestToast()));

        home.onBackPressed();
        FanPhotosFragment again = openFanPhotos(home);
        RecyclerView mine = again.requireView().findViewById(R.id.rvUserImages);
        waitUntil("the new photo among the user's photos", () -> rowWithText(mine, "Loud crowd tonight") != null);
    }

    // J26 delete: the delete button asks for confirmation; confirming removes the photo on the
    // server and from the user's list.
    @Test
    public void deleteAsksForConfirmationThenRemovesPhoto() {
        logIn("anna.berg", PASSWORD);
        HomeActivity home = follow(HomeActivity.class);
        FanPhotosFragment photos = openFanPhotos(home);
        RecyclerView mine = photos.requireView().findViewById(R.id.rvUserImages);
        waitUntil("the user's photo", () -> rowWithText(mine, "Great start in Harbor Arena!") != null);
        rowWithText(mine, "Great start in Harbor Arena!").findViewById(R.id.imgBtnDelete).performClick();

        AlertDialog confirm = latestAlertDialog();
        assertEquals(app().getString(R.string.confirmDelete),
                String.valueOf(((TextView) confirm.findViewById(android.R.id.message)).getText()));
        assertTrue(fanPhotos().stream().anyMatch(p -> p.getId().equals("1")));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil("the photo to be deleted", () -> fanPhotos().stream().noneMatch(p -> p.getId().equals("1")));
        waitUntil("the user's list to be emptied", () -> rowWithText(mine, "Great start in Harbor Arena!") == null);
        assertEquals(app().getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
    }

    // J26 rules: a guest's upload goes to the login screen, and after logging in the photo chooser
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
        ((EditText) login.findViewById(R.id.etUsernameEmail)).setText("anna.berg");
        ((EditText) login.findViewById(R.id.etPassword)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil("the login screen to return", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        answer(home, loginRequest, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        MediaChooserFragment chooser = child(photos, MediaChooserFragment.class);
        View uploadedByYou = photos.requireView().findViewById(R.id.rlUploadedByYou);
        waitUntil("the user's own section", () -> uploadedByYou.getVisibility() == View.VISIBLE);
        chooser.dismiss();

        UploadFragment upload = pickFromGallery(home, photos, picture("plain.png", PNG.length, PNG));
        ((EditText) upload.requireView().findViewById(R.id.edtCaption)).setText("   ");
        upload.requireView().findViewById(R.id.btnUpload).performClick();
        waitUntil("the caption toast", () -> app().getString(R.string.captionIsRequired).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(upload.isAdded());
        assertTrue(requests().stream().noneMatch(r -> r.contains("upload")));
        upload.dismiss();

        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickFromGalleryExpectingNoDialog(home, photos, picture("huge.png", 11L * 1024 * 1024, PNG));
        waitUntil("the size toast", () -> app().getString(R.string.largePhoto).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(photos.getChildFragmentManager().findFragmentByTag("UploadFragment"));
        assertTrue(requests().stream().noneMatch(r -> r.contains("upload")));
    }

    // ------------------------------------------------------------------ helpers

    /** Competition 101 → its Media center tab → Fan photos. */
    private FanPhotosFragment openFanPhotos(HomeActivity home) {
        CompetitionDetailsFragment.Companion.openFragment(home, null, null, "101");
        CompetitionDetailsFragment competition = shown(home, CompetitionDetailsFragment.class);
        TabLayout tabs = competition.requireView().findViewById(R.id.tlMainTabs);
        String name = app().getString(R.string.mediaCenter);
        TabLayout.Tab[] tab = new TabLayout.Tab[1];
        waitUntil("the media centre tab", () -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (name.contentEquals(tabs.getTabAt(i).getText())) {
                    tab[0] = tabs.getTabAt(i);
                    return true;
                }
            }
            return false;
        });
        tab[0].select();
        child(competition, MediaCenterFragment.class).requireView().findViewById(R.id.rlFanPhotos).performClick();
        return shown(home, FanPhotosFragment.class);
    }

    /** Upload menu → "select from gallery" → the gallery answers with this file → upload dialog. */
    private UploadFragment pickFromGallery(HomeActivity home, FanPhotosFragment photos, File file) {
        pickFromGalleryExpectingNoDialog(home, photos, file);
        return child(photos, UploadFragment.class);
    }

    private void pickFromGalleryExpectingNoDialog(HomeActivity home, FanPhotosFragment photos, File file) {
        shadowOf(home).clickMenuItem(R.id.upload);
        MediaChooserFragment chooser = child(photos, MediaChooserFragment.class);
        chooser.requireView().findViewById(R.id.tvSelectFromGallery).performClick();
        ShadowActivity.IntentForResult gallery = startedForResult(home);
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        answer(home, gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The next activity the app starts, leaving out the system's permission prompts. */
    private Intent startedActivity() {
        Intent[] found = new Intent[1];
        waitUntil("an activity to start", () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (!isPermissionPrompt(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The next activity this activity starts for a result, leaving out permission prompts. */
    private ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitUntil("an activity started for a result", () -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (!isPermissionPrompt(next.intent)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static boolean isPermissionPrompt(Intent intent) {
        return "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
    }

    /**
     * Returns the started activity's result the way ComponentActivity.onActivityResult passes it
     * on, through the activity's result registry, to the fragment that asked. (Robolectric's
     * receiveResult does not reach that registry here.)
     */
    private void answer(ComponentActivity activity, ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        activity.getActivityResultRegistry().dispatchResult(started.requestCode, resultCode, data);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A picture in the app's cache, the folder that its FileProvider shares. */
    private File picture(String name, long size, byte[] head) throws Exception {
        File folder = new File(app().getCacheDir(), "images");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head);
        }
        if (size > head.length) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(size);
            }
        }
        return file;
    }

    private AlertDialog latestAlertDialog() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Fragment current(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        waitUntil(type.getSimpleName() + " to show",
                () -> type.isInstance(current(home)) && current(home).getView() != null);
        return type.cast(current(home));
    }

    private <T extends Fragment> T child(Fragment parent, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitUntil(type.getSimpleName() + " inside " + parent.getClass().getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    private static View rowWithText(RecyclerView list, String wanted) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), t -> t.equals(wanted))) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean hasText(View view, Predicate<String> test) {
        if (view instanceof TextView && test.test(String.valueOf(((TextView) view).getText()))) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), test)) return true;
            }
        }
        return false;
    }

    /** A copy of the calls the server has had (it adds to them under its own lock). */
    private List<String> requests() {
        synchronized (server) {
            return new ArrayList<>(server.getRequests());
        }
    }

    private List<ApiServer.FanPhoto> fanPhotos() {
        synchronized (server) {
            return new ArrayList<>(server.getFanPhotos());
        }
    }
}

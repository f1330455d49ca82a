package com.ixnonix.ihf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.ixnonix.ihf.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Camera and gallery files, and the sizes the 10 MB upload limit is checked against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileHelperTest {

    private static final long MEGABYTE = 1024L * 1024L;
    /** The limit the pickers apply to FileHelper.getDocumentSize. */
    private static final double LIMIT_MB = 10.0;

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private File fileOfSize(String name, long bytes) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(bytes);
        }
        return file;
    }

    @Test
    public void sizeIsInMegabytes() throws IOException {
        assertEquals(5.0, FileHelper.getDocumentSize(context, Uri.fromFile(fileOfSize("five.jpg", 5 * MEGABYTE))), 1e-9);
        assertEquals(0.5, FileHelper.getDocumentSize(context, Uri.fromFile(fileOfSize("half.jpg", MEGABYTE / 2))), 1e-9);
    }

    @Test
    public void tenMegabytesIsAllowedAndOneByteMoreIsNot() throws IOException {
        double exactlyTen = FileHelper.getDocumentSize(context, Uri.fromFile(fileOfSize("ten.jpg", 10 * MEGABYTE)));
        assertFalse(exactlyTen > LIMIT_MB);

        double overTen = FileHelper.getDocumentSize(context, Uri.fromFile(fileOfSize("big.jpg", 10 * MEGABYTE + 1)));
        assertTrue(overTen > LIMIT_MB);
    }

    @Test
    public void missingFileHasNoSize() {
        File missing = new File(context.getCacheDir(), "missing.jpg");
        assertEquals(0.0, FileHelper.getDocumentSize(context, Uri.fromFile(missing)), 0.0);
    }

    @Test
    public void fileNameIsTheLastSegment() {
        assertEquals("photo.jpg", FileHelper.getFileName("/storage/Pictures/photo.jpg"));
        assertEquals("photo.jpg", FileHelper.getFileName("photo.jpg"));
    }

    @Test
    public void mimeTypeComesFromTheExtension() {
        assertEquals("image/jpeg", FileHelper.getMimeType(context, Uri.fromFile(new File("/x/a.jpg"))));
        assertEquals("image/jpeg", FileHelper.getMimeType(context, Uri.fromFile(new File("/x/a.JPEG"))));
        assertEquals("image/png", FileHelper.getMimeType(context, Uri.fromFile(new File("/x/a.png"))));
        assertNull(FileHelper.getMimeType(context, Uri.fromFile(new File("/x/noextension"))));
    }

    @Test
    public void imageNamesAreTimeStamped() {
        assertTrue(FileHelper.geImageName().matches("JPEG_[0-9]{8}_[0-9]{6}_"));
    }

    @Test
    public void cameraFileIsCreatedInPictures() {
        File file = FileHelper.createImageFile(context, FileHelper.geImageName());
        assertNotNull(file);
        assertTrue(file.exists());
        assertTrue(file.getName().endsWith(".jpg"));
        assertEquals("Pictures", file.getParentFile().getName());
    }

    @Test
    public void pickedFileUriGivesItsOwnPath() throws IOException {
        File file = fileOfSize("picked.jpg", 10);
        assertEquals(file.getPath(), FileHelper.getFilePathFromDocument(context, Uri.fromFile(file)));
    }

    // The tests below go through the app's FileProvider: authority "<package>.fileprovider" with
    // the folders of res/xml/file_paths.xml, as the manifest declares it.

    private void setUpFileProvider() {
        ProviderInfo info = new ProviderInfo();
        info.authority = context.getPackageName() + ".fileprovider";
        info.name = FileProvider.class.getName();
        info.packageName = context.getPackageName();
        info.applicationInfo = context.getApplicationInfo();
        info.exported = false;
        info.grantUriPermissions = true;
        info.metaData = new Bundle();
        info.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths);
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(FileProvider.class).create(info);
    }

    // One test only: FileProvider keeps the folders it resolved for an authority for the rest of
    // the process, and every test gets new temporary folders.
    @Test
    public void cameraAndPickedFilesAreSharedThroughTheFileProvider() throws IOException {
        setUpFileProvider();

        // A camera photo of 2 MB.
        File photo = FileHelper.createImageFile(context, FileHelper.geImageName());
        assertNotNull(photo);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[(int) (2 * MEGABYTE)]);
        }
        Uri uri = FileHelper.getFileUri(context, photo.getPath());
        assertEquals(ContentResolver.SCHEME_CONTENT, uri.getScheme());
        assertEquals(context.getPackageName() + ".fileprovider", uri.getAuthority());
        assertEquals("image/jpeg", FileHelper.getMimeType(context, uri));
        assertEquals(2.0, FileHelper.getDocumentSize(context, uri), 1e-9);
        assertFalse(FileHelper.getDocumentSize(context, uri) > LIMIT_MB);

        // A picked document is copied into the cache under its own name.
        File original = FileHelper.createImageFile(context, "original_");
        assertNotNull(original);
        try (FileOutputStream out = new FileOutputStream(original)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        Uri document = FileHelper.getFileUri(context, original.getPath());
        String path = FileHelper.getFilePathFromDocument(context, document);
        assertNotNull(path);
        File copy = new File(path);
        assertEquals(new File(context.getCacheDir(), "images"), copy.getParentFile());
        assertEquals(original.getName(), copy.getName());
        assertEquals(4L, copy.length());

        // The copy can be shared and uploaded like a camera photo.
        Uri copyUri = FileHelper.getFileUri(context, path);
        assertEquals("image/jpeg", FileHelper.getMimeType(context, copyUri));
        assertEquals(4.0 / MEGABYTE, FileHelper.getDocumentSize(context, copyUri), 1e-12);
    }
}

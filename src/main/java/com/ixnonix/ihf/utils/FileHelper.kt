package com.ixnonix.ihf.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Files for the camera and gallery pickers and for multipart uploads.
 *
 * Camera photos are written under the app's external Pictures folder (internal files/Pictures
 * when there is no external storage) and gallery picks are copied under cache/images, so every
 * path handed out here can be shared through the FileProvider with [getFileUri].
 */
object FileHelper {

    /**
     * Authority suffix of the app's FileProvider; the full authority is "<package>.fileprovider".
     */
    const val FILE_PROVIDER_SUFFIX = ".fileprovider"

    /**
     * This folder sits under the cache directory, so its copies can be removed by the system when
     * space runs low.
     */
    private const val PICKED_IMAGES_FOLDER = "images"
    private const val PICTURES_FOLDER = "Pictures"
    /**
     * 1024 * 1024 = 1,048,576 bytes, so 5,242,880 bytes gives 5.0.
     */
    private const val BYTES_IN_MEGABYTE = 1024.0 * 1024.0
    /**
     * JPEG quality on the 0 to 100 scale used by Bitmap.compress.
     */
    private const val JPEG_QUALITY = 90
    private const val GENERIC_MIME_TYPE = "application/octet-stream"

    private fun getFileProviderAuthority(context: Context): String =
        context.packageName + FILE_PROVIDER_SUFFIX

    /**
     * A unique name for a new camera photo, e.g. "JPEG_20200305_183000_".
     */
    @JvmStatic
    fun geImageName(): String {
        // The name has one-second resolution. createTempFile adds a unique part to the name, so
        // two photos in the same second still get separate files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        return "JPEG_${timeStamp}_"
    }

    /**
     * Creates an empty .jpg file for the camera to write to; null when it cannot be created.
     */
    @JvmStatic
    fun createImageFile(context: Context, imageName: String): File? {
        return try {
            // getExternalFilesDir returns null when external storage is not available.
            val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                ?: File(context.filesDir, PICTURES_FOLDER)
            // The exists check comes first because mkdirs returns false for a folder that is
            // already there.
            if (!storageDir.exists() && !storageDir.mkdirs())
                return null
            File.createTempFile(imageName, ".jpg", storageDir)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The content:// URI the FileProvider gives for a file of this app, as needed for the camera's
     * EXTRA_OUTPUT and for reading the type and size back.
     */
    @JvmStatic
    fun getFileUri(context: Context, filePath: String): Uri {
        // FileProvider throws IllegalArgumentException for a file outside the paths configured for
        // this authority.
        return FileProvider.getUriForFile(context, getFileProviderAuthority(context), File(filePath))
    }

    /**
     * The last path segment, e.g. "/a/b/photo.jpg" gives "photo.jpg".
     */
    @JvmStatic
    fun getFileName(filePath: String): String = File(filePath).name

    /**
     * The MIME type the content resolver reports, else the one implied by the file extension (also
     * when the resolver only says "application/octet-stream"); null when neither is known.
     */
    @JvmStatic
    fun getMimeType(context: Context, uri: Uri): String? {
        val resolved = if (ContentResolver.SCHEME_CONTENT == uri.scheme)
            try {
                context.contentResolver.getType(uri)
            } catch (e: Exception) {
                null
            }
        else null
        if (!resolved.isNullOrEmpty() && resolved != GENERIC_MIME_TYPE)
            return resolved
        // For example, a last segment of "photo.JPG" gives "image/jpeg". When nothing matches, the
        // resolver's answer is returned, which may be "application/octet-stream".
        return getMimeTypeFromName(uri.lastPathSegment ?: uri.toString()) ?: resolved
    }

    private fun getMimeTypeFromName(fileName: String): String? {
        // MimeTypeMap expects lower-case extensions. Locale.ROOT keeps "JPG" from becoming a
        // dotless-i spelling under a Turkish locale.
        val extension = fileName.substringAfterLast('.', "").toLowerCase(Locale.ROOT)
        if (extension.isEmpty())
            return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: URLConnection.guessContentTypeFromName("file.$extension")
    }

    /**
     * The size in megabytes (1 MB = 1024 * 1024 bytes), which the pickers compare against their
     * 10 MB limit. 0 when the size cannot be read.
     */
    @JvmStatic
    fun getDocumentSize(context: Context, uri: Uri): Double {
        return getSizeInBytes(context, uri) / BYTES_IN_MEGABYTE
    }

    private fun getSizeInBytes(context: Context, uri: Uri): Long {
        if (ContentResolver.SCHEME_FILE == uri.scheme)
            // File.length gives 0 for a missing file, which matches the "unknown" result.
            return uri.path?.let { File(it).length() } ?: 0L

        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                uri, arrayOf(OpenableColumns.SIZE), null, null, null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                // A provider may leave SIZE null when it does not know the size. That case falls
                // through to counting the stream.
                if (index >= 0 && !cursor.isNull(index))
                    return cursor.getLong(index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        // Providers that do not report a size are measured by reading the stream.
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return 0L
            try {
                countBytes(input)
            } finally {
                closeQuietly(input)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    private fun closeQuietly(inputStream: InputStream) {
        try {
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun countBytes(inputStream: InputStream): Long {
        // The whole stream is read once just to count it. It is closed afterwards and is not
        // reused.
        val buffer = ByteArray(8 * 1024)
        var total = 0L
        while (true) {
            val read = inputStream.read(buffer)
            // read returns -1 only at the end of the stream, so zero-byte reads keep the loop
            // going.
            if (read < 0) break
            total += read
        }
        return total
    }

    /**
     * A local file path for a picked document. A file:// URI gives its own path; any other URI is
     * copied into the app's cache (cache/images) under its display name, since a content URI has
     * no path the upload could read. Null when it cannot be read.
     */
    @JvmStatic
    fun getFilePathFromDocument(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme)
            return uri.path

        return try {
            val folder = File(context.cacheDir, PICKED_IMAGES_FOLDER)
            if (!folder.exists() && !folder.mkdirs())
                return null
            // A later pick with the same display name overwrites the earlier copy.
            val file = File(folder, getDisplayName(context, uri))
            val input = context.contentResolver.openInputStream(uri) ?: return null
            try {
                // use closes the output stream even when the copy throws.
                FileOutputStream(file).use { target -> input.copyTo(target) }
            } finally {
                // Once the copy is complete, a failure to close the source does not spoil it.
                closeQuietly(input)
            }
            file.path
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The provider's display name reduced to a plain file name, or a generated one with the
     * extension of the document's type.
     */
    private fun getDisplayName(context: Context, uri: Uri): String {
        var name: String? = null
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0)
                    name = cursor.getString(index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        // Taking File.name strips any directory part, so a name like "../x.jpg" becomes "x.jpg"
        // and the copy lands in cache/images.
        val safeName = name?.let { File(it).name }
        if (!safeName.isNullOrBlank())
            return safeName

        val extension = getMimeType(context, uri)
            ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: "jpg"
        return "${geImageName()}.$extension"
    }

    /**
     * Decodes the photo and turns it upright according to its EXIF orientation, for showing a photo
     * that was just taken or picked. An unreadable file gives an empty 1x1 bitmap, so the image
     * view shows nothing rather than failing.
     */
    @JvmStatic
    fun rotateImage(filePath: String): Bitmap {
        return getAdjustedBitmap(filePath) ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    /**
     * Decodes the photo and applies its EXIF rotation and mirroring, so that writing it back with
     * [writeBitmapToFile] keeps it upright even without the EXIF data. Null when it cannot be
     * decoded.
     */
    @JvmStatic
    fun getAdjustedBitmap(filePath: String): Bitmap? {
        val bitmap = try {
            // decodeFile returns null for a missing or undecodable file. OutOfMemoryError is
            // caught because full-size camera photos can exceed the heap.
            BitmapFactory.decodeFile(filePath)
        } catch (e: OutOfMemoryError) {
            null
        } ?: return null

        // With no matrix, the decoded bitmap is returned untouched.
        val matrix = getOrientationMatrix(readExifOrientation(filePath)) ?: return bitmap
        return try {
            // The original is recycled only when createBitmap returned a new bitmap. If the same
            // instance came back, recycling it would destroy the result.
            val adjusted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (adjusted != bitmap)
                bitmap.recycle()
            adjusted
        } catch (e: OutOfMemoryError) {
            // When memory runs out here, the photo is shown unrotated rather than not at all.
            bitmap
        }
    }

    private fun readExifOrientation(filePath: String): Int {
        return try {
            ExifInterface(filePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: Exception) {
            ExifInterface.ORIENTATION_NORMAL
        }
    }

    /**
     * The transformation that makes an image with this EXIF orientation upright; null when it is
     * already upright.
     */
    private fun getOrientationMatrix(orientation: Int): Matrix? {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                // post operations apply after the previous ones, so the order matters: rotate
                // first, then mirror.
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postRotate(270f)
                matrix.postScale(-1f, 1f)
            }
            else -> return null
        }
        return matrix
    }

    /**
     * Writes the bitmap as JPEG to the path, replacing what was there; null when it cannot be
     * written.
     */
    @JvmStatic
    fun writeBitmapToFile(bitmap: Bitmap, filePath: String): File? {
        val file = File(filePath)
        return try {
            // FileOutputStream truncates an existing file before the JPEG is written.
            FileOutputStream(file).use { output ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output))
                    // Returning from inside use still closes the stream.
                    return null
            }
            file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}

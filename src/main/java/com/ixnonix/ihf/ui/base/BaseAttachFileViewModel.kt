/*
 * Prepares a captured or picked image for upload and checks it first. onCameraPermissionGranted
 * creates the target file and stores its path in mCapturedPhotoPath. onImageCaptured later
 * validates and rewrites that same file, and createFileMultipartBody turns the path into a
 * multipart part. Results come as Single values built when the method is called, wrapped in
 * Status.Success or Status.Error.
 */
package com.ixnonix.ihf.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.IntentsModel
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.utils.FileHelper
import io.reactivex.Single
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

open class BaseAttachFileViewModel(val context: Context) : BasePullToRefreshViewModel() {
    /**
     * Shared by the camera flow and the upload step; null until onCameraPermissionGranted
     * succeeds.
     */
    var mCapturedPhotoPath: String? = null

    fun createFileMultipartBody(): MultipartBody.Part? {

        // With no path recorded this returns null; otherwise the part goes under form field
        // "profilePic", named by FileHelper.getFileName.
        return if (!mCapturedPhotoPath.isNullOrEmpty()) {
            val file = File(mCapturedPhotoPath!!)
            val requestBody = createRequestBody(file, mCapturedPhotoPath!!)
            MultipartBody.Part.createFormData(
                "profilePic",
                FileHelper.getFileName(mCapturedPhotoPath!!),
                requestBody
            )
        } else null
    }

    private fun createRequestBody(file: File, currentPhotoPath: String): RequestBody {
        val uri = FileHelper.getFileUri(context, currentPhotoPath)
        val mimeType = FileHelper.getMimeType(context, uri)
        // The MIME type is asserted non-null, so a path whose type FileHelper cannot resolve
        // throws NullPointerException here.
        return RequestBody.create(mimeType!!.toMediaTypeOrNull(), file)
    }

    internal fun onFilePicked(data: Intent?): Single<Status<String>> {

        // A missing Intent or missing data Uri gives a plain Error with no message resource.
        return if (data != null && data.data != null) {

            val filePath = FileHelper.getFilePathFromDocument(context, data.data!!)
            val mimeType = FileHelper.getMimeType(context, data.data!!)
            val size = FileHelper.getDocumentSize(context, data.data!!)

            // The size check comes before the MIME and path checks, so a large document reports
            // largePhoto even when both resolve.
            if (size > 10.0)
                return Single.just(Status.Error<String>(R.string.largePhoto, data = null))

            Single.just(
                if (mimeType != null && filePath != null) {
                    Status.Success(filePath)
                } else
                    Status.Error<String>(data = null)
            )
        } else
            Single.just(Status.Error<String>(data = null))
    }

    internal fun onImageCaptured(data: Intent?): Single<Status<String>> {
        // This needs onCameraPermissionGranted to have run first; the Intent argument is not read.
        if (mCapturedPhotoPath == null)
            return Single.just(Status.Error<String>(data = null))

        val uri = FileHelper.getFileUri(context, mCapturedPhotoPath!!)
        val size = FileHelper.getDocumentSize(context, uri)

        if (size > 10.0)
            return Single.just(Status.Error<String>(R.string.largePhoto, data = null))

        // The adjusted bitmap is written back over the captured path, and either step failing
        // yields a generic Error.
        val bitmap = FileHelper.getAdjustedBitmap(mCapturedPhotoPath!!)
            ?: return Single.just(Status.Error<String>(data = null))

        val file = FileHelper.writeBitmapToFile(bitmap, mCapturedPhotoPath!!)
            ?: return Single.just(Status.Error<String>(data = null))

        return Single.just(
            if (FileHelper.getMimeType(context, FileHelper.getFileUri(context, file.path)) != null) {
                Status.Success(file.path)
            } else
                Status.Error<String>(data = null)
        )
    }

    fun onCameraPermissionGranted(): Single<Status<IntentsModel>> {
        val photoFile = FileHelper.createImageFile(context, FileHelper.geImageName())
            ?: return Single.just(Status.Error<IntentsModel>(data = null))

        // The path is stored before the intent is described, so onImageCaptured and
        // createFileMultipartBody can find the file later.
        this.mCapturedPhotoPath = photoFile.path

        val extraBundle = Bundle()
        // The capture target Uri goes under MediaStore.EXTRA_OUTPUT in the extras bundle.
        extraBundle.putParcelable(MediaStore.EXTRA_OUTPUT, FileHelper.getFileUri(context, photoFile.path))
        val intentsModel = IntentsModel(
            Intent.CATEGORY_OPENABLE,
            "image/*", extraBundle
        )
        return Single.just(Status.Success(intentsModel))
    }

    /**
     * Unlike the camera path, this creates no file, passes no extras and returns a bare
     * IntentsModel, not a Status.
     */
    fun onGalleryPermissionGranted(): Single<IntentsModel> {
        return Single.just(
            IntentsModel(
            Intent.CATEGORY_OPENABLE,
            "image/*", null
        )
        )
    }
}

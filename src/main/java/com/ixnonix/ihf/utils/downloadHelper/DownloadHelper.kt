/*
 * Queues a file download with the system download manager and derives the file name from the URL.
 * That name is used as the notification title, goes into the description, and is the saved file's
 * name in the public Downloads folder.
 */
package com.ixnonix.ihf.utils.downloadHelper

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import com.ixnonix.ihf.R

class DownloadHelper : IDownloadHelper {
    /**
     * For null or blank input this returns false without calling the service; otherwise it returns
     * true only when enqueue returns a positive id.
     */
    override fun downloadFile(uriPath: String?, context: Context): Boolean {
        if (!uriPath.isNullOrBlank()){
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            if (manager.enqueue(createDownloadManagerRequest(context, uriPath)) > 0)
                return true
        }
        return false
    }

    private fun createDownloadManagerRequest(
        context: Context,
        uriPath: String,
        title: Int = R.string.app_name,
        desc: Int = R.string.file_download
    ): DownloadManager.Request {
        val uri: Uri = Uri.parse(uriPath)
        val request: DownloadManager.Request = DownloadManager.Request(uri)
        request.setTitle(getFileName(uriPath))
        request.setDescription(context.getString(desc) + " " + getFileName(uriPath))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            getFileName(uriPath)
        )
        return request
    }

    private fun getFileName(fileUrl: String): String {

        // Keeps the text after the last slash and drops everything from the first question mark,
        // so "a/b/report.pdf?v=2" gives "report.pdf"; with no slash the whole string is kept.
        val extractedFileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1)

        return if (extractedFileName.contains("?"))
            extractedFileName.substring(0, extractedFileName.indexOf("?"))
        else
            extractedFileName
    }
}

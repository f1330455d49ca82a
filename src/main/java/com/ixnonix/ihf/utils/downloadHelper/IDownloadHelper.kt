/*
 * Contract for starting a file download, reporting whether it was queued.
 */
package com.ixnonix.ihf.utils.downloadHelper

import android.content.Context

interface IDownloadHelper {

    fun downloadFile(uriPath: String?, context: Context): Boolean

}

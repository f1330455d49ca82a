package com.ixnonix.ihf.data.models.dto

import com.google.gson.annotations.SerializedName
import com.ixnonix.ihf.utils.Constants

/**
 * Envelope of every server response: a numeric server status, an optional message and the
 * payload in result. An empty instance (no status, no result) stands for "no response", e.g.
 * the NoNetwork statuses the repositories build offline.
 */
open class ApiResponse<T>(
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("result")
    var result: T? = null
) {

    /**
     * HTTP status of the call, copied from the Retrofit response after parsing. Transient, so Gson
     * neither reads nor writes it.
     */
    @Transient
    var mHttpCode: Int = 0

    /**
     * True only for a 2xx HTTP response whose server status equals STATUS_SUCCESS.
     */
    fun isSuccess(): Boolean {
        // Both checks are needed. A 2xx reply can still carry a failing server status, and an
        // instance whose HTTP code was never set keeps 0 and fails.
        return mHttpCode in 200..299 && status == Constants.Network.STATUS_SUCCESS
    }
}

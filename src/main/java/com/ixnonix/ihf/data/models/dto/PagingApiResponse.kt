package com.ixnonix.ihf.data.models.dto

import com.google.gson.annotations.SerializedName

/**
 * Envelope of the paged endpoints: the usual status, message and result plus the total number of
 * items on the server, which the lists compare with what they have loaded to stop paging.
 */
class PagingApiResponse<T> : ApiResponse<T>() {

    /**
     * Stays 0 when the key is missing, because the class has a no-argument constructor.
     */
    @SerializedName("totalcount")
    var totalcount: Int = 0
}

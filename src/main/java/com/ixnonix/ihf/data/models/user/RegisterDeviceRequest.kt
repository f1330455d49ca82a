package com.ixnonix.ihf.data.models.user

import com.google.gson.annotations.SerializedName

/**
 * Registers the push token of this device with the server.
 */
data class RegisterDeviceRequest(
    @SerializedName("deviceToken")
    val deviceToken: String
)

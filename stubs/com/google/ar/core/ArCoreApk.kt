// Stand-in for Google ARCore (com.google.ar.core.ArCoreApk): there is no AR-capable device here,
// so the availability check always answers UNSUPPORTED_DEVICE_NOT_CAPABLE.
package com.google.ar.core

import android.content.Context

class ArCoreApk private constructor() {

    enum class Availability(val isTransient: Boolean = false) {
        UNKNOWN_ERROR,
        UNKNOWN_CHECKING(isTransient = true),
        UNKNOWN_TIMED_OUT,
        UNSUPPORTED_DEVICE_NOT_CAPABLE,
        SUPPORTED_NOT_INSTALLED,
        SUPPORTED_APK_TOO_OLD,
        SUPPORTED_INSTALLED
    }

    @Suppress("UNUSED_PARAMETER")
    fun checkAvailability(context: Context): Availability = Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE

    companion object {
        private val instance = ArCoreApk()

        @JvmStatic
        fun getInstance(): ArCoreApk = instance
    }
}

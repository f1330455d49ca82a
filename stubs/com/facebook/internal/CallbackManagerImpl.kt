// Stand-in for the Facebook SDK (com.facebook.internal.CallbackManagerImpl): keeps one callback
// per request code and hands it the matching activity result.
package com.facebook.internal

import android.content.Intent
import com.facebook.CallbackManager

class CallbackManagerImpl : CallbackManager {
    private val callbacks = HashMap<Int, Callback>()

    fun registerCallback(requestCode: Int, callback: Callback) {
        callbacks[requestCode] = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        callbacks[requestCode]?.onActivityResult(resultCode, data) ?: false

    fun interface Callback {
        fun onActivityResult(resultCode: Int, data: Intent?): Boolean
    }

    /** Request codes of the SDK's screens, counted from the SDK's default offset 0xface. */
    enum class RequestCodeOffset(private val offset: Int) {
        Login(0);

        /**
         * Fixed base here; in the SDK this offset can be configured.
         */
        fun toRequestCode(): Int = 0xface + offset
    }
}

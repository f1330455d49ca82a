/*
 * Packages the profile request as a Callable so it can be submitted to an executor, and
 * executeAndWait blocks whichever thread runs call(). The requested fields come from a shared
 * constant, and a null token is passed straight to the request.
 */
package com.ixnonix.ihf.utils.social.facebook

import android.os.Bundle

import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.ixnonix.ihf.utils.Constants

import java.util.concurrent.Callable

class FacebookCallable(private val accessToken: AccessToken?) : Callable<GraphResponse> {
    // Fetches the current user's profile fields synchronously
    override fun call(): GraphResponse {
        val request: GraphRequest = GraphRequest.newMeRequest(accessToken, null)
        val parameters: Bundle = Bundle()
        parameters.putString("fields", Constants.FacebookKeys.FIELDS_VALUES)
        request.parameters = parameters
        return request.executeAndWait()
    }
}

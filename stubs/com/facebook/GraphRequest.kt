// Stand-in for the Facebook SDK (com.facebook.GraphRequest): only the "me" request. Without a
// network, it answers from the current AccessToken (its id and email, as far as the "fields"
// parameter asks for them); any other token gets an error response.
package com.facebook

import android.os.Bundle
import org.json.JSONObject

class GraphRequest private constructor(
    private val accessToken: AccessToken?,
    private val callback: GraphJSONObjectCallback?
) {
    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    var parameters: Bundle = Bundle()

    fun executeAndWait(): GraphResponse {
        val token = accessToken
        // Answers locally instead of calling the Graph API; only the current token is accepted.
        val response = if (token != null && token == AccessToken.getCurrentAccessToken())
            GraphResponse(me(token), null)
        else
            GraphResponse(null, FacebookRequestError("Invalid OAuth access token."))
        callback?.onCompleted(response.getJsonObject(), response)
        return response
    }

    private fun me(token: AccessToken): JSONObject {
        val known = mapOf("id" to token.userId, "email" to token.email)
        val fields = parameters.getString("fields")?.split(',')?.map { it.trim() } ?: listOf("id")
        return JSONObject().apply { fields.forEach { field -> known[field]?.let { put(field, it) } } }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?) =
            GraphRequest(accessToken, callback)
    }
}

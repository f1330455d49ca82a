// Stand-in for the Facebook SDK (com.facebook.GraphResponse): either the JSON answer or an error.
package com.facebook

import org.json.JSONObject

class GraphResponse(private val jsonObject: JSONObject?, private val error: FacebookRequestError?) {
    fun getJsonObject(): JSONObject? = jsonObject

    fun getError(): FacebookRequestError? = error
}

// Stand-in for Google Play services (com.google.android.gms.common.api.ApiException): the failure
// a Google API task ends with, e.g. sign-in when no Google account is set.
package com.google.android.gms.common.api

class ApiException(val statusCode: Int, message: String? = null) : Exception("$statusCode: ${message.orEmpty()}")

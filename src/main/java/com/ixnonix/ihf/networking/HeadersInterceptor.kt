package com.ixnonix.ihf.networking

import com.ixnonix.ihf.utils.Constants

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the default headers every API call carries: "Content-Type: application/json".
 *
 * A request that already names a Content-Type, in a header or through its body (a multipart
 * upload's "multipart/form-data; boundary=..."), keeps its own, so uploads are not sent as JSON.
 */
class HeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The body is checked too, since a multipart body carries its type there rather than in a
        // request header.
        val hasContentType = request.header(Constants.Network.CONTENT_TYPE) != null ||
                request.body?.contentType() != null
        if (hasContentType)
            return chain.proceed(request)

        // header() replaces any existing value instead of appending, so at most one Content-Type
        // is sent.
        return chain.proceed(
            request.newBuilder()
                .header(Constants.Network.CONTENT_TYPE, Constants.Network.APPLICATION_JSON)
                .build()
        )
    }
}

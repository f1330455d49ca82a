/*
 * Runs Retrofit calls synchronously, keeping each in-flight call under a caller-chosen tag so
 * another thread can cancel it, and unwraps response bodies after copying the HTTP status code
 * into them.
 */
package com.ixnonix.ihf.networking

import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.dto.PagingApiResponse

import java.util.concurrent.ConcurrentHashMap

import retrofit2.Call
import retrofit2.Response

class RetrofitOperations {

    // In-flight calls by tag, so they can be cancelled
    private var calls: MutableMap<String, Call<*>> = ConcurrentHashMap()

    fun <R> getApiResponse(response: Response<ApiResponse<R>>): ApiResponse<R> {
        // A null body, which Retrofit returns for non-2xx statuses, makes the !! below throw
        // NullPointerException.
        val apiResponse = response.body()
        (apiResponse)?.mHttpCode = response.code()
        return apiResponse!!
    }

    fun <R> getPagingApiResponse(response: Response<out PagingApiResponse<R>>): PagingApiResponse<R> {
        val apiResponse = response.body()
        (apiResponse)?.mHttpCode = response.code()
        return apiResponse!!
    }

    @Throws(Exception::class)
    fun <R> executeApiCall(call: Call<R>, tag: String): Response<R> {
        // Reusing a tag overwrites the earlier entry, so cancelRetrofitRequest then reaches only
        // the newest call.
        calls[tag] = call
        // execute blocks the current thread, and Android forbids network access on the main
        // thread.
        val response = call.execute()
        calls.remove(tag)
        return response
    }

    fun cancelRetrofitRequest(tag: String) {
        val call = calls[tag]
        if (call != null) {
            call.cancel()
            calls.remove(tag)
        }
    }
}

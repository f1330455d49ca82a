/*
 * Logs a Base64 SHA digest of each signing certificate of the fixed package named below, under the
 * tag "hashKey". The lookup uses that hard-coded name, not the context's own package, so it finds
 * signatures only when that package is installed. Any failure is logged and swallowed, never
 * rethrown.
 */
package com.ixnonix.ihf.utils.social

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlin.text.Charsets

object SocialUtils {
    fun getFacebookKeyHash(context: Context) {

        try {
            val info = context.packageManager.getPackageInfo(

                // package name of the app
                "com.ixnonix.ihf.debug", PackageManager.GET_SIGNATURES
            )

            for (signature in info.signatures) {

                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.e("hashKey",String(Base64.encode(md.digest(),0),Charsets.UTF_8))
            }

        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("name not found", e.toString())
        } catch (e: NoSuchAlgorithmException) {
            Log.e("no such an algorithm", e.toString())
        } catch (e: Exception) {
            Log.e("exception", e.toString())
        }
    }
}

/*
 * Collects stateless Android helpers: a connectivity check, launches of the Unity player activity
 * for two scenes, opening links, videos and other apps or their store pages, hiding the soft
 * keyboard, dp and sp to pixel conversion, and reading the app's version code. Several launch
 * helpers catch a failed start and show a toast or print the stack trace instead.
 * redirectToApplication falls back to redirectToAppInAppStore when the package has no launch
 * intent.
 */
package com.ixnonix.ihf.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.ixnonix.ihf.R
import com.unity3d.player.UnityPlayerActivity

import kotlin.jvm.JvmStatic

object Utils {
    @JvmStatic
    fun checkConnection(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which yields false.
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    @JvmStatic
    fun openARApp(context: Context, competitionId: String, matchId:String? = null) {
        Firebase.analytics.logEvent("Ar_Opened", Bundle())
        val ii = Intent(context, com.unity3d.player.UnityPlayerActivity::class.java)
        // NEW_TASK lets the activity start from a non-activity context such as the application
        // context.
        ii.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ii.putExtra("CompId", competitionId)
        ii.putExtra("SceneName", "MatchStats")
        ii.putExtra("BaseUrl", "https://api.sports-federation.example/api/v1/competitions/")

        // MatchId is added only when it is given; otherwise the extra is left out rather than set
        // to null.
        if(matchId != null)
            ii.putExtra("MatchId", matchId)

        context.startActivity(ii)
    }

    @JvmStatic
    fun openCameraFilter(context: Context) {
        Firebase.analytics.logEvent("Camera_filter_Opened", Bundle())
        val ii = Intent(context, com.unity3d.player.UnityPlayerActivity::class.java)
        ii.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ii.putExtra("SceneName", "CameraFilters")
        context.startActivity(ii)
    }

    @JvmStatic
    fun openURLInBrowser(context: Context?, url: String) {
        if (null == context)
            return
        // Any failure here, including having no app able to handle the URL, is turned into a
        // toast.
        try{
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(i)
        }catch (e:Exception){
            UiUtils.showToast(context, context.getString(R.string.someThingWentWrong))
        }
    }

    @JvmStatic
    fun redirectToApplication(context: Context, appPackageName: String) {
        val intent: Intent? = getPackageLaunchIntentIfExist(context, appPackageName)
        if (intent != null) {
            Log.d("TAG", "intent is not null")
            context.startActivity(intent)
        } else {
            Log.d("TAG", "intent is null")
            redirectToAppInAppStore(context, appPackageName)
        }
    }

    @JvmStatic
    private fun getPackageLaunchIntentIfExist(context: Context, appPackageName: String): Intent? {
        val pm = context.packageManager
        return pm.getLaunchIntentForPackage(appPackageName)
    }

    @JvmStatic
    fun redirectToAppInAppStore(context: Context, appPackageName: String) {
        // The market: scheme is tried first. If that launch throws, the same package page is
        // opened through the web store URL, and a failure of that second launch is not caught.
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(String.format("%s%s", "market://details?id=", appPackageName))
                )
            );
        } catch (anfe: java.lang.Exception) {
            anfe.printStackTrace();
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        String.format(
                            "%s%s",
                            "https://play.google.com/store/apps/details?id=",
                            appPackageName
                        )
                    )
                )
            );
        }
    }

    fun openYoutubeApp(context: Context, videoUri: String?) {

        // A null URI returns silently, and only ActivityNotFoundException is caught, so other
        // launch errors propagate.
        if (videoUri == null)
            return
        try {
            val data: Uri = Uri.parse(videoUri)
            context.startActivity(Intent(Intent.ACTION_VIEW, data))
        } catch (e: ActivityNotFoundException) {
            UiUtils.showToast(context, context.getString(R.string.someThingWentWrong))
        }
    }

    fun concatValuesWithSlash(value1: String?, value2: String?): String {

        return "${(UiUtils.validateStrings(value1))}/${(UiUtils.validateStrings(value2))}"
    }

    fun hideKeyboard(context: Context?, view: View?) {
        try {
            // A null context makes this cast throw, and the catch absorbs it, so the call then
            // does nothing.
            val inputManager: InputMethodManager = context
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        }catch (e: Exception){
            e.printStackTrace()
        }


    }


    @JvmStatic
    fun dp2px(resources: Resources, dp: Float): Float {
        val scale = resources.displayMetrics.density
        // Example: 10 dp at density 2.0 gives 20.5, and the result stays a Float.
        return dp * scale + 0.5f
    }

    @JvmStatic
    fun sp2px(resources: Resources, sp: Float): Float {
        // scaledDensity includes the user's font scale, so sp values follow the text-size setting.
        val scale = resources.displayMetrics.scaledDensity
        return sp * scale
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionCode(context: Context): Int {
        // From Android P the long version code is read and truncated to Int, while older versions
        // use the int field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
        else
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

}

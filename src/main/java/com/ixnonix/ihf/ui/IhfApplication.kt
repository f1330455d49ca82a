/*
 * Sets up app-wide services once per process when Android creates the Application. onCreate first
 * turns on Firebase Messaging auto-init and initializes Firebase and Analytics. It then builds the
 * Dagger AppComponent from the app, networking and per-screen modules and keeps it in
 * mAppComponent for other code to reach through the Application. Last, it installs a global RxJava
 * error handler and calls SocialUtils with this context.
 */
package com.ixnonix.ihf.ui

import android.app.Application
import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.ixnonix.ihf.di.AppComponent
import com.ixnonix.ihf.di.AppModule
import com.ixnonix.ihf.di.DaggerAppComponent
import com.ixnonix.ihf.networking.RetrofitModule
import com.ixnonix.ihf.ui.fan_photos.FanPhotosModule
import com.ixnonix.ihf.ui.matches.MatchesModule
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterModule
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsModule
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsModule
import com.ixnonix.ihf.ui.news.news_listing.NewsModule
import com.ixnonix.ihf.ui.statistics.statistics_list.StatisticsModule
import com.ixnonix.ihf.ui.statistics.statistics_view_all.AllStatisticsModule
import com.ixnonix.ihf.ui.teams.player.PlayerModule
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsModule
import com.ixnonix.ihf.ui.teams.teams_details.overview.TeamDetailsModule
import com.ixnonix.ihf.ui.teams.teams_details.statistics.TeamStatisticsModule
import com.ixnonix.ihf.ui.tutorials.TutorialsModule
import com.ixnonix.ihf.utils.social.SocialUtils

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

class IhfApplication : Application() {
    /**
     * Set only in onCreate, so reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAppComponent: AppComponent
    private var firebaseAnalytics : FirebaseAnalytics? = null

    override fun onCreate() {
        super.onCreate()
        try {
            // The try lets startup go on if messaging setup throws; the exception is only printed.
            FirebaseMessaging.getInstance().isAutoInitEnabled = true;
        } catch (e : Exception) {
            e.printStackTrace();
        }
        FirebaseApp.initializeApp(this);
        firebaseAnalytics = Firebase.analytics

        // Every module the component needs is passed in here; AppModule gets this Application so
        // its bindings can use it as their context.
        mAppComponent = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .retrofitModule(RetrofitModule())
            .newsModule(NewsModule())
            .newsDetailsModule(NewsDetailsModule())
            .playerModule(PlayerModule())
            .teamDetailsModule(TeamDetailsModule())
            .teamsModule(TeamsModule())
            .teamStatisticsModule(TeamStatisticsModule())
            .matchCenterModule(MatchCenterModule())
            .statisticsModule(StatisticsModule())
            .allStatisticsModule(AllStatisticsModule())
            .matchesModule(MatchesModule())
            .mediaDetailsModule(MediaDetailsModule())
            .fanPhotosModule(FanPhotosModule())
            .statisticsModule(StatisticsModule())
            .tutorialsModule(TutorialsModule())
            .build()

        handleRXJavaErrors()
        SocialUtils.getFacebookKeyHash(this)
    }

    private fun handleRXJavaErrors() {
        // RxJava sends errors it cannot deliver to a subscriber here as UndeliverableException,
        // and those are dropped silently. Any other throwable is printed and rethrown wrapped in
        // an Exception, so it escapes the handler on the thread that reported it.
        RxJavaPlugins.setErrorHandler { throwable ->
            if (throwable !is UndeliverableException) {
                throwable.printStackTrace()
                throw Exception(throwable)
            }
        }
    }


}

/*
 * Builds a PlayerProfileViewModel for one player, taking Context and PlayerRepository by field
 * injection from the application component.
 */
package com.ixnonix.ihf.ui.teams.player

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory

import javax.inject.Inject

class PlayerViewModelFactory(val mApplication: Application?, val playerId: String?) : BaseViewModelFactory() {
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var playerRepository: PlayerRepository

    /**
     * Injection runs at construction, so create never reads unset lateinit fields; a null or
     * non-IhfApplication mApplication makes the cast throw.
     */
    init {
        injectDependencies()
    }

    override fun injectDependencies() {
        (mApplication as IhfApplication)
            .mAppComponent
            .inject (this)
    }

    @Suppress("unchecked_cast")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T
             = PlayerProfileViewModel(context, playerRepository,playerId) as T
}

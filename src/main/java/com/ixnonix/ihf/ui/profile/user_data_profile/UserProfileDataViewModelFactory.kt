/*
 * Builds the profile screen's ViewModel, with its dependencies field-injected from the
 * application's Dagger component. Injection runs in init, so mApplication must be an
 * IhfApplication. create passes the injected context, both repositories and the screen name to
 * UserProfileDataViewModel, whatever class is requested.
 */
package com.ixnonix.ihf.ui.profile.user_data_profile

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import com.ixnonix.ihf.ui.favorites.FavoritesRepository

import javax.inject.Inject

class UserProfileDataViewModelFactory(
  val mApplication: Application?,
  val screenName : String
) :
  BaseViewModelFactory() {

  @Inject
  lateinit var context: Context

  @Inject
  lateinit var userProfileDataRepository: UserProfileDataRepository

  @Inject
  lateinit var favoriteRepository: FavoritesRepository

  init {
    injectDependencies()
  }

  override fun injectDependencies() {
    (mApplication as IhfApplication).mAppComponent.inject(this)
  }

  override fun <T : ViewModel> create(modelClass: Class<T>): T =
    UserProfileDataViewModel(
      context,
      userProfileDataRepository,
      favoriteRepository,
      screenName
    ) as T

}

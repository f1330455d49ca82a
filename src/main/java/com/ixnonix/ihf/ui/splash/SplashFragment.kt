/*
 * Drives the launch screen. Once the view models exist, it subscribes to a force-update check and
 * to two loading streams that toggle the same progress view, then asks the splash view model to
 * register the device token. A force-update result shows an update-or-exit dialog. Any other
 * result, including an error, either opens the home screen straight from notification arguments or
 * attempts an automatic login. A successful login resolves a destination through the login view
 * model, while any other status runs the splash step and uses TO_LOGIN. Either way, the splash
 * view model then decides whether tutorials come first, and every navigation finishes the host
 * activity.
 */
package com.ixnonix.ihf.ui.splash

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginFrom
import com.ixnonix.ihf.data.LoginTo
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.force_update.ForceUpdateResponse
import com.ixnonix.ihf.data.models.user.UserResponse
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.favorites.FavoritesActivity
import com.ixnonix.ihf.ui.home.HomeActivity
import com.ixnonix.ihf.ui.login.LoginActivity
import com.ixnonix.ihf.ui.login.LoginViewModel
import com.ixnonix.ihf.ui.login.LoginViewModelFactory
import com.ixnonix.ihf.ui.tutorials.TutorialsActivity
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.Pair

class SplashFragment : BaseFragment() {

  /**
   * Supplies the force-update check, token registration, the splash step and the help decision.
   */
  private lateinit var splashViewModel: SplashViewModel
  /**
   * Scoped to this fragment with LoginFrom.FROM_SPLASH; handles auto login and destination lookup,
   * and is told in onDestroyView when the view goes away.
   */
  private lateinit var loginViewModel: LoginViewModel

  companion object {
    const val SPLASH_DELAY = 2

    /**
     * Stores only the navigation marker, so if the home shortcut is taken, getString returns null
     * for every match and competition key.
     */
    fun newInstance(notificationNavigation: String): SplashFragment {
      val fragment = SplashFragment()
      val args = Bundle()
      args.putString("NOTIFICATION_NAVIGATION", notificationNavigation)
      fragment.arguments = args
      return fragment
    }

    /**
     * Writes the notification details under the keys that handleNonForceUpdateFlow reads back; a
     * null isTrophyCompetition is stored as false.
     */
    fun newInstance(
      matchId: String?,
      competitionId: String?,
      competitionName: String?,
      competitionLogo: String?,
      notificationType: String?,
      isTrophyCompetition: Boolean?,
      notificationNavigation: String
    ): SplashFragment {
      val fragment = SplashFragment()
      val args = Bundle()
      args.putString("NOTIFICATION_TYPE", notificationType)
      args.putString("MATCH_ID", matchId)
      args.putString("COMPETITION_ID", competitionId)
      args.putString("COMPETITION_NAME", competitionName)
      args.putBoolean("IS_TROPHY_COMPETITION", isTrophyCompetition ?: false)
      args.putString("NOTIFICATION_NAVIGATION", notificationNavigation)
      args.putString("COMPETITION_LOGO_URL", competitionLogo)
      fragment.arguments = args
      return fragment
    }

    const val TAG = "SplashFragment"
  }


  override fun getLayoutID(): Int {
    return R.layout.fragment_splash
  }

  override fun initViewModel(bundle: Bundle?) {
    // The cast throws when the fragment has no activity, since null is not an Application.
    splashViewModel = ViewModelProviders.of(
      this,
      SplashViewModelFactory(activity?.application as Application)
    ).get(SplashViewModel::class.java)
    // Bundle.getBoolean gives false for an absent key, so HIDE_SKIP_BTN is false for fragments
    // built by either newInstance, and null only when there are no arguments.
    loginViewModel =
      ViewModelProviders.of(
        this,
        LoginViewModelFactory(
          activity?.application,
          arguments?.getBoolean("HIDE_SKIP_BTN"),
          LoginFrom.FROM_SPLASH
        )
      ).get(LoginViewModel::class.java)
  }

  override fun initViews() {
    startRegisterDeviceToken()
  }

  /**
   * The force-update result starts the whole navigation chain, so its subscription comes first;
   * both loading streams are subscribed before any login work begins.
   */
  override fun bindViewModel() {
    addDisposable(bindCheckForceUpdate())
    addDisposable(bindLoading())
    addDisposable(bindSplashProgress())
    registerToken() // Register device
  }

  private fun startRegisterDeviceToken() {

  }

  private fun registerToken() {
    splashViewModel.registerDeviceToken()
  }

  /**
   * Mirrors the splash view model's loading flag onto splashProgress; view!! throws if a value
   * arrives after the view is gone.
   */
  private fun bindSplashProgress(): Disposable {
    return splashViewModel.mLoadingObservable
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        showProgress(
          view!!.findViewById<View>(R.id.splashProgress),
          it
        )
      }, { throwable ->
        onAnyError(throwable)
      })
  }

  private fun bindCheckForceUpdate(): Disposable {
    return splashViewModel.checkForceUpdate()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ statusNotNullData ->
        handleCheckForceUpdate(statusNotNullData)

      }, { throwable ->
        onCheckForceUpdateError(throwable)
      })
  }

  /**
   * An error is treated as "no update needed", so launch still continues to the shortcut or auto
   * login.
   */
  private fun onCheckForceUpdateError(throwable: Throwable?) {
    handleNonForceUpdateFlow()
    throwable?.printStackTrace()
  }

  private fun handleCheckForceUpdate(statusNotNullData: Status<ApiResponse<ForceUpdateResponse>>) {
    // Only IDLE is read as a required update; SUCCESS and every other status continue the normal
    // launch.
    when (statusNotNullData.statusCode) {
      StatusCode.SUCCESS -> handleNonForceUpdateFlow()
      StatusCode.IDLE -> handleForceUpdateFlow()
      else -> handleNonForceUpdateFlow()

    }
  }

  private fun handleNonForceUpdateFlow() {
    // When the arguments are non-empty and the navigation marker equals the literal below, home
    // opens with the stored details and auto login is skipped. Null or empty arguments, or any
    // other marker, fall through to auto login.
    arguments?.let {
      if (it.size() > 0) {
        if (
          it.getString(
            "NOTIFICATION_NAVIGATION"
          ) == "TO_DO_NOTIFICATION "
        ) {
          HomeActivity.startActivity(
            mContext,
            it.getString("NOTIFICATION_TYPE"),
            it.getString("MATCH_ID"),
            it.getString("COMPETITION_ID"),
            it.getString("COMPETITION_NAME"),
            it.getString("COMPETITION_LOGO_URL"),
            it.getBoolean("IS_TROPHY_COMPETITION")
          )
          activity?.finish()
          // Returning here keeps autoLogin from starting a second navigation.
          return
        }
      }
    }
    addDisposable(autoLogin())
  }

  private fun handleForceUpdateFlow() {
    // Both buttons finish the activity, so launch never continues past this dialog.
    UiUtils.showDialog(
      mContext,
      R.string.update_message,
      R.string.update,
      R.string.exit, updateAppCallback, exitAppCallBack
    )
  }

  private val updateAppCallback = DialogInterface.OnClickListener { dialog, _ ->
    Utils.redirectToAppInAppStore(mContext, mContext.packageName)
    dialog.dismiss()
    activity?.finish()

  }

  private val exitAppCallBack = DialogInterface.OnClickListener { dialog, _ ->
    dialog.dismiss()
    activity?.finish()
  }


  /**
   * Drives the same splashProgress view as bindSplashProgress, so whichever stream emits last
   * decides its visibility.
   */
  private fun bindLoading(): Disposable {
    return loginViewModel.mLoadingObservable
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        showProgress(
          view!!.findViewById<View>(R.id.splashProgress),
          it
        )
      }, { throwable ->
        onAnyError(throwable)
      })
  }

  /**
   * A thrown error goes to onAnyError and ends the chain; a returned non-success status instead
   * falls back to onStartSplash.
   */
  private fun autoLogin(): Disposable {
    return loginViewModel.autoLogin().subscribeOn(Schedulers.io()).observeOn(
      AndroidSchedulers.mainThread()
    )
      .subscribe({ response ->
        handleLoginResponseStatus(response)
      }, { throwable ->
        onAnyError(throwable)
      })
  }

  private fun handleLoginResponseStatus(response: Status<ApiResponse<UserResponse>>) {
    when (response.statusCode) {
      StatusCode.SUCCESS -> {
        // The user result may be null and is passed on unchanged.
        addDisposable(identifyNextDestination(true, response.data?.result))
      }
      else -> {
        onStartSplash()
      }
    }
  }

  private fun identifyNextDestination(isUserLogin: Boolean, userResponse: UserResponse?): Disposable {
    return loginViewModel.getNextDestination(isUserLogin, userResponse).subscribeOn(Schedulers.io())
      .observeOn(
        AndroidSchedulers.mainThread()
      )
      .subscribe({ nextDistentionIdentified ->
        onNextDistentionIdentified(nextDistentionIdentified)
      }, { throwable ->
        onAnyError(throwable)
      })
  }

  private fun onNextDistentionIdentified(nextDistentionIdentified: Pair<LoginTo, Boolean>) {
    // Only the LoginTo half of the pair is read; the Boolean is ignored.
    addDisposable(shouldShowHelp(nextDistentionIdentified.first))
  }

  private fun shouldShowHelp(loginTo: LoginTo): Disposable {
    return splashViewModel.shouldShowHelp(loginTo).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ shouldShowResponse ->
        onShouldShowHelpSuccess(shouldShowResponse)
      }, { throwable ->
        onAnyError(throwable)
      })
  }

  private fun onShouldShowHelpSuccess(shouldShowResponse: Pair<Boolean, LoginTo>) {
    // When true, tutorials open and receive the destination to continue to. When false, the
    // destination is chosen directly, and any LoginTo other than the three listed goes home.
    if (shouldShowResponse.first) {
      TutorialsActivity.startActivity(mContext, shouldShowResponse.second)
      activity?.finish()
    } else {
      when (shouldShowResponse.second) {
        LoginTo.TO_HOME -> navigateToMainActivity()
        LoginTo.TO_WIZARD -> navigateToFavoriteActivity()
        LoginTo.TO_LOGIN -> navigateToLoginActivity()
        else -> navigateToMainActivity()
      }
    }
  }

  override fun onActivityReady(savedInstanceState: Bundle?) {

  }

  override fun onDestroyView() {
    // Lets the login view model react before the base class runs its own teardown.
    loginViewModel.onViewDestroy()
    super.onDestroyView()
  }

  /**
   * Reached after a non-success auto login; the emitted value is ignored, and the help check then
   * runs with TO_LOGIN.
   */
  private fun onStartSplash() {
    addDisposable(splashViewModel.onStartSplash()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        addDisposable(shouldShowHelp())
      }, { throwable ->
        onAnyError(throwable)
      })
    )
  }

  private fun navigateToLoginActivity() {
    // Passes false as the first flag and marks the origin as the splash screen.
    LoginActivity.startActivity(mContext, false, LoginFrom.FROM_SPLASH)
    activity?.finish()
  }

  /**
   * Same as shouldShowHelp(loginTo) but fixed to LoginTo.TO_LOGIN, for the path where auto login
   * did not succeed.
   */
  private fun shouldShowHelp(): Disposable {
    return splashViewModel.shouldShowHelp(LoginTo.TO_LOGIN).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ shouldShowHelpResponse ->
        onShouldShowHelpSuccess(shouldShowHelpResponse)
      }, { throwable ->
        onAnyError(throwable)
      })
  }

  private fun navigateToMainActivity() {
    HomeActivity.startActivity(mContext)
    activity?.finish()
  }

  private fun navigateToFavoriteActivity() {
    FavoritesActivity.startActivity(mContext)
    activity?.finish()
  }

  override fun setListeners() {}

}

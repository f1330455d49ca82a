/*
 * Shows the signed-in user's profile together with their first three favorite competitions and
 * teams, and handles the edit-profile, change-password and logout menu actions. initViewModel must
 * run before bindViewModel, because bindViewModel reads the two lateinit view models: one scoped
 * to the fragment for profile data, one scoped to the activity for refresh signals. Each Rx
 * subscription is handed to addDisposable. Data is fetched on background schedulers and rendered
 * on the main thread. Logout branches on the stored login type, and completion is reported to the
 * parent fragment through LogoutCallback.
 */
package com.ixnonix.ihf.ui.profile.user_data_profile

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginType
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.data.models.favorite.GetFavoriteResult
import com.ixnonix.ihf.data.models.profile.ProfileResponse
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.IBaseFragment
import com.ixnonix.ihf.ui.change_password.ChangePasswordActivity
import com.ixnonix.ihf.ui.common.RefreshTypes
import com.ixnonix.ihf.ui.common.RefreshViewModel
import com.ixnonix.ihf.ui.common.RefreshViewModelFactory
import com.ixnonix.ihf.ui.profile.ProfileFragment
import com.ixnonix.ihf.ui.profile.favorite.competitions.FavoriteCompetitionsFragment
import com.ixnonix.ihf.ui.profile.favorite.team.FavoriteTeamsFragment
import com.ixnonix.ihf.ui.profile.update_profile.UpdateProfileActivity
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.social.SocialAuthContext
import com.ixnonix.ihf.utils.social.google.GoogleSocialLogin
import com.ixnonix.ihf.utils.social.google.GoogleSocialLogout
import com.ixnonix.ihf.utils.social.google.GoogleSocialLogout.GoogleLogOutInteractions
import com.ixnonix.ihf.utils.social.google.GoogleSocialLogout.GoogleLogOutStatus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_user_profile.*

class UserProfileDataFragment : BaseToolBarFragment(), IBaseFragment, GoogleLogOutInteractions {

    // Implemented by the parent; onAttach casts parentFragment to ProfileFragment, so this
    // fragment must be hosted as a child of a ProfileFragment that implements this interface.
    interface LogoutCallback {
        fun onSuccessLogout()
    }

    companion object {
        fun newInstance() = UserProfileDataFragment()

        /**
         * Passed to the view model factory in initViewModel.
         */
        const val TAG = "UserProfileDataFragment"

    }

    // Set in onAttach and invoked by handleLogoutStatus once the logout request finishes with any
    // status other than NO_NETWORK.
    private lateinit var logoutCallback: LogoutCallback

    private lateinit var userProfileDataViewModel: UserProfileDataViewModel
    // Null until onPrepareOptionsMenu runs, so onShowMenu does nothing for values emitted before
    // the menu exists.
    private var menuEditProfile: MenuItem? = null
    // Both adapters are created in initViews and must exist before favorites data arrives, or the
    // lateinit access throws.
    private lateinit var competitionsProfileAdapter: ProfileFavoriteCompetitionsAdapter
    private lateinit var teamsProfileAdapter: ProfileFavoriteTeamsAdapter
    private lateinit var refreshViewModel: RefreshViewModel
    // Used as the action button on the empty-state placeholders, so an empty list offers a direct
    // way to add favorites.
    private val onAddTeamsClickListener = View.OnClickListener {
        openTeams()
    }
    private val onAddCompetitionsClickListener = View.OnClickListener {
        openCompetitions()
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_user_profile
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun initViews() {
        initCompetitionsRecyclerView()
        initTeamsRecyclerView()
    }

    override fun setListeners() {
        allViewFavoriteCompetitions.setOnClickListener { openCompetitions() }
        allViewFavoriteTeams.setOnClickListener { openTeams() }
    }

    override fun scrollToTop() {
        nscrlUserProfile.fullScroll(ScrollView.FOCUS_UP)
    }

    private fun openTeams() {
        // Passes this fragment's root view, which is null once the view has been destroyed.
        FavoriteTeamsFragment.openFragment(view)
    }

    private fun openCompetitions() {
        FavoriteCompetitionsFragment.openFragment(view)
    }

    override fun initViewModel(savedInstanceState: Bundle?) {

        // Scoped to the activity, so every fragment of the same activity shares one
        // refreshSubject; throws if the fragment is detached.
        refreshViewModel = activity?.let {
            ViewModelProviders.of(
                it,
                RefreshViewModelFactory(it.application as Application)
            ).get(RefreshViewModel::class.java)
        } ?: throw Exception("Activity not alive")

        // Scoped to this fragment. It still needs an attached activity, because a null activity
        // makes the cast to Application throw.
        userProfileDataViewModel =
                ViewModelProviders.of(
                    this,
                    UserProfileDataViewModelFactory(
                        activity?.application as Application,
                        UserProfileDataFragment.TAG
                    )
                ).get(UserProfileDataViewModel::class.java)
    }

    private fun bindRefreshObservable() {
        val disposable =
                refreshViewModel.refreshSubject
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onReceivedActionRefresh(it) },
                            { onAnyError(it) })

        addDisposable(disposable)
    }

    // Only REFRESH_PROFILE_TEAMS_AND_FAVORITES with first == true reloads, passing shouldRefresh =
    // true. After a successful load, onGetAllCompetitionsList publishes (false, same type), which
    // reaches this method but does not trigger another reload, so the round trip ends there.
    private fun onReceivedActionRefresh(refresh: Pair<Boolean, RefreshTypes>) {
        when (refresh.second) {
            RefreshTypes.REFRESH_PROFILE_TEAMS_AND_FAVORITES -> {
                if (refresh.first)
                    bindCompetitionsList(true)
            }
        }
    }

    override fun bindViewModel() {
        // Profile and favorites load independently; the first favorites load uses shouldRefresh =
        // false.
        getProfile()
        bindCompetitionsList(false)
        bindToastMessages()
        bindMenuObservable()
        bindLoadingObservable()
        bindProfileLoadingObservable()
        bindLogoutLoadingObservable()
        bindRefreshObservable()
        bindLoginType()
    }

    private fun bindCompetitionsList(shouldRefresh: Boolean) {
        // One response carries both the competitions and the teams lists, so a single request
        // fills both sections.
        val disposable = userProfileDataViewModel.getMyFavoriteCompetitions(shouldRefresh)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGetAllCompetitionsList(it) },
                { onAnyError(it) })
        addDisposable(disposable)
    }

    private fun initCompetitionsRecyclerView() {
        rvProfileFavoriteCompetitions.layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        competitionsProfileAdapter = ProfileFavoriteCompetitionsAdapter(mContext, ArrayList())
        rvProfileFavoriteCompetitions.adapter = competitionsProfileAdapter

        // Lets the enclosing scroll view, nscrlUserProfile, handle the scrolling instead of the
        // list itself.
        rvProfileFavoriteCompetitions.isNestedScrollingEnabled = false
    }

    private fun initTeamsRecyclerView() {
        // Teams are laid out horizontally, competitions vertically.
        rvProfileFavoriteTeams.layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        teamsProfileAdapter = ProfileFavoriteTeamsAdapter(mContext, ArrayList())
        rvProfileFavoriteTeams.adapter = teamsProfileAdapter

        rvProfileFavoriteTeams.isNestedScrollingEnabled = false
    }

    // Keeps exactly one of the list or its placeholder visible.
    private fun showErrorHolderFavoriteTeams(show: Boolean) {
        if (show) {
            rvProfileFavoriteTeams.visibility = View.GONE
            errorHolderFavoriteTeams.visibility = View.VISIBLE
        } else {
            rvProfileFavoriteTeams.visibility = View.VISIBLE
            errorHolderFavoriteTeams.visibility = View.GONE
        }
    }

    private fun showErrorHolderCompetitions(show: Boolean) {
        if (show) {
            rvProfileFavoriteCompetitions.visibility = View.GONE
            errorHolderFavoriteCompetitions.visibility = View.VISIBLE
        } else {
            rvProfileFavoriteCompetitions.visibility = View.VISIBLE
            errorHolderFavoriteCompetitions.visibility = View.GONE
        }
    }

    // A null or empty list shows the placeholder with an add-team button. Otherwise only the first
    // three items replace the adapter contents: with 5 teams items 0–2 show, with 2 teams both
    // show.
    private fun handleFavoriteTeamError(it: List<FavoriteTeam>?) {

        if (it.isNullOrEmpty()) {
            showErrorHolderFavoriteTeams(true)
            showNoDataErrorWithAction(errorHolderFavoriteTeams,
                message = R.string.noFavTeamAdded,
                onClickListener = onAddTeamsClickListener,
                showActionBtn = true,
                actionBtnTitle = getString(R.string.addFavoriteTeam)
            )
        } else {
            showErrorHolderFavoriteTeams(false)
            teamsProfileAdapter.insertAllWithClear(ArrayList(it.take(3)))
        }
    }

    // Same rule as handleFavoriteTeamError, applied to competitions.
    private fun handleFavoriteCompetitionsError(competitionsList: List<FavoriteCompetition>?) {
        if (competitionsList.isNullOrEmpty()) {
            showErrorHolderCompetitions(true)
            showNoDataErrorWithAction(errorHolderFavoriteCompetitions,
                message = R.string.noFavCompetitionsAdded,
                onClickListener = onAddCompetitionsClickListener,
                showActionBtn = true,
                actionBtnTitle = getString(R.string.addFavoriteCompetitions)
            )
        } else {
            showErrorHolderCompetitions(false)
            competitionsProfileAdapter.insertAllWithClear(ArrayList(competitionsList.take(3)))
        }
    }

    // SUCCESS fills both sections, and IDLE changes nothing. Every other code shows both
    // placeholders with the status's message and subMessage. SERVER_ERROR uses serverMessage as
    // the main text instead of message.
    private fun onGetAllCompetitionsList(competitionList: Status<ApiResponse<GetFavoriteResult>>) {

        when (competitionList.statusCode) {
            StatusCode.SUCCESS -> {
                handleFavoriteCompetitionsError(competitionList.data?.result?.competitionsList)
                handleFavoriteTeamError(competitionList.data?.result?.teamsList)
                // Signals other subscribers that favorites were reloaded; first is false, so
                // onReceivedActionRefresh ignores it.
                refreshViewModel.refreshSubject.onNext(false to RefreshTypes.REFRESH_PROFILE_TEAMS_AND_FAVORITES)
            }
            StatusCode.IDLE -> {
            }
            StatusCode.ERROR -> {
                // Makes both placeholders visible; the lists keep whatever visibility they had.
                showErrorLayoutWithAction(true)
                showGeneralError(errorHolderFavoriteTeams,
                    message = competitionList.message,
                    subMessage = competitionList.subMessage
                )
                showGeneralError(errorHolderFavoriteCompetitions,
                    message = competitionList.message,
                    subMessage = competitionList.subMessage
                )
            }
            StatusCode.NO_NETWORK -> {
                showErrorLayoutWithAction(true)

                showNoNetworkError(errorHolderFavoriteTeams,
                    message = competitionList.message,
                    subMessage = competitionList.subMessage
                )
                showNoNetworkError(errorHolderFavoriteCompetitions,
                    message = competitionList.message,
                    subMessage = competitionList.subMessage
                )
            }
            StatusCode.SERVER_ERROR -> {
                showErrorLayoutWithAction(true)

                showServerError(errorHolderFavoriteCompetitions,
                    message = competitionList.serverMessage,
                    subMessage = competitionList.subMessage
                )
                showServerError(errorHolderFavoriteTeams,
                    message = competitionList.serverMessage,
                    subMessage = competitionList.subMessage
                )
            }
            else -> {
                showErrorLayoutWithAction(true)
                showGeneralError(errorHolderFavoriteTeams,
                    message = competitionList.message,
                    subMessage = competitionList.subMessage
                )
                showGeneralError(errorHolderFavoriteCompetitions,
                    message = competitionList.message,
                    subMessage = competitionList.subMessage
                )
            }
        }
    }

    // One loading flag drives both favorites progress bars together.
    private fun bindLoadingObservable() {
        val disposable = userProfileDataViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showProgress(progressbarFavoritesTeams, it)
                    showProgress(progressbarFavoritesCompetitions, it)

                },
                { onAnyError(it) }
            )
        addDisposable(disposable)
    }

    // Drives the full-screen overlay progress bar while logout runs.
    private fun bindLogoutLoadingObservable() {
        val disposable = userProfileDataViewModel.logoutLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showProgress(blackTransparentProgressbar, it) },
                { onAnyError(it) }
            )
        addDisposable(disposable)
    }

    private fun getProfile() {
        val disposable = userProfileDataViewModel.getProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGetProfile(it) },
                { onAnyError(it) })
        addDisposable(disposable)
    }

    // Runs on each edit-menu tap: it fetches the current profile and then opens the edit screen
    // with it.
    private fun bindRedirectEditProfileObservable() {
        val disposable = userProfileDataViewModel.getCurrentUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onRedirectEditProfile(it) },
                { onAnyError(it) })
        addDisposable(disposable)
    }

    private fun onRedirectEditProfile(response: ProfileResponse) {
        // request code 6 identifies the update profile result in onActivityResult
        startActivityForResult(
            UpdateProfileActivity.startActivityForResult(mContext, response),
            6
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both the OK result and request code 6 are required. If the intent is null, null is
        // passed on as profileResponse.
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            userProfileDataViewModel.updateCurrentProfile(
                profileResponse = data?.getParcelableExtra("USER_PROFILE_OBJECT")
            )
        }
    }

    // Only SUCCESS is rendered; other codes leave the header unchanged. The non-null assertion
    // throws if data or result is null.
    private fun onGetProfile(profileList: Status<ApiResponse<ProfileResponse>>) {
        when (profileList.statusCode) {
            StatusCode.SUCCESS -> {
                onBindProfileData(profileList.data?.result!!)
            }
            else -> {
            }
        }
    }

    private fun onBindProfileData(profileResponse: ProfileResponse) {
        // These views are made visible only here, once a profile has been received.
        tvProfileEmail.visibility = View.VISIBLE
        tvProfileFullName.visibility = View.VISIBLE
        profileInfoLayout.visibility = View.VISIBLE

        // The flag URL is built from both the flag and the rounded_flag values; flag_placeholder
        // is shown when loading fails or the value is missing.
        UiUtils.loadImage(
            UiUtils.onBindFlagURL(
                profileResponse.userObj.country?.flag,
                profileResponse.userObj.country?.rounded_flag
            ),
            R.drawable.flag_placeholder,
            imgProfileCountryFlag
        )
        UiUtils.loadImageWithGlide(
            profileResponse.userObj.profilePicURL, R.drawable.player_holder,
            imgProfilePic
        )
        tvProfileUserName.text = UiUtils.validateStrings(profileResponse.userObj.userName)
        tvProfileCountryName.text = UiUtils.validateStrings(profileResponse.userObj.country?.name)
        tvProfileUserAddressValue.text = UiUtils.validateStrings(profileResponse.userObj.address)

        tvProfileEmail.text = UiUtils.validateStrings(profileResponse.userObj.email)

        tvProfileFullName.text =
                getFullName(profileResponse.userObj.firstName, profileResponse.userObj.lastName)
    }

    // Each part goes through validateStrings and the two are joined with a single space.
    private fun getFullName(firstName: String?, lastName: String?): String {
        return "${UiUtils.validateStrings(firstName)} ${UiUtils.validateStrings(lastName)}"
    }

    private fun bindProfileLoadingObservable() {
        // Uses the computation scheduler, unlike the io scheduler used for network-backed streams;
        // results are still delivered on the main thread.
        val disposable = userProfileDataViewModel.profileLoadingSubject
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showProgress(progressbarProfile, it)
                },
                { onAnyError(it) }
            )
        addDisposable(disposable)
    }

    private fun showErrorLayoutWithAction(show: Boolean) {
        if (show) {
            errorHolderFavoriteCompetitions.visibility = View.VISIBLE
            errorHolderFavoriteTeams.visibility = View.VISIBLE
        } else {
            errorHolderFavoriteCompetitions.visibility = View.GONE
            errorHolderFavoriteTeams.visibility = View.GONE
        }
    }

    private fun bindToastMessages() {
        val disposable = userProfileDataViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showToast(it) },
                { onAnyError(it) }
            )
        addDisposable(disposable)
    }

    private fun bindMenuObservable() {
        val disposable = userProfileDataViewModel.shouldShowMenuObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onShowMenu(it) },
                { onAnyError(it) }
            )
        addDisposable(disposable)
    }

    private fun onShowMenu(shouldShow: Boolean) {
        menuEditProfile?.isVisible = shouldShow
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items from being duplicated when the menu is recreated.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)

        bindOptionMenu(inflater, menu)
    }

    private fun bindOptionMenu(
        inflater: MenuInflater,
        menu: Menu
    ) {
        // There is no subscribeOn or observeOn here, so inflation runs on whichever thread
        // getProfileMenu emits on.
        val disposable = userProfileDataViewModel.getProfileMenu()
            .subscribe(
                { handleProfileMenu(inflater, it, menu) },
                { onAnyError(it) }
            )
        addDisposable(disposable)
    }

    private fun handleProfileMenu(
        inflater: MenuInflater,
        it: Status<Int>,
        menu: Menu
    ) {
        // The emitted data is a menu resource id; nothing is inflated unless the status is SUCCESS
        // with a non-null id.
        if (it.statusCode == StatusCode.SUCCESS && it.data != null) {
            inflater.inflate(it.data!!, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Re-read on every prepare; it stays null if the inflated menu has no menuEditProfile
        // item.
        menuEditProfile = menu.findItem(R.id.menuEditProfile)

    }

    // Returns true for the three handled ids and defers any other id to the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuEditProfile -> {
                bindRedirectEditProfileObservable()
                true
            }
            R.id.menuChangePassword -> {
                ChangePasswordActivity.startActivity(mContext)
                true
            }
            R.id.menuLogout -> {
                // Logout first looks up how the user signed in; the disposable is registered so it
                // is released with the others.
                addDisposable(bindLogoutType())
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun bindLogoutType(): Disposable {
        return userProfileDataViewModel.getLogoutType()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleLogoutType(it) },
                { onAnyError(it) }
            )
    }

    // Compares the stored string with each LoginType's loginType. A value matching none of them
    // does nothing. Google logout finishes asynchronously through onGoogleLogout, because this
    // fragment is passed in as the interaction listener.
    private fun handleLogoutType(it: String) {
        when (it) {
            LoginType.server.loginType -> {
                onLogout()
            }

            LoginType.google.loginType -> {
                SocialAuthContext(
                    GoogleSocialLogin(mContext, this),
                    GoogleSocialLogout(mContext, this)
                ).performLogout()
            }

            LoginType.facebook.loginType -> {
                // Facebook logout is done locally by the view model and is always followed by the
                // server logout request.
                userProfileDataViewModel.facebookLogout()
                onLogout()
            }
        }
    }

    // Sends the server logout request; the result goes to handleLogoutStatus.
    private fun onLogout(): Disposable {
        return userProfileDataViewModel.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleLogoutStatus(it) },
                { onAnyError(it) }
            )
    }

    private fun handleLogoutStatus(it: Status<ApiResponse<Any>>) {
        when (it.statusCode) {
            // message is a string resource id. Only NO_NETWORK keeps the user signed in; every
            // other status, including errors, reports a successful logout to the parent.
            StatusCode.NO_NETWORK -> UiUtils.showToast(mContext, getString(it.message))
            else -> logoutCallback.onSuccessLogout()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logoutCallback = parentFragment as ProfileFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Notifies the view model when the view is destroyed, before the fragment itself may be
        // reused.
        userProfileDataViewModel.onViewDestroy()
    }

    private fun bindLoginType() {
        addDisposable(userProfileDataViewModel.isSocialLogin()
            .subscribe(
                { handleViewForLoginType(it) },
                { onAnyError(it) }
            ))
    }

    // The username row is hidden for social logins and shown otherwise.
    private fun handleViewForLoginType(it: Boolean) {
        if (it)
            tvProfileUserName.visibility = View.GONE
        else
            tvProfileUserName.visibility = View.VISIBLE
    }

    // Only a successful Google sign-out goes on to the server logout; any other status shows a
    // generic error toast.
    override fun onGoogleLogout(logoutStatus: GoogleLogOutStatus) {
        when (logoutStatus) {
            GoogleLogOutStatus.SUCCESS -> {
                onLogout()
            }
            else -> UiUtils.showToast(mContext, getString(R.string.someThingWentWrong))
        }
    }

}

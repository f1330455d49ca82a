/*
 * Shows either a user profile child fragment or a login child fragment inside the profile
 * container, chosen by whether the user is logged in. The logged-in flag comes from
 * ProfileViewModel as an Observable, read on the computation scheduler and delivered on the main
 * thread, and each subscription is handed to addDisposable. The same check reruns after a
 * successful login, after logout and from scrollToTop, which scrolls the visible child instead of
 * swapping it.
 */
package com.ixnonix.ihf.ui.profile

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginFrom
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.IBaseFragment
import com.ixnonix.ihf.ui.login.LoginFragment
import com.ixnonix.ihf.ui.login.OnLoginInteraction
import com.ixnonix.ihf.ui.profile.user_data_profile.UserProfileDataFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Profile fragment
 * Display  user data fragment if the user is logged in
 * else, display a login fragment
 */
class ProfileFragment : BaseToolBarFragment(),OnLoginInteraction,UserProfileDataFragment.LogoutCallback, IBaseFragment {

    companion object {
        const val TAG = "ProfileFragment"
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    private lateinit var profileViewModel: ProfileViewModel

    /**
     * A failed login leaves the login child in place; only success re-reads the flag, which then
     * swaps in the profile child.
     */
    override fun onLoginFinished(success: Boolean) {
        if (success)
            onBindIsUserLoggedInObservable()
    }

    /**
     * Re-reads the logged-in flag and forwards the scroll to whichever child matches it, without
     * replacing any fragment.
     */
    override fun scrollToTop() {
        addDisposable(checkIfUserLoggedIn())
    }

    override fun initViews() {

        setToolBar(
            view!!.findViewById(R.id.toolBar),
            false,
            title = getString(R.string.myProfile)
        )
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The view model is scoped to the activity, so fragments of that activity asking for
        // ProfileViewModel get the same instance; a fragment without an activity throws here.
        profileViewModel = ViewModelProviders.of(
            activity ?: throw Exception("Activity not alive"),
            ProfileViewModelFactory(activity!!.application)
        ).get(ProfileViewModel::class.java)
    }

    private fun checkIfUserLoggedIn(): Disposable {
        return profileViewModel.getIsUserLoggedIn()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loggedIn ->
                    onCheckIfUserLoggedInSuccess(loggedIn)
                }, { throwable ->
                    onAnyError(throwable)
                }
            )
    }

    private fun onCheckIfUserLoggedInSuccess(loggedIn : Boolean){
        if (loggedIn) {
            // The safe call skips scrolling when no child with that tag has been added yet.
            childFragmentManager.findFragmentByTag("UserProfileDataFragment")?.apply {
                (this as UserProfileDataFragment).scrollToTop()
            }
        } else {
            childFragmentManager.findFragmentByTag("LoginFragment")?.apply {
                (this as LoginFragment).scrollToTop()
            }
        }
    }

    private fun onLoadFragment(loggedIn : Boolean){
        val fragmentTag : String
        val fragment : Fragment
        if (loggedIn) {
            fragmentTag = "UserProfileDataFragment"
            // An existing child with the tag is reused before a new one is created, so repeated
            // checks put the same instance back into the container instead of building another.
            fragment = childFragmentManager.findFragmentByTag("UserProfileDataFragment") ?: UserProfileDataFragment.newInstance()
        } else {
            fragmentTag = "LoginFragment"
            fragment = childFragmentManager.findFragmentByTag("LoginFragment") ?: LoginFragment.newInstance(LoginFrom.FROM_PROFILE,true)
        }

        replaceFragment(R.id.frmProfileContainer, fragment, fragmentTag)
    }

    override fun bindViewModel() {
        onBindIsUserLoggedInObservable()
    }

    private fun onBindIsUserLoggedInObservable(){
        addDisposable(profileViewModel.getIsUserLoggedIn()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isLoggedIn ->
                    onLoadFragment(isLoggedIn)
                }, { throwable ->
                    onAnyError(throwable)
                }
            ))
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    override fun onSuccessLogout() {
        onBindIsUserLoggedInObservable()
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_profile
    }

    override fun setListeners() {
    }
}

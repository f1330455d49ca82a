/*
 * Drives the eight-page tutorial pager and its Skip, Next and Previous controls. Page changes
 * switch the Next button between advancing the pager and finishing, and on the last page its label
 * comes from TutorialsViewModel. Finishing, by Skip or by the last-page button, asks the view
 * model for the destination stored in the fragment arguments. It then opens Home, Favorites or
 * Login, or just closes the activity. Each Rx subscription is registered with addDisposable.
 */
package com.ixnonix.ihf.ui.tutorials

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginFrom
import com.ixnonix.ihf.data.LoginTo
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.favorites.FavoritesActivity
import com.ixnonix.ihf.ui.home.HomeActivity
import com.ixnonix.ihf.ui.login.LoginActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_tutorials.*

class TutorialsFragment : BaseFragment(), ITutorialsInteraction {

    lateinit private var tutorialsPagerAdapter: TutorialsPagerAdapter
    private lateinit var tutorialsViewModel: TutorialsViewModel

    companion object {
        const val TAG = "TutorialsFragment"

        private const val DESTINATION_AFTER_HELP = "DESTINATION_AFTER_HELP"
        /**
         * Stores the destination in the arguments, where initViewModel reads it back under the
         * same key.
         */
        fun newInstance(destination: LoginTo = LoginTo.TO_CALLER): TutorialsFragment {
            val fragment = TutorialsFragment()
            val bundle = Bundle()
            bundle.putSerializable(DESTINATION_AFTER_HELP, destination)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) = Unit

    override fun initViews() {
        tutorialsPagerAdapter =
            TutorialsPagerAdapter(mContext, childFragmentManager)
        vpTutorial.adapter = tutorialsPagerAdapter
        indicator.setViewPager(vpTutorial);

    }

    override fun getLayoutID(): Int = R.layout.fragment_tutorials

    override fun setListeners() {
        vpTutorial.addOnPageChangeListener(onPagerChangeListener)
        // Skip takes the same finish path as the last page's button, whatever page is showing.
        txtSkip.setOnClickListener {
            onFinishClickListener()
        }

        btnNext.setOnClickListener {
            onNextClickListener()
        }

        btnPrevious.setOnClickListener {
            onPreviousClickListener()
        }
    }

    // Falls back to TO_CALLER when the arguments or the stored value are missing; the fragment
    // must be attached to an activity here or the !! throws.
    override fun initViewModel(bundle: Bundle?) {
        var to = LoginTo.TO_CALLER
        arguments?.let {
            (it.getSerializable(DESTINATION_AFTER_HELP))?.let { tempTo ->
                to = (tempTo as LoginTo)
            }

        }
        tutorialsViewModel = ViewModelProviders.of(
            this,
            TutorialsViewModelFactory(
                activity?.application!!,
                to
            )
        )
            .get(TutorialsViewModel::class.java)
    }

    override fun bindViewModel() = Unit

    private val onPagerChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

            // Runs on every scroll step. With TABS_COUNT 8 the last index is 7, so Previous is
            // shown for positions 1 to 6, hidden at 0 and left as it was at 7.
            if (position != TutorialsPagerAdapter.TABS_COUNT - 1)
                if (position > 0)
                    btnPrevious.visibility = View.VISIBLE
                else
                    btnPrevious.visibility = View.INVISIBLE
            // At position 7 the Next button becomes the finish button; on every other position it
            // is restored to Next.
            if (position != TutorialsPagerAdapter.TABS_COUNT - 1)
                showNextButton()
            else
                showLetsStartButton()
        }

        // Makes the same button choice as during scrolling, applied when a new page becomes
        // selected.
        override fun onPageSelected(position: Int) {
            if (position != TutorialsPagerAdapter.TABS_COUNT - 1)
                showNextButton()
            else
                showLetsStartButton()
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    // Rebinds the click to finishing at once; the label is set later, when the view model's text
    // arrives on the main thread.
    private fun showLetsStartButton() {
        addDisposable(getFinalButtonText())
        btnNext.setOnClickListener {
            onFinishClickListener()
        }
    }

    // Emits the string resource id on a computation thread and sets the label on the main thread;
    // errors go to onAnyError.
    private fun getFinalButtonText(): Disposable {
        return tutorialsViewModel.getFinalButtonText().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onGetFinalButtonTextSuccess(it)
                },
                ::onAnyError
            )
    }

    private fun onGetFinalButtonTextSuccess(text: Int) {
        btnNext.text = getString(text)
    }

    // Undoes showLetsStartButton, so moving back from the last page makes the button advance
    // again.
    private fun showNextButton() {
        btnNext.text = getString(R.string.next)
        btnNext.setOnClickListener {
            onNextClickListener()
        }
    }

    // Visibility is decided from the item after the decrement; for example, going from 1 to 0
    // hides Previous.
    private fun onPreviousClickListener() {
        vpTutorial.currentItem = vpTutorial.currentItem - 1
        btnPrevious.visibility = if (vpTutorial.currentItem == 0) View.INVISIBLE else View.VISIBLE
    }

    private fun onNextClickListener() {
        btnPrevious.visibility = View.VISIBLE
        vpTutorial.currentItem += 1
    }

    private fun onFinishClickListener() {
        addDisposable(onFinishButtonClick())
    }

    private fun onFinishButtonClick(): Disposable {
        return tutorialsViewModel.onFinishButtonClick().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onFinishButtonClickSuccess(it)
                },
                ::onAnyError
            )
    }

    // TO_HOME, TO_WIZARD and TO_LOGIN each start another screen and close this one; any other
    // value, TO_CALLER included, only closes the activity.
    private fun onFinishButtonClickSuccess(to: LoginTo) {
        btnPrevious.visibility = View.INVISIBLE
        when (to) {
            LoginTo.TO_HOME -> navigateToMainActivity()
            LoginTo.TO_WIZARD -> navigateToFavoriteActivity()
            LoginTo.TO_LOGIN -> navigateToLoginActivity()
            else -> activity?.finish()
        }
    }

    // Login is opened with its skip button shown and FROM_SPLASH as its origin.
    private fun navigateToLoginActivity() {
        LoginActivity.startActivity(
            mContext, hideSkipBtn = false, loginFrom = LoginFrom.FROM_SPLASH
        )
        activity?.finish()

    }

    private fun navigateToMainActivity() {
        HomeActivity.startActivity(mContext)
        activity?.finish()
    }

    private fun navigateToFavoriteActivity() {
        FavoritesActivity.startActivity(context = mContext)
        activity?.finish()
    }

    // Advances only from index 6, the page the adapter builds with isInteractive = true; on any
    // other page this does nothing.
    override fun openNext() {
        if (vpTutorial.currentItem == 6) {
            vpTutorial.currentItem += 1

        }

    }

}

/*
 * Shows a competition's detail screen. It reads the logo, name and ID from its navigation
 * arguments and builds a CompetitionDetailsViewModel from them. It subscribes to the view model's
 * name, logo, loading and banner-with-sections streams on the IO scheduler and delivers results on
 * the main thread. The title and logo are applied as they arrive. Each banner-and-sections result
 * goes through a second view model call that produces pager data, which becomes a new
 * CompetitionDetailsPagerAdapter wired to the tab layout. Every subscription is registered through
 * addDisposable, and every stream error goes to onAnyError.
 */
package com.ixnonix.ihf.ui.competitions.competitionDetails

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition_details.CompetitionDetails
import com.ixnonix.ihf.data.models.competition_details.Section
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.extension.show
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.utils.Constants
import com.ixnonix.ihf.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.Pair

class CompetitionDetailsFragment : BaseToolBarFragment() {

    private lateinit var competitionDetailsViewModel: CompetitionDetailsViewModel
    /**
     * Replaced by a new instance every time pager data arrives; see initPagerAdapter.
     */
    private lateinit var competitionDetailsPagerAdapter: CompetitionDetailsPagerAdapter

    companion object {
        const val TAG = "CompetitionDetailsFragment"

        /**
         * Packs the three optional values under the keys that initViewModel reads back; nulls are
         * stored as they are, so a missing ID later falls back to the current competition.
         */
        private fun getBundle(
            competitionLogoURL: String?,
            competitionName: String?,
            competitionID: String?
        ): Bundle =
            Bundle().apply {
                putString("COMPETITION_LOGO_URL", competitionLogoURL)
                putString("COMPETITION_NAME", competitionName)
                putString("COMPETITION_ID", competitionID)
            }

        /**
         * Navigates to this screen from any view inside the nav graph; a null view means nothing
         * happens.
         */
        fun openFragment(
            view: View?,
            competitionLogoURL: String? = null,
            competitionName: String? = null,
            competitionID: String? = null
        ) {
            view?.findNavController()
                ?.navigate(
                    R.id.actionGlobalCompetitionDetailsFragment,
                    getBundle(
                        competitionLogoURL,
                        competitionName,
                        competitionID
                    )
                )
        }

        /**
         * Same navigation starting from an Activity, resolving the controller through its
         * navHostFragment container; a null activity is a no-op.
         */
        fun openFragment(
            view: Activity?,
            competitionLogoURL: String? = null,
            competitionName: String? = null,
            competitionID: String? = null
        ) {
            view?.findNavController(R.id.navHostFragment)
                ?.navigate(
                    R.id.actionGlobalCompetitionDetailsFragment,
                    getBundle(
                        competitionLogoURL,
                        competitionName,
                        competitionID
                    )
                )
        }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // Keeps this fragment instance across configuration changes instead of recreating it.
        retainInstance = true
        val toolBar = requireView().findViewById<Toolbar>(R.id.toolBar)
        // The toolbar starts with an empty title; onBindCompetitionName fills it in once the name
        // stream emits.
        setToolBar(toolBar, true, R.drawable.left_arrow, "")
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_competition_details_main
    }

    override fun initViewModel(bundle: Bundle?) {
        val competitionLogoURL =
            arguments?.getString("COMPETITION_LOGO_URL")
        val competitionName =
            arguments?.getString("COMPETITION_NAME")
        val competitionID =
            arguments?.getString("COMPETITION_ID")

        // The elvis fallback binds only to competitionID: a null logo URL or name is passed
        // through unchanged, while a null ID becomes Constants.Network.CURRENT_COMPETITION.
        competitionDetailsViewModel = ViewModelProviders.of(
            this,
            CompetitionDetailsViewModelFactory(
                (activity?.application as Application),
                competitionLogoURL, competitionName, competitionID
                    ?: Constants.Network.CURRENT_COMPETITION
            )
        )
            .get(CompetitionDetailsViewModel::class.java)
    }

    override fun initViews() {

    }

    override fun bindViewModel() {
        addDisposable(bindCompetitionNameObservable())
        addDisposable(bindCompetitionLogoObservable())
        addDisposable(bindGetCompetitionSections())
        addDisposable(bindCompetitionDetailsLoadingObservable())
        // The four subscriptions are attached before this request, so anything it causes the name
        // and logo subjects to emit already has listeners.
        competitionDetailsViewModel.getCompetitionNameOrLogo()
    }

    override fun setListeners() {
    }

    private fun bindCompetitionDetailsLoadingObservable(): Disposable {
        return competitionDetailsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each boolean emission shows or hides the prLoading indicator through
                // showProgress.
                showProgress(requireView().findViewById<View>(R.id.prLoading), it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindGetCompetitionSections(): Disposable {
        return competitionDetailsViewModel.getCompetitionBannerAndSections()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleBannerWithSectionsStatus(it)
            }, {
                onAnyError(it)
            })
    }

    /**
     * Asks the view model to turn the given details, which may be null, into a banner/sections
     * pair and builds the pager when it arrives. This disposable is registered only when this
     * method runs, not in bindViewModel.
     */
    private fun bindGettingPagerAdapterData(competitionDetails: CompetitionDetails?) {
        val obs = competitionDetailsViewModel.getPagerAdapterData(competitionDetails)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadFragmentsSections(it)
            }, {
                onAnyError(it)
            })

        addDisposable(obs)

    }

    /**
     * Only a SUCCESS status forwards its result. Every other status code, and a SUCCESS with null
     * data, requests pager data with null details, so the pager is still built from whatever the
     * view model returns for null.
     */
    private fun handleBannerWithSectionsStatus(status: Status<ApiResponse<CompetitionDetails>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                val data = status.data
                bindGettingPagerAdapterData(data?.result)
            }
            else -> {
                bindGettingPagerAdapterData(null)
            }
        }
    }

    /**
     * Creates a fresh adapter on each call using the child fragment manager, so the pages are
     * nested under this fragment. It then attaches the adapter to vpMainTabs, and tlMainTabs takes
     * its tab labels from the adapter's page titles.
     */
    private fun initPagerAdapter(pairOfBannerAndSections: Pair<String, List<Section>>) {
        competitionDetailsPagerAdapter =
            CompetitionDetailsPagerAdapter(mContext, pairOfBannerAndSections, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.vpMainTabs).adapter =
            competitionDetailsPagerAdapter
        requireView().findViewById<TabLayout>(R.id.tlMainTabs).setupWithViewPager(
            requireView().findViewById<ViewPager>(
                R.id.vpMainTabs
            )
        )
    }

    private fun loadFragmentsSections(pairOfBannerAndSections: Pair<String, List<Section>>) {
        initPagerAdapter(pairOfBannerAndSections)
        showTabs()
    }

    /**
     * Both views are made visible only after an adapter has been attached.
     */
    private fun showTabs() {
        requireView().findViewById<TabLayout>(R.id.tlMainTabs).show()
        requireView().findViewById<ViewPager>(R.id.vpMainTabs).show()
    }

    private fun bindCompetitionNameObservable(): Disposable {
        return competitionDetailsViewModel.competitionNameSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onBindCompetitionName(it)
            }, {
                onAnyError(it)
            })
    }

    private fun onBindCompetitionName(competitionName: String) {
        setTitle(competitionName)
    }

    private fun bindCompetitionLogoObservable(): Disposable {
        return competitionDetailsViewModel.competitionLogoURLSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onBindCompetitionLogo(it)
            }, {
                onAnyError(it)
            })
    }

    /**
     * The logo view becomes visible only when the logo stream emits a URL.
     */
    private fun onBindCompetitionLogo(logo: String) {
        requireView().findViewById<ImageView>(R.id.imgLogo).visibility = View.VISIBLE
        UiUtils.loadImageWithGlide(logo, R.drawable.bg_white,requireView().findViewById<ImageView>(R.id.imgLogo))
    }
}

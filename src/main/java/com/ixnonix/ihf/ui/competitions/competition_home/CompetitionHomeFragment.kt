/*
 * Shows a competition's home screen: a banner, horizontal carousels of news and media, and today's
 * matches grouped into stages, each section with its own progress, error and "View All" views. It
 * takes its data from five view models through RxJava streams. Work runs on io or computation
 * threads and results arrive on the main thread, and every subscription that is kept goes through
 * addDisposable. A Boolean stream from the matches view model starts and stops live updates for
 * today's matches; the handle is kept in liveUpdateDisposable, disposed in onStop and resubscribed
 * in onStart. Pull to refresh starts three refreshes, and the AR menu item appears only after an
 * availability check passes.
 */
package com.ixnonix.ihf.ui.competitions.competition_home

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.api.ApiErrorHandler
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.matches.CompetitionFixtureResult
import com.ixnonix.ihf.data.models.matches.Match
import com.ixnonix.ihf.data.models.matches.Stages
import com.ixnonix.ihf.data.models.media.MediaModel
import com.ixnonix.ihf.data.models.news.News
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityViewModel
import com.ixnonix.ihf.ui.augmentReality.AugmentRealityViewModelFactory
import com.ixnonix.ihf.ui.base.BasePermissionsFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.matches.MatchesFragment
import com.ixnonix.ihf.ui.matches.MatchesViewModel
import com.ixnonix.ihf.ui.matches.MatchesViewModelFactory
import com.ixnonix.ihf.ui.matches.StagesAdapter
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterFragment
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsFragment
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterFragment
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterViewModel
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterViewModelFactory
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsFragment
import com.ixnonix.ihf.ui.news.news_listing.NewsFragment
import com.ixnonix.ihf.ui.news.news_listing.NewsViewModel
import com.ixnonix.ihf.ui.news.news_listing.NewsViewModelFactory
import com.ixnonix.ihf.utils.Constants
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.Utils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

/**
 * Adapters are created in initViews and view models in initViewModel, both as lateinit fields.
 * bindViewModel, setListeners and the click listeners use both, so they must run after those two
 * steps or an UninitializedPropertyAccessException is thrown.
 */
class CompetitionHomeFragment : BasePermissionsFragment() {
    companion object {
        const val TAG = "CompetitionHomeFragment"

        /**
         * Key passed to checkPermissions and compared in all three permission callbacks; a
         * callback that carries any other key does nothing in this fragment.
         */
        private const val CAMERA_PERMISSIONS_TAG = "CAMERA_PERMISSIONS_TAG"

        /**
         * Stores the logo under "COMPETITION_LOGO_URL", the same key initViewModel reads back, so
         * the two string literals must stay identical. A null logo is stored as null and reaches
         * the factory as null.
         */
        private fun getBundle(competitionLogo: String?): Bundle {
            val bundle = Bundle()
            bundle.putString("COMPETITION_LOGO_URL", competitionLogo)
            return bundle
        }


        /**
         * Build this fragment only through this method, so that the arguments bundle holding the
         * logo is present when initViewModel runs.
         */
        fun newInstance(competitionLogo: String?): CompetitionHomeFragment {
            val fragment = CompetitionHomeFragment()
            fragment.arguments = getBundle(competitionLogo)
            return fragment
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_competition_home
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // Without this call the framework never calls onCreateOptionsMenu, so the AR check and the
        // AR menu item would never happen.
        setHasOptionsMenu(true)
    }

    private lateinit var arViewModel: AugmentRealityViewModel

    private lateinit var newsHomeAdapter: CompetitionNewsHomeAdapter
    private lateinit var mediaHomeAdapter: CompetitionMediaCenterHomeAdapter
    private lateinit var stagesHomeAdapter: StagesAdapter

    private lateinit var competitionHomeViewModel: CompetitionHomeViewModel
    private lateinit var mediaViewModel: MediaCenterViewModel
    private lateinit var newsViewModel: NewsViewModel
    private lateinit var matchesViewModel: MatchesViewModel


    /**
     * Null means no live-update subscription is wanted. onStop disposes the handle but leaves it
     * non-null, and that is the signal onStart uses to resubscribe. Only a false value from
     * subscribeToLiveUpdates sets it back to null.
     */
    private var liveUpdateDisposable: Disposable? = null

    /**
     * Each view model is scoped to this fragment with showToolBar = false and screenName =
     * TAG. Every factory casts activity?.application, so this must only run while the fragment is
     * attached; otherwise the cast throws.
     */
    override fun initViewModel(savedInstance: Bundle?) {

        competitionHomeViewModel = ViewModelProviders.of(this,
                CompetitionHomeViewModelFactory(
                        activity?.application as Application,
                        arguments?.getString("COMPETITION_LOGO_URL")
                )).get(CompetitionHomeViewModel::class.java)

        mediaViewModel = ViewModelProviders.of(this,
                MediaCenterViewModelFactory(
                        activity?.application as Application,
                        competitionId = Constants.Network.CURRENT_COMPETITION,
                        showToolBar = false, screenName = TAG
                )).get(MediaCenterViewModel::class.java)

        newsViewModel = ViewModelProviders.of(this,
                NewsViewModelFactory(
                        activity?.application as Application,
                        competitionId = Constants.Network.CURRENT_COMPETITION,
                        showToolBar = false, screenName = TAG
                )
        ).get(NewsViewModel::class.java)

        // null group with showMenuFilter = false configure this shared matches
        // view model for the home section's list of today's matches.
        matchesViewModel = ViewModelProviders.of(this,
                MatchesViewModelFactory(
                        mApplication = activity?.application as Application,
                        groupId = null, groupName = null, showToolBar = false,
                        screenName = TAG, showMenuFilter = false
                )).get(MatchesViewModel::class.java)

        arViewModel = ViewModelProviders.of(this,
                AugmentRealityViewModelFactory(
                        activity?.application as Application,
                        currentCompetition = Constants.Network.CURRENT_COMPETITION, screenName = TAG
                )).get(AugmentRealityViewModel::class.java)

    }

    override fun bindViewModel() {
        // The banner stream comes first, then news, media and matches, each with its list, toast,
        // error-layout and loading streams.
        addDisposable(bindBannerUrl())

        // News
        addDisposable(getNewsList())
        addDisposable(bindNewsErrorToast())
        addDisposable(bindNewsErrorLayoutObservable())
        addDisposable(bindNewsLoadingObservable())

        // Media
        addDisposable(getMediaListData())
        addDisposable(bindMediaErrorToast())
        addDisposable(bindMediaErrorLayoutObservable())
        addDisposable(bindMediaLoadingObservable())
        addDisposable(bindMediaAlbumClick())

        // Matches
        addDisposable(getMatchesList())
        // While a live-update handle still exists from an earlier binding, the on/off stream is
        // not subscribed again, so a second copy cannot start parallel live subscriptions.
        if (liveUpdateDisposable == null) {
            addDisposable(willSubScribeToLiveUpdates())
        }
        addDisposable(bindMatchesErrorToast())
        addDisposable(bindMatchesErrorLayoutObservable())
        addDisposable(bindMatchesLoadingObservable())
        addDisposable(getStagesList())

        // Drives the SwipeRefreshLayout spinner from the combined progress of the three listing
        // view models.
        bindPullToRefreshProgress()

        addDisposable(bindScrollPosition())
    }

    /**
     * Restores the vertical offset that onNestedScrollViewScrolled saved in the view model, so the
     * scroll position returns when the view is rebuilt.
     */
    private fun bindScrollPosition(): Disposable {
        return competitionHomeViewModel.getScrollPosition()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread because of observeOn; scrolling the view from the
                    // computation thread would touch views off the UI thread.
                    onBindScrollPositionSuccess(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindBannerUrl(): Disposable {
        return competitionHomeViewModel.getBannerUrl()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadBanner(it)
                }, {
                    onAnyError(it)
                })
    }

    /**
     * Only the camera request opens the AR app, using the current competition id.
     */
    override fun onPermissionGranted(permission: String) {
        if (permission == CAMERA_PERMISSIONS_TAG)
            Utils.openARApp(getMContext(), Constants.Network.CURRENT_COMPETITION)
    }

    /**
     * The user blocked future prompts, so the toast points them to the app settings instead of
     * asking again.
     */
    override fun onNeverAskAgainChecked(permission: String) {
        if (permission == CAMERA_PERMISSIONS_TAG)
            showToast(getString(R.string.go_to_app_setting_for_camera))
    }

    override fun onPermissionDenied(permission: String) {
        if (permission == CAMERA_PERMISSIONS_TAG)
            showToast(getString(R.string.camera_permission_denied))
    }

    /**
     * x is always 0; only the vertical offset is restored.
     */
    private fun onBindScrollPositionSuccess(it: Int) {
        (requireView().findViewById<NestedScrollView>(R.id.nscrlCompetitionHome)).scrollTo(0, it)
    }

    /**
     * Each emitted Boolean decides the live-update state: true starts a subscription and false
     * stops the current one.
     */
    private fun willSubScribeToLiveUpdates(): Disposable {
        return matchesViewModel.subscribeToLiveUpdates
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onWillSubscribeToLiveUpdates(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun onWillSubscribeToLiveUpdates(subscribe: Boolean) {
        // Each true value calls subScribeToLiveUpdates, which replaces the handle stored in
        // liveUpdateDisposable with the new subscription.
        if (subscribe)
            addDisposable(subScribeToLiveUpdates())
        else {
            // Disposing and then nulling means that a later onStart finds null and does not bring
            // live updates back.
            liveUpdateDisposable?.dispose()
            liveUpdateDisposable = null
        }
    }

    override fun onStart() {
        super.onStart()
        // run executes only when the handle is non-null, meaning live updates were active before
        // onStop; its receiver is not used, the block just opens a fresh subscription.
        liveUpdateDisposable?.run {
            addDisposable(subScribeToLiveUpdates())
        }
    }

    private fun subScribeToLiveUpdates(): Disposable {
        // No schedulers and no callbacks are attached, so the stream runs on whatever thread the
        // view model's stream uses and its values are ignored here.
        liveUpdateDisposable = matchesViewModel.getLiveUpdatesForTodayMatches()
                .subscribe()

        // The field was assigned on the line above, so !! throws only if another thread clears it
        // in between.
        return liveUpdateDisposable!!
    }

    override fun onStop() {
        super.onStop()
        // The handle is disposed but kept, so onStart can tell that live updates should resume.
        // In-flight match requests are also cancelled through the view model.
        liveUpdateDisposable?.dispose()
        matchesViewModel.cancelHttpRequests()
    }

    /**
     * The check runs on io and delivers its Boolean on the main thread, where onCreateOptionsMenu
     * changes the menu.
     */
    private fun checkArAvailabilitySingle(): Single<Boolean> {
        return arViewModel.checkArAvailability()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun bindPullToRefreshProgress(): Disposable {
        // zip pairs the nth emission of each of the three streams and emits only when all three
        // have produced their nth value. Example: media true, news true, matches false gives
        // false, so the spinner stops. The lambda's parameter names do not follow the source
        // order, but && gives the same result in any order.
        return Observable.zip(
                mediaViewModel.mPullToRefreshProgressObservable,
                newsViewModel.mPullToRefreshProgressObservable,
                matchesViewModel.mPullToRefreshProgressObservable,
                Function3<Boolean, Boolean, Boolean, Boolean> { newsPullRef, mediaPullRef, matchesPullToRefresh ->
                    newsPullRef && mediaPullRef && matchesPullToRefresh
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handlePullRefreshVisibility(it)

                }, {
                    onAnyError(it)
                })
    }

    private fun handlePullRefreshVisibility(it: Boolean) {
        // true shows the refresh spinner and false hides it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.competitionRefreshLayout).isRefreshing = it
    }

    private fun loadBanner(url: String?) {
        val imgBanner = requireView().findViewById<ImageView>(R.id.imgCompetitionBanner)
        // The place_holder drawable is passed together with the possibly null url.
        UiUtils.loadImage(url, R.drawable.place_holder, imgBanner)
    }

    private fun getNewsList(): Disposable {
        return newsViewModel.getNewsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleNewsListStatus(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun handleNewsListStatus(status: Status<PagingApiResponse<ArrayList<News>>>) {
        // Only SUCCESS binds the list; every other status code, IDLE included, goes to
        // handleUnSuccessStatus.
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                // If data or result is null, !! throws inside onNext. RxJava's lambda observer
                // then disposes this subscription and passes the exception to onAnyError, so no
                // further news statuses arrive.
                bindNewsList(status.data?.result!!)
            }
            else -> {
                // Hides the news "View All" link and fills layoutNewsError according to the status
                // code.
                handleUnSuccessStatus(requireView().findViewById(R.id.layoutNewsError), status)
            }
        }
    }

    /**
     * Each of the five view models is told the view is gone, since they outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        competitionHomeViewModel.onViewDestroy()
        arViewModel.onViewDestroy()
        mediaViewModel.onViewDestroy()
        newsViewModel.onViewDestroy()
        matchesViewModel.onViewDestroy()
    }

    private fun bindNewsErrorToast(): Disposable {
        return newsViewModel.mToastMessageObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showToast(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindNewsErrorLayoutObservable(): Disposable {
        return newsViewModel.mErrorObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // true makes the news error layout VISIBLE and false makes it GONE.
                    handleErrorLayout(requireView().findViewById(R.id.layoutNewsError), it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindNewsLoadingObservable(): Disposable {
        return newsViewModel.mLoadingObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The Boolean from mLoadingObservable is passed to showProgress to drive the
                    // news progress bar.
                    showProgress(requireView().findViewById(R.id.prNews), it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindNewsList(newslist: ArrayList<News>) {
        // The link is made visible again on success after an earlier error hid it in
        // handleUnSuccessStatus.
        requireView().findViewById<TextView>(R.id.tvViewAllNews).visibility = View.VISIBLE
        newsHomeAdapter.insertAllWithClear(newslist)
    }

    private fun getMediaListData(): Disposable {
        return mediaViewModel.getMediaCenterList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleMediaListStatus(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun handleMediaListStatus(status: Status<PagingApiResponse<ArrayList<MediaModel>>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                // Same non-null requirement as the news branch: a SUCCESS with null data or result
                // ends this subscription through onAnyError.
                bindMediaList(status.data?.result!!)
            }
            else -> {
                handleUnSuccessStatus(requireView().findViewById(R.id.layoutErrorMedia), status)
            }
        }
    }

    private fun bindMediaErrorToast(): Disposable {
        return mediaViewModel.mToastMessageObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showToast(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindMediaErrorLayoutObservable(): Disposable {
        return mediaViewModel.mErrorObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The media error layout follows the same VISIBLE/GONE rule as the news one.
                    handleErrorLayout(requireView().findViewById(R.id.layoutErrorMedia), it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindMediaLoadingObservable(): Disposable {
        return mediaViewModel.mLoadingObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showProgress(requireView().findViewById(R.id.prMedia), it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindMediaList(mediaList: ArrayList<MediaModel>) {
        // The "View All" media link becomes visible only once a media list has loaded.
        requireView().findViewById<TextView>(R.id.tvViewAllMedia).visibility = View.VISIBLE
        mediaHomeAdapter.insertAllWithClear(mediaList)
    }

    /**
     * Unlike the other bindings, no schedulers are applied, so both callbacks run on whatever
     * thread mediaDataObservable emits on; navigating from there needs that to be the main thread.
     */
    private fun bindMediaAlbumClick(): Disposable {
        return mediaViewModel.mediaDataObservable
                .subscribe({
                    handleMediaAlbumClickStatus(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun handleMediaAlbumClickStatus(it: Status<String>) {
        // Only SUCCESS navigates, and then it needs non-null data; every other status, including
        // errors, is ignored without any feedback.
        if (it.statusCode == StatusCode.SUCCESS) {
            MediaDetailsFragment.openFragment(view, it.data!!)
        }
    }

    private fun getMatchesList(): Disposable {
        return matchesViewModel.getTodayMatches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleMatchesListStatus(it)
                }, {
                    onAnyError(it)
                })
    }

    /**
     * Matches rows come through stagesListObservable in getStagesList, so this handler deals only
     * with failures.
     */
    private fun handleMatchesListStatus(status: Status<ApiResponse<ArrayList<CompetitionFixtureResult>>>) {
        when (status.statusCode) {
            // Intentionally empty: on success the stage list arrives on its own stream and
            // bindMatchesList shows it.
            StatusCode.SUCCESS -> {

            }
            else -> {
                // Any other status hides the matches "View All" link and fills the matches error
                // layout.
                handleUnSuccessStatus(requireView().findViewById(R.id.layoutMatchesError), status)

            }
        }
    }

    private fun bindMatchesErrorToast(): Disposable {
        return matchesViewModel.mToastMessageObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showToast(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindMatchesErrorLayoutObservable(): Disposable {
        return matchesViewModel.errorObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // errorType decides whether the "no matches today" layout or the general
                    // matches error layout is toggled.
                    handleMatchesErrorLayout(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindMatchesLoadingObservable(): Disposable {
        return matchesViewModel.mLoadingObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showProgress(requireView().findViewById(R.id.prMatches), it)
                }, {
                    onAnyError(it)
                })
    }

    private fun getStagesList(): Disposable {
        // Supplies the grouped stages that fill the today's matches list; an error ends this
        // stream through onAnyError.
        return matchesViewModel.stagesListObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bindMatchesList(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun bindMatchesList(list: ArrayList<Stages>) {
        // The "View All" matches link is shown when stages arrive and hidden again by
        // handleUnSuccessStatus.
        requireView().findViewById<TextView>(R.id.tvViewAllMatches).visibility = View.VISIBLE
        stagesHomeAdapter.insertAllWithClear(list)
    }

    private fun handleMatchesErrorLayout(it: ApiErrorHandler) {
        // Only the exact string "NO_MATCHES_TODAY" picks layoutMatchesNoData; for example, an
        // errorType of "SERVER" or any other value toggles layoutMatchesError. The other layout is
        // not changed.
        when (it.errorType) {
            "NO_MATCHES_TODAY" -> {
                handleErrorLayout(requireView().findViewById(R.id.layoutMatchesNoData), it.shouldShow)
            }
            else -> {
                handleErrorLayout(requireView().findViewById(R.id.layoutMatchesError), it.shouldShow)
            }
        }
    }

    private fun handleErrorLayout(errorLayout: View, show: Boolean) {
        // Whatever this sets, the if below overwrites it at once: the final state is VISIBLE when
        // show is true and GONE otherwise, and GONE gives up the layout's space.
        errorLayout.visibility = View.INVISIBLE

        if (show)
            errorLayout.visibility = View.VISIBLE
        else
            errorLayout.visibility = View.GONE
    }

    /**
     * The three lists are set up before the listeners and bindings use them. Only the news and
     * media error layouts get a transparent background; the matches layouts keep the one from the
     * layout file.
     */
    override fun initViews() {

        initNewsRecyclerView()
        initMediaRecyclerView()
        initMatchesRecyclerView()

        requireView().findViewById<View>(R.id.layoutNewsError).setBackgroundColor(
                ContextCompat.getColor(
                        getMContext(),
                        R.color.transparent
                )
        )
        requireView().findViewById<View>(R.id.layoutErrorMedia).setBackgroundColor(
                ContextCompat.getColor(
                        getMContext(),
                        R.color.transparent
                )
        )
    }

    override fun setListeners() {

        // Opens the full news list for the current competition with a toolbar, tagged with the
        // "COMPETITION_HOME" screen name.
        requireView().findViewById<TextView>(R.id.tvViewAllNews)
                .setOnClickListener {
                    NewsFragment.openFragment(
                            view, competitionId = Constants.Network.CURRENT_COMPETITION,
                            showToolBar = true, extraScreenName = "COMPETITION_HOME"
                    )
                }

        requireView().findViewById<TextView>(R.id.tvViewAllMedia)
                .setOnClickListener {
                    MediaCenterFragment.openFragment(view, competitionID = Constants.Network.CURRENT_COMPETITION)
                }

        // The schedules and matches "View All" links both open the same full MatchesFragment.
        requireView().findViewById<TextView>(R.id.tvViewAllSchedules)
                .setOnClickListener {
                    MatchesFragment.openFragment(view, showToolBar = true, screenName = TAG)

                }

        requireView().findViewById<TextView>(R.id.tvViewAllMatches)
                .setOnClickListener {
                    MatchesFragment.openFragment(view, showToolBar = true, screenName = TAG)

                }

        // Every vertical scroll is saved in the view model, which is where bindScrollPosition
        // reads the offset it restores.
        requireView().findViewById<NestedScrollView>(R.id.nscrlCompetitionHome)
                .setOnScrollChangeListener { v, _, scrollY, _, _ ->
                    onNestedScrollViewScrolled(v, scrollY)
                }

        requireView().findViewById<SwipeRefreshLayout>(R.id.competitionRefreshLayout)
                .setOnRefreshListener {
                    onRefreshHomeTab()
                }
    }


    private fun onNestedScrollViewScrolled(v: View, scrollY: Int) {
        competitionHomeViewModel.scrollPosition = scrollY
    }

    private fun initNewsRecyclerView() {
        // News and media scroll horizontally; the matches list uses LinearLayoutManager's default
        // vertical direction.
        requireView().findViewById<RecyclerView>(R.id.rvNews).layoutManager =
                LinearLayoutManager(getMContext(), RecyclerView.HORIZONTAL, false)
        newsHomeAdapter = CompetitionNewsHomeAdapter(getMContext(), ArrayList(), onNewsItemClick())
        requireView().findViewById<RecyclerView>(R.id.rvNews).adapter = newsHomeAdapter
    }

    private fun initMediaRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvMediaCenter).layoutManager =
                LinearLayoutManager(getMContext(), RecyclerView.HORIZONTAL, false)

        mediaHomeAdapter = CompetitionMediaCenterHomeAdapter(getMContext(), ArrayList(), onMediaItemClick())
        requireView().findViewById<RecyclerView>(R.id.rvMediaCenter).adapter = mediaHomeAdapter
    }

    private fun initMatchesRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvTodayMatches).layoutManager =
                LinearLayoutManager(getMContext())
        stagesHomeAdapter = StagesAdapter(getMContext(), ArrayList(), onMatchItemClick())
        requireView().findViewById<RecyclerView>(R.id.rvTodayMatches).adapter = stagesHomeAdapter
    }

    /**
     * The menu is built asynchronously: nothing is inflated until the AR check answers on the main
     * thread. setMenuVisibility hides this fragment's menu when AR is unavailable. When it is
     * available, menu.clear() removes existing items before R.menu.main is inflated, so a repeated
     * call does not add duplicate items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        addDisposable(
                checkArAvailabilitySingle().subscribe({
                    setMenuVisibility(it)
                    if (it) {
                        menu.clear()
                        super.onCreateOptionsMenu(menu, inflater)
                        inflater.inflate(R.menu.main, menu)
                    }
                }, {
                    onAnyError(it)
                }))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the AR item is handled here; checkPermissions asks for CAMERA, and the answer comes
        // back through onPermissionGranted, onPermissionDenied or onNeverAskAgainChecked.
        return if (item.itemId == R.id.menuAR) {
            checkPermissions(getMContext(), CAMERA_PERMISSIONS_TAG, getString(R.string.app_camera_rational_message),
                    Manifest.permission.CAMERA)
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * First hides the "View All" link that belongs to the given error layout; both matches layouts
     * hide the same link, and an unknown layout id hides nothing. Then the status code chooses
     * what the layout shows: IDLE leaves it as it is, SERVER_ERROR shows serverMessage instead of
     * message, and ERROR or any code not listed shows the general error.
     */
    private fun <T> handleUnSuccessStatus(layoutError: View, status: Status<T>) {
        when (layoutError.id) {
            R.id.layoutNewsError -> {
                requireView().findViewById<TextView>(R.id.tvViewAllNews).visibility = View.GONE
            }

            R.id.layoutErrorMedia -> {
                requireView().findViewById<TextView>(R.id.tvViewAllMedia).visibility = View.GONE
            }

            R.id.layoutMatchesNoData -> {
                requireView().findViewById<TextView>(R.id.tvViewAllMatches).visibility = View.GONE
            }

            R.id.layoutMatchesError -> {
                requireView().findViewById<TextView>(R.id.tvViewAllMatches).visibility = View.GONE
            }
        }

        when (status.statusCode) {
            StatusCode.IDLE -> {
            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(layoutError, message = status.message, subMessage = status.subMessage)
            }
            StatusCode.SERVER_ERROR -> {
                showServerError(layoutError, message = status.serverMessage, subMessage = status.subMessage)
            }
            StatusCode.NO_DATA -> {
                showNodataError(layoutError, message = status.message, subMessage = status.subMessage)

            }
            StatusCode.ERROR -> {
                showGeneralError(layoutError, message = status.message, subMessage = status.subMessage)
            }
            else -> {
                showGeneralError(layoutError, message = status.message, subMessage = status.subMessage)
            }
        }
    }


    /**
     * The click only informs the view model; navigation to the album happens later, when
     * bindMediaAlbumClick receives a SUCCESS status.
     */
    private fun onMediaItemClick() = object : OnListItemClickListener<MediaModel> {
        override fun onItemClicked(view: View?, model: MediaModel) {
            mediaViewModel.onMediaAlbumClicked(model)
        }
    }

    private fun onNewsItemClick() = object : OnListItemClickListener<News> {
        override fun onItemClicked(view: View?, model: News) {
            addDisposable(onNewsItemClicked(model))
        }
    }

    /**
     * The view model turns the clicked item into a news id on io, and the details screen opens on
     * the main thread.
     */
    private fun onNewsItemClicked(news: News): Disposable {
        return newsViewModel.onNewsItemClicked(news)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onNewsClickSuccess(it)

                }, {
                    onAnyError(it)
                })
    }

    private fun onNewsClickSuccess(newsId: Int) {
        NewsDetailsFragment.openFragment(view, newsId)
    }

    private fun onMatchItemClick() = object : OnListItemClickListener<Match> {
        override fun onItemClicked(view: View?, model: Match) {
            addDisposable(onMatchClick(model))
        }
    }

    private fun onMatchClick(match: Match): Disposable {
        // The view model maps the match to the String id handed to MatchCenterFragment; the
        // mapping runs on computation and navigation on the main thread.
        return matchesViewModel.onMatchClick(match)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onMatchClickSuccess(it)

                }, {
                    onAnyError(it)
                })
    }

    private fun onMatchClickSuccess(it: String) {
        MatchCenterFragment.openFragment(view, it)
    }

    /**
     * The three refreshes start independently and in this order; none waits for another to finish.
     */
    private fun onRefreshHomeTab() {
        onRefreshMediaListing()
        onRefreshNewsListing()
        onRefreshTodayMatches()
    }

    private fun onRefreshMediaListing() {
        // The values these refresh calls emit are ignored here; the screen is updated only by the
        // streams subscribed in bindViewModel.
        addDisposable(mediaViewModel.refreshMediaCenter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
    }

    private fun onRefreshNewsListing() {
        // The news refresh is fired the same way: values ignored, disposable kept through
        // addDisposable.
        addDisposable(newsViewModel.refreshNewsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
    }

    private fun onRefreshTodayMatches() {
        // Refreshes today's matches; the result reaches the list and error views only through the
        // streams subscribed in bindViewModel.
        addDisposable(matchesViewModel.refreshTodayMatches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
    }
}

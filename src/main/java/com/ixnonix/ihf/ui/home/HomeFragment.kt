/*
 * Builds the home tab, a scrolling screen with a banner image, horizontal carousels of news, media
 * albums and upcoming competitions, and tiles that open the camera filter or two other apps. Three
 * view models (news, media centre and home) each expose RxJava streams for list status, toasts,
 * error flags and loading flags; bindViewModel subscribes to all of them on the io scheduler and
 * handles the results on the main thread. Each subscription goes through addDisposable, so the
 * base fragment owns their lifetime. The adapters are lateinit and are created in initViews, so
 * initViews must run before any list success reaches the bind methods. Pull to refresh asks every
 * view model to reload, and the refresh indicator follows a zip of their progress streams.
 */
package com.ixnonix.ihf.ui.home

import android.Manifest
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.home.BannerImage
import com.ixnonix.ihf.data.models.media.MediaModel
import com.ixnonix.ihf.data.models.news.News
import com.ixnonix.ihf.ui.base.BasePermissionWithToolBarFragment
import com.ixnonix.ihf.ui.base.IBaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.competitions.CompetitionsMainAdapter
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment
import com.ixnonix.ihf.ui.competitions.competition_home.CompetitionMediaCenterHomeAdapter
import com.ixnonix.ihf.ui.competitions.competition_home.CompetitionNewsHomeAdapter
import com.ixnonix.ihf.ui.media.media_details.MediaDetailsFragment
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterFragment
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterViewModel
import com.ixnonix.ihf.ui.media.media_listing.MediaCenterViewModelFactory
import com.ixnonix.ihf.ui.news.news_details.NewsDetailsFragment
import com.ixnonix.ihf.ui.news.news_listing.NewsFragment
import com.ixnonix.ihf.ui.news.news_listing.NewsViewModel
import com.ixnonix.ihf.ui.news.news_listing.NewsViewModelFactory
import com.ixnonix.ihf.ui.tutorials.TutorialsActivity
import com.ixnonix.ihf.utils.Constants
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

/**
 * Gets mContext, addDisposable, showToast, showProgress, the error-layout helpers and
 * checkPermissions from BasePermissionWithToolBarFragment, which also calls back
 * onPermissionGranted, onPermissionDenied and onNeverAskAgainChecked with the tag given to
 * checkPermissions.
 */
class HomeFragment : BasePermissionWithToolBarFragment(), IBaseFragment {

    /**
     * Scoped to this fragment through ViewModelProviders.of(this, ...), so it lives as long as the
     * fragment's ViewModel store, not the view.
     */
    private lateinit var newsViewModel: NewsViewModel

    /**
     * Created in initNewsRecyclerView; reading it before initViews has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var newsHomeAdapter: CompetitionNewsHomeAdapter

    private lateinit var mediaViewModel: MediaCenterViewModel

    private lateinit var mediaHomeAdapter: CompetitionMediaCenterHomeAdapter

    private lateinit var competitionsHomeAdapter: CompetitionsMainAdapter

    private lateinit var homeViewModel: HomeViewModel

    companion object {
        /**
         * Also passed as screenName to the news and media view model factories.
         */
        const val TAG = "HomeFragment"
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_home
    }

    /**
     * Runs once the host activity is available: enables the options menu, shows the logo in the
     * toolbar, installs the toolbar and then asks for notification permission.
     */
    override fun onActivityReady(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        requireView().findViewById<ImageView>(R.id.imgLogo).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.imgLogo).setImageResource(R.drawable.ic_logo)

        setToolBar(requireView().findViewById<Toolbar>(R.id.toolBar))

        requestNotificationPermission()
    }

    private fun requestNotificationPermission() {
        try {
            // POST_NOTIFICATIONS only exists from API 33, one level above S_V2 (32); for example,
            // a device on API 32 skips the request and one on API 33 shows it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                // The tag string is what the permission callbacks compare against, so it must
                // match the literal used in onPermissionGranted.
                checkPermissions(
                    mContext,
                    "NOTIFICATION_FILTER_PERMISSIONS_TAG",
                    getString(R.string.appRequestPermissionNotificationFilter),
                    Manifest.permission.POST_NOTIFICATIONS
                )
            }
        } catch (e: Exception) {
            // A failure while asking for the permission is only printed, so the home tab still
            // opens.
            e.printStackTrace()
        }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {

        // The cast needs the fragment to be attached; with a null activity the cast of null to
        // Application throws. showToolBar = false because the home screen provides its own
        // toolbar.
        mediaViewModel = ViewModelProviders.of(
            this,
            MediaCenterViewModelFactory(
                activity?.application as Application,
                showToolBar = false,
                screenName = TAG
            )
        ).get(MediaCenterViewModel::class.java)

        newsViewModel = ViewModelProviders.of(
            this,
            NewsViewModelFactory(
                activity?.application as Application,
                showToolBar = false,
                screenName = TAG
            )
        ).get(NewsViewModel::class.java)
        // The home view model supplies the banner, the competitions list, competition clicks and
        // its own pull-to-refresh progress.
        homeViewModel = ViewModelProviders.of(
            this,
            HomeViewModelFactory(activity?.application as Application)
        ).get(HomeViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items already in the menu, so the home tab ends up with the help
        // item plus whatever the superclass adds.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the help click; any other item goes to the default handling.
        return if (item.itemId == R.id.menuHelp) {
            TutorialsActivity.startActivity(mContext)
            true
        } else
            super.onOptionsItemSelected(item)
    }

    /**
     * Each section binds its data stream plus its toast, error-layout and loading streams; media
     * and competitions also bind their click results. Every Disposable is handed to addDisposable
     * so the base class can dispose them together.
     */
    override fun bindViewModel() {

        // news bindings
        addDisposable(getNewsList())
        addDisposable(bindNewsErrorToast())
        addDisposable(bindNewsErrorLayoutObservable())
        addDisposable(bindNewsLoadingObservable())

        // media-center bindings
        addDisposable(getMediaListData())
        addDisposable(bindMediaErrorToast())
        addDisposable(bindMediaErrorLayoutObservable())
        addDisposable(bindMediaLoadingObservable())
        addDisposable(bindMediaAlbumClick())

        //competitions bindings
        addDisposable(getCompetitionsList())
        addDisposable(bindCompetitionsErrorToast())
        addDisposable(bindCompetitionsErrorLayoutObservable())
        addDisposable(bindCompetitionsLoadingObservable())
        addDisposable(bindCompetitionsItemClick())

        //home banner
        addDisposable(getHomeBanner())

        // pull to refresh network call status
        addDisposable(bindPullToRefreshProgress())
    }

    /**
     * Banner results and stream errors both come back on the main thread; errors go to onAnyError.
     */
    private fun getHomeBanner(): Disposable {
        return homeViewModel.getBannerImage()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleBannerImage(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun handleBannerImage(it: Status<ApiResponse<BannerImage>>) {
        // Only SUCCESS loads an image; every other status leaves the banner as it is. A null URL
        // still passes news_home_holder as the placeholder to the Glide helper.
        when (it.statusCode) {
            StatusCode.SUCCESS -> {

                val imgUrl = it.data?.result?.imgUrl
                UiUtils.loadImageWithGlide(
                    imgUrl,
                    R.drawable.news_home_holder,
                    requireView().findViewById(R.id.ivHomeBanner)
                )
            }
            else -> {

            }
        }
    }

    /**
     * Zips the pull to refresh progress of the media, news and home view models, so it emits
     * only once each of them has emitted, and shows the refresh indicator only when all three
     * values are true.
     * */
    private fun bindPullToRefreshProgress(): Disposable {
        // zip pairs the n-th value of each source, so one slow source holds back the result. For
        // example, media true, news true and home false gives false, which hides the indicator.
        return Observable.zip(
            mediaViewModel.mPullToRefreshProgressObservable,
            newsViewModel.mPullToRefreshProgressObservable,
            homeViewModel.mPullToRefreshProgressObservable,
            Function3 { newsPullRefresh: Boolean, mediaPullRefresh: Boolean, homePullRefresh: Boolean ->
                return@Function3 newsPullRefresh && mediaPullRefresh && homePullRefresh
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handlePullRefreshVisibility(it) },
                { onAnyError(it) }
            )
    }

    /**
     * This method sets the pull to refresh to true or false based on the input.
     * */
    private fun handlePullRefreshVisibility(it: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.homePullRefresh).isRefreshing = it
    }

    private fun getNewsList(): Disposable {
        return newsViewModel.getNewsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleNewsListStatus(it) },
                {
                    onAnyError(it)
                }
            )
    }

    /**
     * Part of IBaseFragment; fullScroll(View.FOCUS_UP) moves the outer NestedScrollView back to
     * its top.
     */
    override fun scrollToTop() {
        requireView().findViewById<NestedScrollView>(R.id.nscrlMain).fullScroll(View.FOCUS_UP)
    }

    private fun handleNewsListStatus(it: Status<PagingApiResponse<ArrayList<News>>>) {
        when (it.statusCode) {

            // Scenario - When the data fetch operation is successfully completed.
            StatusCode.SUCCESS -> {

                // The !! throws if a SUCCESS status has no data or result. RxJava passes an
                // exception thrown in the onNext lambda to the error callback, onAnyError, and
                // that ends this news subscription.
                bindNewsList(it.data?.result!!)
            }

            // Scenario - When the fetch operation has some problem and the error response is handled
            else -> {
                // Covers every non-success code, IDLE included; for IDLE handleUnSuccessStatus
                // only hides the news "view all" label.
                handleUnSuccessStatus(
                    requireView().findViewById<View>(R.id.layoutNewsError),
                    it
                )
            }
        }
    }

    private fun bindNewsErrorToast(): Disposable {
        return newsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showToast(it)
                },
                { onAnyError(it) }
            )
    }

    /**
     * This method shows or hides the news error layout as the news view model reports errors.
     * */
    private fun bindNewsErrorLayoutObservable(): Disposable {
        // The view model emits true to show layoutNewsError and false to hide it.
        return newsViewModel.mErrorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleErrorLayout(
                        requireView().findViewById(R.id.layoutNewsError),
                        it
                    )
                },
                { onAnyError(it) }
            )
    }

    /**
     * This method binds the ui for the loading state of the network of the news call.
     * */
    private fun bindNewsLoadingObservable(): Disposable {
        // Each loading flag toggles the prNews progress view.
        return newsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showProgress(requireView().findViewById(R.id.prNews), it) },
                { onAnyError(it) }
            )
    }

    /**
     * The "view all" label is shown only once data has arrived, because handleUnSuccessStatus
     * hides it on failure; insertAllWithClear replaces the carousel contents instead of appending.
     */
    private fun bindNewsList(newsList: ArrayList<News>) {

        requireView().findViewById<TextView>(R.id.tvViewAllNews).visibility = View.VISIBLE
        newsHomeAdapter.insertAllWithClear(newsList)
    }

    /**
     * The view model turns the clicked item into a news id, and that id drives the navigation in
     * onNewsClickedSuccess.
     */
    private fun onNewsItemClicked(model: News): Disposable {
        return newsViewModel.onNewsItemClicked(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onNewsClickedSuccess(it) },
                { onAnyError(it) }
            )
    }

    private fun onNewsClickedSuccess(newsId: Int?) {
        // A null id makes the !! throw, and the exception goes to onAnyError, so no details screen
        // opens.
        NewsDetailsFragment.openFragment(requireView(), newsId!!)
    }

    private fun getCompetitionsList(): Disposable {
        // The competitions list comes from the home view model, not from a dedicated competitions
        // view model.
        return homeViewModel.getCompetitionsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleCompetitionsListStatus(it) },
                {
                    onAnyError(it)
                }
            )
    }

    private fun handleCompetitionsListStatus(it: Status<ApiResponse<ArrayList<Competition>>>) {
        when (it.statusCode) {
            StatusCode.SUCCESS -> {

                // As with news, a SUCCESS without a result throws here, and the exception ends
                // this subscription through onAnyError.
                bindCompetitionsList(it.data?.result!!)
            }
            else -> {
                // layoutCompetitionsError matches neither id branch in handleUnSuccessStatus, so
                // layoutAllCompetitions keeps its visibility on failure.
                handleUnSuccessStatus(
                    requireView().findViewById<View>(R.id.layoutCompetitionsError),
                    it
                )
            }
        }
    }

    private fun bindCompetitionsErrorToast(): Disposable {
        return homeViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showToast(it)
                },
                { onAnyError(it) }
            )
    }

    private fun bindCompetitionsErrorLayoutObservable(): Disposable {
        return homeViewModel.mErrorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleErrorLayout(
                        requireView().findViewById(R.id.layoutCompetitionsError),
                        it
                    )
                },
                { onAnyError(it) }
            )
    }


    private fun bindCompetitionsLoadingObservable(): Disposable {
        return homeViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showProgress(requireView().findViewById(R.id.prCompetition), it) },
                { onAnyError(it) }
            )
    }

    private fun bindCompetitionsList(competitionList: ArrayList<Competition>) {
        // The competitions container becomes visible only after a successful load.
        requireView().findViewById<LinearLayout>(R.id.layoutAllCompetitions).visibility =
            View.VISIBLE
        competitionsHomeAdapter.insertAllWithClear(competitionList)
    }

    private fun bindCompetitionsItemClick(): Disposable {
        // The home view model emits a pair for each competition click: a flag choosing the browser
        // or the in-app screen, and the clicked competition.
        return homeViewModel.competitionDetailsObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onCompetitionRedirect(it) },
                {
                    onAnyError(it)
                }
            )
    }

    private fun onCompetitionRedirect(openCompetition: Pair<Boolean, Competition>) {

        // true opens competitionUrl in the browser, and the !! throws if that URL is null. false
        // opens the in-app details screen with the competition's logo and name.
        if (openCompetition.first) {
            Utils.openURLInBrowser(
                mContext,
                openCompetition.second.competitionUrl!!
            )
        } else
            CompetitionDetailsFragment.openFragment(
                requireView(),
                openCompetition.second.competitionLogo,
                openCompetition.second.competitionName
            )
    }

    private fun getMediaListData(): Disposable {
        return mediaViewModel.getMediaCenterList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleMediaListStatus(it) },
                { onAnyError(it) }
            )
    }

    private fun handleMediaListStatus(it: Status<PagingApiResponse<ArrayList<MediaModel>>>) {
        when (it.statusCode) {

            // Scenario - When the data fetch operation is successfully completed.
            StatusCode.SUCCESS -> {
                // Same !! rule as the other lists: a SUCCESS without a result ends the media
                // subscription through onAnyError.
                bindMediaList(
                    it.data?.result!!
                )
            }

            // Scenario - When the fetch operation has some problem and the error response is handled
            else -> {
                // The media branch of handleUnSuccessStatus hides tvViewAllMedia before showing
                // the error.
                handleUnSuccessStatus(
                    requireView().findViewById<View>(R.id.layoutErrorMedia),
                    it
                )
            }
        }
    }

    private fun bindMediaErrorToast(): Disposable {
        return mediaViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showToast(it)
                },
                { onAnyError(it) }
            )
    }

    private fun bindMediaErrorLayoutObservable(): Disposable {
        return mediaViewModel.mErrorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleErrorLayout(
                        requireView().findViewById(R.id.layoutErrorMedia),
                        it
                    )
                },
                { onAnyError(it) }
            )
    }

    private fun bindMediaLoadingObservable(): Disposable {
        return mediaViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showProgress(requireView().findViewById(R.id.prMedia), it) },
                { onAnyError(it) }
            )
    }

    /**
     * Mirrors bindNewsList: the label becomes visible and the adapter contents are replaced.
     */
    private fun bindMediaList(mediaList: ArrayList<MediaModel>) {

        requireView().findViewById<TextView>(R.id.tvViewAllMedia).visibility = View.VISIBLE
        mediaHomeAdapter.insertAllWithClear(mediaList)
    }

    private fun bindMediaAlbumClick(): Disposable {
        // No schedulers are set here, so the handler runs on whichever thread mediaDataObservable
        // emits on.
        return mediaViewModel.mediaDataObservable
            .subscribe(
                { handleMediaAlbumClickStatus(it) },
                { onAnyError(it) }
            )
    }

    private fun handleMediaAlbumClickStatus(it: Status<String>) {
        // A SUCCESS carries the album identifier string used to open MediaDetailsFragment, and the
        // !! throws if it is null; other statuses are ignored.
        when (it.statusCode) {

            // Scenario - When the data fetch operation is successfully completed.
            StatusCode.SUCCESS -> {
                MediaDetailsFragment.openFragment(requireView(), it.data!!)
            }
            else -> {
            }
        }
    }

    /**
     * This function sets the visibility of the passed layout based on the error.
     * */
    private fun handleErrorLayout(errorLayout: View, error: Boolean) {

        // GONE rather than INVISIBLE, so a hidden error layout takes no space in the scroll
        // content.
        if (error) {
            errorLayout.visibility = View.VISIBLE
        } else {
            errorLayout.visibility = View.GONE
        }
    }

    /**
     * The adapters must exist before bindViewModel delivers data, because the bind methods use the
     * lateinit adapters directly.
     */
    override fun initViews() {
        initNewsRecyclerView()
        initMediaRecyclerView()
        initCompetitionsRecyclerView()

        // Only the news and media error layouts get a transparent background; the competitions
        // error layout keeps the background set in its XML.
        requireView().findViewById<View>(R.id.layoutNewsError)
            .setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
        requireView().findViewById<View>(R.id.layoutErrorMedia)
            .setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
    }

    override fun setListeners() {
        requireView().findViewById<TextView>(R.id.tvViewAllNews).setOnClickListener {
            // The current competition is reset first, so the full news list opened with
            // CURRENT_COMPETITION is not tied to a competition chosen earlier.
            homeViewModel.resetCurrentCompetition()
            NewsFragment.openFragment(
                requireView(),
                Constants.Network.CURRENT_COMPETITION,
                showToolBar = true,
                extraScreenName = "HOME"
            )
        }
        requireView().findViewById<TextView>(R.id.tvViewAllMedia).setOnClickListener {
            homeViewModel.resetCurrentCompetition()
            // Unlike the news list, the media centre opens with showToolBar = false and without
            // extraScreenName.
            MediaCenterFragment.openFragment(
                requireView(),
                competitionID = Constants.Network.CURRENT_COMPETITION,
                showToolBar = false
            )

        }

        // list swipe to refresh listener
        requireView().findViewById<SwipeRefreshLayout>(R.id.homePullRefresh).setOnRefreshListener {
            // One swipe reloads all four sections; the indicator is driven by
            // bindPullToRefreshProgress, not by this listener.
            onRefreshHomeTab()
        }

        requireView().findViewById<ConstraintLayout>(R.id.clCameraFilter).setOnClickListener {
            onClCameraFilterClick()
        }

        requireView().findViewById<ConstraintLayout>(R.id.clBeatTheGoalie).setOnClickListener {
            onClBeatTheGoalieClick()
        }

        requireView().findViewById<ConstraintLayout>(R.id.clIhfEducationCenter)
            .setOnClickListener {
                onClIhfEducationCenterClicked()
            }
    }

    private fun onClBeatTheGoalieClick() {
        // Hands the package name to Utils.redirectToApplication, which decides how to open that
        // app.
        Utils.redirectToApplication(
            mContext,
            "com.ihf.beatthegoalie"
        )
    }

    private fun onClIhfEducationCenterClicked() {
        Utils.redirectToApplication(
            mContext,
            "com.ixnonix.ihfeducation"
        )
    }

    private fun onClCameraFilterClick() {
        // The camera and read-storage permissions are requested together under one tag, and the
        // camera filter opens only through onPermissionGranted.
        checkPermissions(
            mContext,
            "CAMERA_FILTER_PERMISSIONS_TAG",
            getString(R.string.appRequestPermissionCameraFilter),
            Manifest.permission.CAMERA,
            getReadStoragePermission()
        )
    }

    /**
     * A notification grant needs no follow-up, so only the camera tag leads to an action.
     */
    override fun onPermissionGranted(permission: String) {
        if (permission == "CAMERA_FILTER_PERMISSIONS_TAG") {
            Utils.openCameraFilter(mContext)
        } else if (permission == "NOTIFICATION_FILTER_PERMISSIONS_TAG") {
            // Permission Granted
        }

    }

    /**
     * A notification denial is silent here and in onPermissionDenied; only the camera filter shows
     * a toast.
     */
    override fun onNeverAskAgainChecked(permission: String) {
        if (permission == "CAMERA_FILTER_PERMISSIONS_TAG")
            showToast(getString(R.string.go_to_app_setting_camera_filters_permission_denied))
    }

    override fun onPermissionDenied(permission: String) {
        if (permission == "CAMERA_FILTER_PERMISSIONS_TAG")
            showToast(getString(R.string.camera_filters_permission_denied))
    }

    // init news recycler view
    private fun initNewsRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvNews).apply {
            // Each carousel scrolls horizontally, left to right, inside the vertical
            // NestedScrollView.
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // The adapter starts with an empty list, which bindNewsList fills later.
            newsHomeAdapter = CompetitionNewsHomeAdapter(mContext, ArrayList(), onNewsItemClick())
            adapter = newsHomeAdapter
        }
    }

    // init media recycler view
    private fun initMediaRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvMediaCenter).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            mediaHomeAdapter =
                CompetitionMediaCenterHomeAdapter(mContext, ArrayList(), onMediaItemClick())
            adapter = mediaHomeAdapter
        }
    }

    /**
     * Initializes the upcoming competitions recycler view of HomeFragment
     */
    private fun initCompetitionsRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvUpcomingCompetitions).apply {
            // The competitions carousel uses the same horizontal layout as the news and media
            // carousels.
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // isFeaturedHomeComputation is passed so the adapter can lay the card out for the home tab.
            competitionsHomeAdapter = CompetitionsMainAdapter(
                mContext,
                ArrayList(),
                onCompetitionItemClick(),
                isFeaturedHomeComputation = true
            )
            adapter = competitionsHomeAdapter
        }
    }

    /**
     * This function hides the 'view all' label of the failed news or media section and shows
     * the error matching the status in the passed layout.
     * */
    private fun <T> handleUnSuccessStatus(
        layoutError: View,
        status: Status<T>
    ) {
        // Which label is hidden depends on the error layout's id, so the same method serves news
        // and media; any other layout skips this step.
        when (layoutError.id) {
            R.id.layoutErrorMedia -> {
                requireView().findViewById<TextView>(R.id.tvViewAllMedia).visibility = View.GONE
            }
            R.id.layoutNewsError -> {
                requireView().findViewById<TextView>(R.id.tvViewAllNews).visibility = View.GONE
            }
        }
        // Maps each status code to an error presentation in the given layout, using the status
        // messages.
        when (status.statusCode) {
            StatusCode.NO_NETWORK -> showNoNetworkError(
                layoutError,
                message = status.message, subMessage = status.subMessage
            )

            // Server errors show serverMessage, while every other branch shows message.
            StatusCode.SERVER_ERROR -> showServerError(
                layoutError,
                message = status.serverMessage, subMessage = status.subMessage
            )

            StatusCode.NO_DATA -> showNodataError(
                layoutError,
                message = status.message, subMessage = status.subMessage
            )

            StatusCode.ERROR -> showGeneralError(
                layoutError,
                message = status.message, subMessage = status.subMessage
            )

            // IDLE leaves the error layout as it is.
            StatusCode.IDLE -> {
                // do nothing
            }
            else -> showGeneralError(
                layoutError,
                message = status.message, subMessage = status.subMessage
            )
        }
    }

    private fun onMediaItemClick(): OnListItemClickListener<MediaModel> {
        return object : OnListItemClickListener<MediaModel> {
            override fun onItemClicked(view: View?, model: MediaModel) {
                // The click goes only to the view model; its result comes back through
                // mediaDataObservable, which bindMediaAlbumClick subscribes to.
                mediaViewModel.onMediaAlbumClicked(model)
            }
        }
    }

    private fun onNewsItemClick(): OnListItemClickListener<News> {
        return object : OnListItemClickListener<News> {
            override fun onItemClicked(view: View?, model: News) {
                // Each click starts a new subscription, which is added to the base class's
                // disposables.
                addDisposable(onNewsItemClicked(model))
            }
        }
    }

    private fun onCompetitionItemClick(): OnListItemClickListener<Competition> {
        return object : OnListItemClickListener<Competition> {
            override fun onItemClicked(view: View?, model: Competition) {
                // The result of this click comes back through competitionDetailsObservable and is
                // handled by onCompetitionRedirect.
                homeViewModel.onCompetitionItemClicked(model)
            }
        }
    }


    // refresh every section of the home tab
    private fun onRefreshHomeTab() {
        // Starts all four refreshes right away without waiting for each other.
        onRefreshMediaListing()
        onRefreshNewsListing()
        onRefreshCompetitionsList()
        onRefreshHomeBanner()
    }

    private fun onRefreshHomeBanner() {
        // subscribe() is called with no callbacks, so an error from this Completable goes to
        // RxJava's global error handler instead of onAnyError.
        val bannerImageCompletable =
            homeViewModel.getBannerImageCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        addDisposable(bannerImageCompletable)

    }

    private fun onRefreshMediaListing() {
        val mediaRefreshCompletable =
            mediaViewModel.refreshMediaCenter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe()
        addDisposable(mediaRefreshCompletable)
    }

    private fun onRefreshNewsListing() {
        // Same pattern for news: the Completable is subscribed here, and the reloaded list arrives
        // through the stream bound by getNewsList.
        val newsRefreshCompletable = newsViewModel.refreshNewsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe()
        addDisposable(newsRefreshCompletable)
    }

    private fun onRefreshCompetitionsList() {
        val mediaRefreshCompletable =
            homeViewModel.refreshCompetitionsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe()
        addDisposable(mediaRefreshCompletable)
    }
}

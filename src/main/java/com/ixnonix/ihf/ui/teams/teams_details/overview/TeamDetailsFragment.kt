/*
 * Shows one team's details: the team id is passed into a Bundle by newInstance, read back when the
 * view model is built, and each view model stream is then bound to a UI handler. Team info, the
 * player list (shown in a collapsible layout) and a grid of team files each arrive on their own
 * stream and fill their own views. Tapping a file stores its URL in the view model and starts the
 * download only once write permission is granted. Tapping a player asks the view model to check
 * that player, and the result opens the profile screen or shows a toast.
 */
package com.ixnonix.ihf.ui.teams.teams_details.overview

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.data.models.teams.TeamFileModel
import com.ixnonix.ihf.data.models.teams.TeamsDetailsModel
import com.ixnonix.ihf.ui.base.BasePermissionsFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.teams.player.PlayerProfileFragment
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.custom_views.CollapseExpand.CollapseExpandView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_teams_details.*

class TeamDetailsFragment :
    BasePermissionsFragment(),
    OnListItemClickListener<Player>,
    CollapseExpandView.CollapseExpandListener {
    companion object {
        const val TAG = "TeamDetailsFragment"
        const val SPAN_COUNT = 2
        const val COLLAPSED_COUNT = 3

        /**
         * The id is stored under "TEAM_ID", the same key initViewModel reads, so the two must stay
         * in sync; a null id is stored as null and reaches the factory as null.
         */
        fun newInstance(teamId: String?): TeamDetailsFragment {
            val fragment = TeamDetailsFragment()

            val args = Bundle()
            args.putString("TEAM_ID", teamId)

            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var teamDetailsViewModel: TeamDetailsViewModel
    // Stays null until a player list that is not NO_DATA arrives, so onCollapseExpand uses a safe
    // call and does nothing on the adapter before then.
    private var playerExpandAdapter: PlayerExpandAdapter? = null
    private lateinit var teamFileAdapter: TeamFileAdapter

    // Adapter for the team files forwards each tapped file's fileUrl into the permission-gated
    // download path.
    private val onListItemClicked: OnListItemClickListener<TeamFileModel> =
        object : OnListItemClickListener<TeamFileModel> {
            override fun onItemClicked(view: View?, model: TeamFileModel) {
                handleDownloadFiles(model.fileUrl)
            }
        }

    override fun getLayoutID(): Int {
        return R.layout.fragment_teams_details
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {}

    override fun initViews() {
        initTeamFilesRecyclerView()
    }

    override fun setListeners() {
        collapseExpandLayout.setCollapseExpandListener(this)
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The view model is scoped to this fragment through ViewModelProviders, and the factory
        // receives both the application and the team id taken from the arguments.
        teamDetailsViewModel = ViewModelProviders.of(
            this, TeamDetailsViewModelFactory(
                activity?.application,
                arguments?.getString("TEAM_ID")
            )
        ).get(TeamDetailsViewModel::class.java)
    }

    override fun bindViewModel() {
        // Each binding returns a Disposable that is handed to addDisposable; the loading and error
        // bindings are set up before the team details request subscribes.
        addDisposable(bindLoadingObservable())
        addDisposable(bindErrorLayoutObservable())
        addDisposable(getTeamDetails())
        addDisposable(getPlayerList())
        addDisposable(bindDownloadObservable())
        addDisposable(bindErrorToast())
        addDisposable(bindPlayerDataStatus())
        addDisposable(bindPlayersListFiles())
    }

    private fun bindPlayersListFiles(): Disposable {
        // Subscribes on the io scheduler and observes on the main thread, so the adapter is only
        // touched on the UI thread.
        return teamDetailsViewModel.teamFilesObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bindTeamsListFiles(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindTeamsListFiles(list: ArrayList<TeamFileModel>) {
        // teamFileAdapter is lateinit and is created empty in initTeamFilesRecyclerView, so
        // initViews must run before this stream emits or the access throws
        // UninitializedPropertyAccessException.
        teamFileAdapter.insertAll(list)
    }

    private fun bindErrorToast(): Disposable {
        return teamDetailsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showToast(it)
            }, {
                onAnyError(it)
            })
    }

    private fun handleDownloadFiles( fileType: String) {
        // The file is stored first so that the download uses the same file whether
        // checkWritePermission runs the lambda at once or the download starts later from
        // onPermissionGranted.
        teamDetailsViewModel.setCurrentPdfFile(fileType)
        checkWritePermission {
            teamDetailsViewModel.downloadTeamPdfFiles()
        }
    }

    private fun bindPlayerDataStatus(): Disposable {
        return teamDetailsViewModel.playerDataObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handlePlayerDataStatus(it)
            }, {
                onAnyError(it)
            })
    }

    private fun handlePlayerDataStatus(status: Status<String>) {
        // On SUCCESS the data is force-unwrapped with !!, so a success status with null data
        // throws; every other status code gives the same generic toast.
        if (status.statusCode == StatusCode.SUCCESS) {
            PlayerProfileFragment.openFragment(view, status.data!!)
        } else {
            showToast(getString(R.string.someThingWentWrong))
        }
    }

    private fun getTeamDetails(): Disposable {
        return teamDetailsViewModel.getTeamsDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onGetTeamsDetails(response)
            }, {
                onAnyError(it)
            })
    }

    private fun bindLoadingObservable(): Disposable {
        return teamDetailsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(progressbar, it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindErrorLayoutObservable(): Disposable {
        return teamDetailsViewModel.mErrorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showErrorLayout(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindDownloadObservable(): Disposable {
        // Unlike the other bindings, no schedulers are applied here, so handleDownloadStatus runs
        // on whichever thread downloadSubject emits on.
        return teamDetailsViewModel.downloadSubject
            .subscribe({
                handleDownloadStatus(it)
            }, {
                onAnyError(it)
            })
    }

    private fun handleDownloadStatus(it: Boolean) {
        if (it) {
            showToast(getString(R.string.downloading))
        } else {
            showToast(getString(R.string.someThingWentWrong))
        }
    }

    private fun onGetTeamsDetails(it: Status<ApiResponse<TeamsDetailsModel>>) {
        // Each status code renders a different state into errorHolder; only SUCCESS binds data,
        // and it force-unwraps data and result. SERVER_ERROR shows serverMessage with a fixed
        // drawable instead of message, and any unlisted code falls to the general error.
        when (it.statusCode) {
            StatusCode.SUCCESS -> {
                bindTeamDetailsData(it.data?.result!!)
            }

            StatusCode.NO_DATA -> {
                showNodataError(
                    errorHolder,
                    message = it.message, subMessage = it.subMessage
                )
            }

            StatusCode.NO_NETWORK -> {
                showNoNetworkError(
                    errorHolder,
                    message = it.message, subMessage = it.subMessage
                )
            }

            StatusCode.SERVER_ERROR -> {
                showServerError(
                    errorHolder,
                    R.drawable.no_items, it.serverMessage, it.subMessage
                )
            }
            else -> {
                showGeneralError(
                    errorHolder,
                    message = it.message, subMessage = it.subMessage
                )
            }
        }
    }

    private fun getPlayerList(): Disposable {
        return teamDetailsViewModel.playerListSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handlePlayerStatus(it)
            }, {
                onAnyError(it)
            })
    }

    private fun handlePlayerStatus(status: Status<ArrayList<Player>>) {
        // Only NO_DATA shows the empty message inside collapseExpandLayout. Every other status,
        // error codes included, hides that message and builds a new adapter from data!!, so those
        // statuses must carry a non-null list.
        if (status.statusCode == StatusCode.NO_DATA) {
            collapseExpandLayout.showError(
                getString(R.string.no_players),
                R.color.white, R.drawable.no_items
            )
        } else {
            collapseExpandLayout.hideError()
            initCustomCollapseExpandLayout(status.data!!)
        }
    }

    override fun onItemClicked(view: View?, model: Player) {
        // The result does not come back here: it arrives on playerDataObservable and is handled by
        // handlePlayerDataStatus.
        teamDetailsViewModel.validatePlayerData(model)
    }

    private fun bindTeamDetailsData(teamModel: TeamsDetailsModel) {
        // The details layout is made visible only after SUCCESS data arrives. The flag URL is
        // built from teamFlag together with roundedFlag, and the banner and flag go through the
        // Glide loader while the federation logo uses loadImage.
        teamDetailsLayout.visibility = View.VISIBLE
        UiUtils.loadImageWithGlide(
            teamModel.teamImg,
            R.drawable.place_holder,
            imgTeamBanner
        )
        UiUtils.loadImageWithGlide(
            UiUtils.onBindFlagURL(teamModel.teamFlag, teamModel.roundedFlag),
            R.drawable.flag_placeholder,
            imgTeamFlag
        )

        UiUtils.loadImage(
            teamModel.federationLogo,
            R.drawable.flag_placeholder,
            imgFederation
        )

        tvCoachName.text = UiUtils.validateStrings(teamModel.coachName)

        // A null or empty description hides the whole card; otherwise the HTML is loaded into the
        // web view before the card is shown.
        if (teamModel.teamDescription.isNullOrEmpty()) {
            cardDescription.visibility = View.GONE
        } else {
            UiUtils.loadWebViewContent(wvDetails, teamModel.teamDescription)
            cardDescription.visibility = View.VISIBLE
        }
    }

    override fun onPermissionGranted(permission: String) {
        // Only WRITE_EXTERNAL_STORAGE is handled, and any other permission is ignored; the
        // download uses the file stored earlier by handleDownloadFiles.
        when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                teamDetailsViewModel.downloadTeamPdfFiles()
            }
        }
    }

    override fun onNeverAskAgainChecked(permission: String) {
        when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                showToast(getString(R.string.go_to_app_setting))
            }
        }
    }

    override fun onPermissionDenied(permission: String) {
        when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                showToast(getString(R.string.download_permission_denied))
            }
        }
    }

    override fun onDestroyView() {
        // The view model is notified before super.onDestroyView runs.
        teamDetailsViewModel.onViewDestroy()
        super.onDestroyView()
    }

    private fun initCustomCollapseExpandLayout(data: ArrayList<Player>) {
        //init adapter
        playerExpandAdapter =
            PlayerExpandAdapter(
                COLLAPSED_COUNT,
                mContext,
                data,
                this
            )
        collapseExpandLayout.setAdapter(playerExpandAdapter)
    }

    override fun onCollapseExpand(collapseState: Boolean) {
        // The scroll reset runs before the adapter is told about the new state.
        redirectToPlayers(collapseState)
        playerExpandAdapter?.notifyStateChanged(collapseState)
    }

    private fun redirectToPlayers(collapseState: Boolean) {
        if (!collapseState) {
            // Only a false collapseState resets nvTeamDetails to scrollY 0; true leaves the scroll
            // position unchanged.
            nvTeamDetails.scrollY = 0
        }
    }

    private fun initTeamFilesRecyclerView() {
        // The grid uses SPAN_COUNT columns, for example 2 gives two file tiles per row, and the
        // adapter starts with an empty list that bindTeamsListFiles fills later.
        rvTeamsFiles.layoutManager = GridLayoutManager(mContext, SPAN_COUNT)
        teamFileAdapter = TeamFileAdapter(mContext, ArrayList(), onListItemClicked)
        rvTeamsFiles.adapter = teamFileAdapter
    }
}

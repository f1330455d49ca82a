/*
 * Shows the voting screen for one match in three states: a list of players that can be voted for,
 * a list of players already voted for, or a winner card above a list of the other players. The
 * fragment builds its VotingViewModel from the match id in its arguments. In bindViewModel it
 * subscribes to the model's streams on the io scheduler and handles every emission on the main
 * thread, handing each Disposable to addDisposable. A tap on a row's vote label goes to the view
 * model, and each VotingRequest emitted on validatedPlayerObservable is sent with vote. A
 * successful vote fetches the results again and starts a refresh.
 */
package com.ixnonix.ihf.ui.matches.voting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnonix.ihf.R
import com.ixnonix.ihf.R.drawable
import com.ixnonix.ihf.R.string
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.data.models.voting.VotingRequest
import com.ixnonix.ihf.data.models.voting.VotingResponse
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_voting.*
import kotlinx.android.synthetic.main.fragment_voting.view.*

class VotingFragment : BaseFragment(), OnListItemClickListener<Player> {
    // Assigned in initViewModel; the refresh listener and every binding read it, so they must not
    // run before initViewModel.
    private lateinit var votingViewModel: VotingViewModel
    // Holds the players that can be voted for, shown in the fragment's own rvPlayersVoting; this
    // fragment is its click listener.
    private var availableAdapter: AvailableVotingAdapter? = null
    // Holds the already-voted players and shares rvPlayersVoting with availableAdapter, so only
    // the one attached last is visible.
    private var unAvailableAdapter: VotedPlayerAdapter? = null
    // Holds the non-winning players, shown in the RecyclerView inside layout_voting_losers rather
    // than the fragment-level one.
    private var losersAdapter: VotedPlayerAdapter? = null

    override fun getLayoutID(): Int = R.layout.fragment_voting

    @SuppressLint("CheckResult")
    override fun setListeners() {
        votingSwipeRefreshLayout.setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        // Subscribing only starts the refresh request; its emissions are not handled here, and the
        // Disposable is not passed to addDisposable.
        votingViewModel.refreshVotingResultResponse()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun initViews() {
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The factory gets the application and the match id, and either may be null when the
        // fragment is detached or was not created through newInstance; the "MATCH_ID" key must
        // match the one newInstance writes.
        votingViewModel = ViewModelProviders.of(
            this,
            VotingViewModelFactory(activity?.application, arguments?.getString("MATCH_ID"))
        )
            .get(VotingViewModel::class.java)
    }

    @SuppressLint("CheckResult")
    override fun bindViewModel() {
        // Each binding returns its Disposable to addDisposable; getVotingResults also starts a
        // results request as soon as the view binds.
        addDisposable(bindLoadingObservable())
        addDisposable(bindErrorLayoutObservable())
        addDisposable(getVotingResults())
        addDisposable(getAvailablePlayersList())
        addDisposable(bindValidatedPlayer())
        addDisposable(bindVotingResultsStatusObservable())
        addDisposable(bindDisableClick())
        addDisposable(bindVotingLoadingObservable())
        addDisposable(bindPullToRefresh())
        addDisposable(bindErrorToast())
    }

    private fun bindErrorToast(): Disposable =
        votingViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showToast(it)
                },
                {
                    onAnyError(it)
                })


    private fun bindPullToRefresh(): Disposable =
        votingViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handlePullToRefreshVisibility(it)
                },
                {
                    onAnyError(it)
                })

    private fun bindVotingLoadingObservable(): Disposable =
        votingViewModel.votingLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Uses blackTransparentProgressbar for voting work, kept apart from the
                    // general progressbar driven by mLoadingObservable.
                    showProgress(blackTransparentProgressbar, it)
                },
                {
                    onAnyError(it)
                })


    private fun bindVotingResultsStatusObservable(): Disposable =
        votingViewModel.votingResults
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Every VotingResponse switches the screen to the winner layout.
                    bindVotingResultsData(it)
                },
                {
                    onAnyError(it)
                })


    private fun handlePullToRefreshVisibility(shouldShow: Boolean) {
        votingSwipeRefreshLayout.isRefreshing = shouldShow
    }

    // Handles the outcome of one vote request.
    private fun handleVotingStatus(votingStatus: Status<ApiResponse<Any>>) {
        when (votingStatus.statusCode) {
            // On success, another results subscription is added alongside the first one, so each
            // successful vote adds one more Disposable to addDisposable.
            StatusCode.SUCCESS -> {
                addDisposable(getVotingResults())
                onRefresh()
            }
            StatusCode.NO_NETWORK -> {
                showToast(getString(R.string.noNetwork))

            }
            else -> {
                // Any code other than SUCCESS and NO_NETWORK, server errors included, gets the
                // same generic toast.
                showToast(getString(R.string.someThingWentWrong))

            }
        }
    }

    private fun bindValidatedPlayer(): Disposable =
        votingViewModel.validatedPlayerObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    callVotingApi(it)
                },
                {
                    onAnyError(it)
                })

    @SuppressLint("CheckResult")
    private fun callVotingApi(it: VotingRequest) {
        // The vote request is added to addDisposable so it is disposed together with the stream
        // bindings.
        addDisposable(
            votingViewModel.vote(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        handleVotingStatus(it)
                    },
                    {
                        onAnyError(it)
                    })
        )
    }

    private fun getAvailablePlayersList(): Disposable =
        votingViewModel.playersObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    bindPlayersList(it)
                },
                {
                    onAnyError(it)
                })


    // The Boolean selects the list: true fills the read-only already-voted list, false fills the
    // votable list; any status other than SUCCESS is dropped here.
    private fun bindPlayersList(it: Pair<Boolean, Status<ArrayList<Player>>>) {
        if (it.second.statusCode === StatusCode.SUCCESS) {
            if (it.first)
                with(it.second) {
                    // A new adapter is built on every emission, so each emission replaces the list
                    // rather than adding to it.
                    initUnAvailablePlayerList()
                    // The as cast requires data to be a non-null ArrayList<Player> on SUCCESS; a
                    // null data throws here.
                    unAvailableAdapter?.insertAllWithClear(this.data as ArrayList<Player>)
                }
            else
                with(it.second) {
                    initAvailableVotingPlayerList()
                    availableAdapter?.insertAllWithClear(this.data as ArrayList<Player>)
                }
        }
    }

    private fun getVotingResults(): Disposable =
        votingViewModel.getVotingResults()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleVotingResultsStatus(it)
                },
                {
                    onAnyError(it)
                })

    // Only failure codes do anything here: they fill errorHolder, and SUCCESS shows nothing.
    private fun handleVotingResultsStatus(status: Status<ApiResponse<VotingResponse>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(errorHolder, message = status.message, subMessage = status.subMessage)
            }
            StatusCode.SERVER_ERROR -> {
                // Server errors show serverMessage, while the no-network and no-data cases show
                // status.message.
                showServerError(errorHolder, message = status.serverMessage, subMessage = status.subMessage)
            }
            StatusCode.NO_DATA -> {
                showNodataError(errorHolder, message = status.message, subMessage = status.subMessage)
            }
            else -> {
                // Codes not listed above get fixed string resources instead of the status texts.
                showGeneralError(
                    errorHolder,
                    message = string.someThingWentWrong,
                    subMessage = string.tryAgainLater
                )
            }
        }
    }

    private fun bindErrorLayoutObservable(): Disposable =
        votingViewModel.mErrorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showErrorLayout(it)
                },
                {
                    onAnyError(it)
                })


    private fun bindLoadingObservable(): Disposable =
        votingViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showProgress(progressbar, it)
                },
                {
                    onAnyError(it)
                })


    private fun bindDisableClick(): Disposable =
        votingViewModel.disableClicking
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleDisableClick(it)
                },
                {
                    onAnyError(it)
                })


    private fun handleDisableClick(it: Boolean) {
        if (it)
            // FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches, not just this
            // fragment, until releaseFreezeScreen clears it.
            freezeScreen()
        else
            releaseFreezeScreen()
    }

    // The winner card is filled only when winnerPlayer is non-null, and the losers list is rebuilt
    // only when players is non-null, so a null field leaves that part as it was.
    private fun bindVotingResultsData(it: VotingResponse) {
        handleUi(true)
        it.winnerPlayer?.let {
            bindWinnerData(it)
        }

        it.players?.let {
            initLosersList()
            losersAdapter?.updateAll(it)
        }

    }

    // Shows the list container and attaches a fresh empty adapter, with this fragment as its click
    // listener.
    private fun initAvailableVotingPlayerList() {
        handleUi(false)
        rvPlayersVoting.layoutManager = LinearLayoutManager(mContext)
        availableAdapter = AvailableVotingAdapter(mContext, arrayListOf(), this)
        rvPlayersVoting.adapter = availableAdapter
    }

    // Text fields go through UiUtils.validateStrings before display.
    private fun bindWinnerData(it: Player) {

        UiUtils.loadImageWithoutCenterCrop(
            it.img, drawable.player_holder, viewProfileImage
        )
        tvPlayerNum.text = UiUtils.validateStrings(it.number)
        tvPlayerName.text = getString(
            string.concat_name,
            UiUtils.validateStrings(it.firstName),
            UiUtils.validateStrings(it.lastName)
        )
        tvPosition.text = UiUtils.validateStrings(it.position)
        tvBirthDateValue.text = UiUtils.validateStrings(it.dateOfBirth)
        tvGoalsNumberValue.text = UiUtils.validateStrings(it.internationalGoals)

        // The percentage appears in full in the text, but the progress bar gets the value cut by
        // toInt, for example 62.7 gives progress 62.
        tvVotingPercentDetails.text = getString(string.percent, it.votingPercentage.toString())
        prVotingDetails.progress = it.votingPercentage.toInt()
        UiUtils.loadImage(
            UiUtils.onBindFlagURL(it.countryFlag, it.roundedFlag),
            drawable.flag_holder, imgFlag
        )
        tvCountryName.text = UiUtils.validateStrings(it.nationality)
        tvMatchesNumberValue.text = UiUtils.validateStrings(it.internationalMatches)
        // Height and weight go into the format strings as they are, without validateStrings.
        tvHeightValue.text = getString(string.cintemeter, it.height)
        tvWeightValue.text = getString(string.kg, it.weight)
    }

    private fun initLosersList() {
        // Passes no click listener, so taps on these rows never reach onItemClicked.
        losersAdapter = VotedPlayerAdapter(mContext, arrayListOf(), null)
        layout_voting_losers.rvPlayersVoting.layoutManager = LinearLayoutManager(mContext)
        layout_voting_losers.rvPlayersVoting.adapter = losersAdapter
        // setHasFixedSize lets the RecyclerView skip size recalculation when adapter contents
        // change.
        layout_voting_losers.rvPlayersVoting.setHasFixedSize(true)
    }

    private fun initUnAvailablePlayerList() {
        // Passes no click listener, so already-voted players cannot trigger a vote.
        handleUi(false)
        rvPlayersVoting.layoutManager = LinearLayoutManager(mContext)
        unAvailableAdapter = VotedPlayerAdapter(mContext, arrayListOf(), null)
        rvPlayersVoting.adapter = unAvailableAdapter
    }

    // Exactly one of the two containers is visible at a time: true shows the winner card, false
    // shows the list.
    private fun handleUi(isWinner: Boolean) {
        if (isWinner) {
            layoutPlayerWinner.visibility = View.VISIBLE
            layoutVotingList.visibility = View.GONE
        } else {
            layoutPlayerWinner.visibility = View.GONE
            layoutVotingList.visibility = View.VISIBLE
        }
    }

    // Only clicks on the vote label (the view the adapter wires) trigger a vote; other child views
    // passed to the listener are ignored.
    override fun onItemClicked(view: View?, model: Player) {
        when (view?.id) {
            R.id.tvVote ->
                votingViewModel.onPlayerVoted(model)
        }
    }

    private fun freezeScreen() {
        // Does nothing if the fragment has no activity or window.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    private fun releaseFreezeScreen() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onDestroyView() {
        // Clears the touch block first so the activity is not left untouchable if the view is
        // destroyed while a vote is in progress.
        releaseFreezeScreen()
        votingViewModel.onViewDestroy()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "VotingFragment"
        /**
         * Stores the match id under the same key that initViewModel reads.
         */
        fun newInstance(matchId: String) = VotingFragment().apply {
            arguments = Bundle().apply {
                putString("MATCH_ID", matchId)
            }
        }
    }
}

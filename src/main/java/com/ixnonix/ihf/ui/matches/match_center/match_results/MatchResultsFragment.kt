/*
 * Shows one match's details: team flags and names, a kickoff time or running score, period scores,
 * venue, round, referees, date and a play-by-play list. The match id travels through the fragment
 * arguments into a view model that lives in the parent fragment's scope. bindViewModel subscribes
 * to its streams, and each successful details emission runs bindUi, which picks the upcoming, live
 * or finished layout. Pull-to-refresh asks the view model to reload, while separate streams drive
 * the spinner, toasts and the emptying of both adapters. The calendar and live buttons each read
 * one value from the view model and launch an external activity, and every subscription is
 * registered through addDisposable.
 */
package com.ixnonix.ihf.ui.matches.match_center.match_results

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.match_details.MatchDetailsResult
import com.ixnonix.ihf.data.models.match_details.MatchEvent
import com.ixnonix.ihf.data.models.match_details.PeriodScores
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterViewModel
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterViewModelFactory
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.IhfUtils
import com.ixnonix.ihf.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_match_results.*

class MatchResultsFragment : BaseFragment() {

    // Created in initPeriodScoresRecyclerView. bindScore and clearData use it, so a details or
    // clear emission that arrives before that call throws UninitializedPropertyAccessException.
    private lateinit var periodScoresAdapter: PeriodScoresAdapter
    // Assigned in initViewModel. Every subscription in this class reads a stream from it, so that
    // call must come before bindViewModel and the click handlers.
    lateinit var matchCenterViewModel: MatchCenterViewModel
    lateinit var playToPlayAdapter: PlayToPlayAdapter


    companion object {
        const val TAG = "MatchResultsFragment"

        /**
         * Stores the id under "MATCH_ID", the same key that initViewModel reads back, so the two
         * literals must stay identical.
         */
        fun newInstance(matchId:String): MatchResultsFragment {
            val fragment = MatchResultsFragment()
            val args = Bundle()
            args.putString("MATCH_ID", matchId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_match_results
    }

    // Both lists start with empty adapters, and rows are only inserted later by bindUi.
    override fun onActivityReady(savedInstanceState: Bundle?) {
        initPlayToPlayRecyclerView()
        initPeriodScoresRecyclerView()
    }

    private fun initPeriodScoresRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rvPeriodScores.layoutManager = linearLayoutManager
        periodScoresAdapter = PeriodScoresAdapter(mContext, ArrayList())
        rvPeriodScores.adapter = periodScoresAdapter
    }

    private fun initPlayToPlayRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rvPlayToPlay.layoutManager = linearLayoutManager
        playToPlayAdapter = PlayToPlayAdapter(mContext, ArrayList())
        rvPlayToPlay.adapter = playToPlayAdapter
    }

    override fun setListeners() {
        btnAddToCalendar.setOnClickListener { onAddToCalendarClick() }
        rlLive.setOnClickListener { onLiveSectionClick() }
        swipeRefresh.setOnRefreshListener { onRefresh() }
    }

    // Each tap opens a new subscription and registers it through addDisposable.
    private fun onAddToCalendarClick() {
        addDisposable(bindAddToCalendarClick())
    }

    // Reads the match event on the computation scheduler and delivers it on the main thread,
    // because addEvent starts an activity.
    private fun bindAddToCalendarClick(): Disposable {
        return matchCenterViewModel.matchEventData
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onGetMatchEventDataSuccess, this::onGetMatchEventDataError)
    }

    private fun onGetMatchEventDataError(throwable: Throwable?) {
        throwable?.printStackTrace()
        showToast(getString(R.string.someThingWentWrong))
    }

    private fun onGetMatchEventDataSuccess(matchEvent: MatchEvent) {
        addEvent(matchEvent.title, matchEvent.location, matchEvent.begin)
    }

    // Builds a calendar insert intent and adds only the extras that have values. For example, a
    // title "A v B", an empty location and a begin time of 1000 add only TITLE and
    // EXTRA_EVENT_BEGIN_TIME. The begin time is passed in epoch milliseconds, as CalendarContract
    // expects.
    private fun addEvent(
        title: String?,
        eventLocation: String?,
        startTime: Long?
    ) {
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)

        if (!title.isNullOrEmpty())
            intent.putExtra(CalendarContract.Events.TITLE, title)
        if (!eventLocation.isNullOrEmpty())
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventLocation)
        if(startTime != null){
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
        }

        // resolveActivity returns null when no app handles the insert, and in that case the tap
        // does nothing. activity!! throws if the fragment is detached.
        if (intent.resolveActivity(activity?.packageManager!!) != null) {
            startActivity(intent)
        }

    }

    private fun onLiveSectionClick() {
        addDisposable(getLiveUrl())
    }

    // Same threading pattern as the calendar flow: the URL is fetched off the main thread and then
    // opened on it.
    private fun getLiveUrl(): Disposable {
        return matchCenterViewModel.liveUrl
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onGetLiveUrlSuccess, this::onGetLiveUrlError)
    }

    // Opens the stream URL with ACTION_VIEW, so the system picks the browser or player that
    // handles the link.
    private fun onGetLiveUrlSuccess(url:String?) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        startActivity(intent)
    }

    // Uses UiUtils.showToast with mContext here, while the calendar error path uses the base class
    // showToast.
    private fun onGetLiveUrlError(throwable: Throwable?) {
        throwable?.printStackTrace()
        UiUtils.showToast(mContext,getString(R.string.liveStreamingError))
    }

    private fun onRefresh() {
        addDisposable(refreshMatchDetails())
    }

    // The reload runs on the io scheduler, and its emission is ignored here.
    private fun refreshMatchDetails(): Disposable {
        return matchCenterViewModel.refreshMatchDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }



    override fun initViewModel(savedInstance: Bundle?) {
        // A missing argument falls back to an empty id. ViewModelProviders runs the factory only
        // when the parent fragment has no MatchCenterViewModel yet, so sibling fragments under the
        // same parent share one instance. parentFragment!! throws unless this fragment is nested.
        val match_id = arguments?.getString("MATCH_ID") ?: ""
        matchCenterViewModel =
            ViewModelProviders
                .of(
                    parentFragment!!,
                    MatchCenterViewModelFactory(activity!!.application,match_id)
                )
                .get(MatchCenterViewModel::class.java)
    }

    // Registers four long-lived subscriptions: match details, refresh progress, toast messages and
    // clear signals.
    override fun bindViewModel() {
        addDisposable(getMatchDetails())
        addDisposable(bindPullToRefreshProgressObservable())
        addDisposable(bindToastMessages())
        addDisposable(bindClearDataObservable())
    }

    private fun getMatchDetails(): Disposable {
        return matchCenterViewModel.matchDetailsResultObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onGetMatchDetailsSuccess, this::onAnyError)
    }

    private fun onGetMatchDetailsSuccess (resource: Status<ApiResponse<MatchDetailsResult>>) {
        // Statuses other than SUCCESS leave the current UI as it is. On SUCCESS, the !! throws if
        // data or result is null.
        when(resource.statusCode) {
            StatusCode.SUCCESS -> {
                bindUi(resource.data?.result!!)
            }
            else -> {
            }
        }
    }

    // Reveals the main container, then binds the teams card, the period scores, the general info
    // and finally the play-by-play list.
    private fun bindUi(matchDetailsResult: MatchDetailsResult) {
        lnrMain.visibility = View.VISIBLE
        bindTeamsCard(matchDetailsResult)

        bindScore(matchDetailsResult.periodScores)
        bindGeneralInfo(matchDetailsResult)
        bindPlayToPlay(matchDetailsResult)
    }

    private fun bindPlayToPlay(matchDetailsResult: MatchDetailsResult?) {
        // Shows the minute-by-minute header and card only when the list is non-empty. Otherwise
        // both are removed from the layout with GONE.
        if(matchDetailsResult?.playToPlay != null && matchDetailsResult?.playToPlay?.isNotEmpty()!!){
            txtMinuteByMinute.visibility = View.VISIBLE
            cvPlayToPlay.visibility = View.VISIBLE
            playToPlayAdapter.insertAll(matchDetailsResult.playToPlay!!)
        } else {
            txtMinuteByMinute.visibility = View.GONE
            cvPlayToPlay.visibility = View.GONE
        }
    }


    private fun bindTeamsCard(matchDetailsResult: MatchDetailsResult) {
        // isFinished is checked first, so a result flagged both finished and running gets the
        // finished layout. Only a result with neither flag gets the upcoming layout.
        when {
            matchDetailsResult.isFinished -> {
                bindFinishedMatch(matchDetailsResult)
            }
            matchDetailsResult.isRunning -> {
                bindLiveMatch(matchDetailsResult)
            }
            else -> { //not started
                bindUpComingMatch(matchDetailsResult)
            }
        }
    }

    // An upcoming match shows "vs" in place of a score, the local kickoff time in tvMatchStatus,
    // no period scores and the add-to-calendar button.
    private fun bindUpComingMatch(matchDetailsResult: MatchDetailsResult) {

        val teamBImageURL = UiUtils.onBindFlagURL(matchDetailsResult.teamB.flag,matchDetailsResult.teamB.rounded_flag)
        bindTeamImage(teamBImageURL, imgTeamB)

        val teamAImageURL = UiUtils.onBindFlagURL(matchDetailsResult.teamA.flag,matchDetailsResult.teamA.rounded_flag)
        bindTeamImage(teamAImageURL, imgTeamA)

        bindTeamName(matchDetailsResult.teamB.name,matchDetailsResult.teamB.fallbackName, txtTeamBName)
        bindTeamName(matchDetailsResult.teamA.name,matchDetailsResult.teamA.fallbackName, txtTeamAName)

        bindVsText()

        bindMatchTime(matchDetailsResult.localTime)

        hideScoreLayout()

        showAddToCalendarButton()

    }

    private fun showAddToCalendarButton() {
        btnAddToCalendar.visibility = View.VISIBLE
    }

    private fun hideAddToCalendarButton() {
        btnAddToCalendar.visibility = View.GONE
    }

    private fun hideScoreLayout() {
        lnrScore.visibility = View.GONE
    }

    private fun bindMatchTime(localTime: String?) {
        UiUtils.changeTextViewColorAndBg(mContext!!,tvMatchStatus, R.drawable.rounded_bottom_very_light_gray_rect, R.color.black)
        // Converts "HH:mm:ss" to "h:mm a", so "18:30:00" becomes "6:30 PM" in an English locale.
        // It is then joined with the localTime string resource by a space.
        val changedFormatTime = DateTimeHelper.parsingDateFormatToAnother(localTime,"HH:mm:ss","h:mm a")
        UiUtils.bindTextView(tvMatchStatus,String.format("%s %s",UiUtils.validateStrings(changedFormatTime),mContext!!.getString(R.string.localTime)))
    }

    // A live match shows the current score, minute, period and live-stream row, and it hides the
    // full-time badge and the calendar button.
    private fun bindLiveMatch(matchDetailsResult: MatchDetailsResult) {

        val teamBImageURL = UiUtils.onBindFlagURL(matchDetailsResult.teamB.flag,matchDetailsResult.teamB.rounded_flag)
        bindTeamImage(teamBImageURL, imgTeamB)

        val teamAImageURL = UiUtils.onBindFlagURL(matchDetailsResult.teamA.flag,matchDetailsResult.teamA.rounded_flag)
        bindTeamImage(teamAImageURL, imgTeamA)

        bindTeamName(matchDetailsResult.teamB.name,matchDetailsResult.teamB.fallbackName, txtTeamBName)
        bindTeamName(matchDetailsResult.teamA.name,matchDetailsResult.teamA.fallbackName, txtTeamAName)

        bindMatchResult(matchDetailsResult)

        bindLiveTime(matchDetailsResult)

        hideAddToCalendarButton()

    }

    private fun bindLiveTime(matchDetailsResult: MatchDetailsResult?) {

        hideFullTime()

        // A null or empty minute hides the label. Otherwise " - 45" is substituted into the
        // liveCurrentMinute format string.
        if (matchDetailsResult?.currentMinute.isNullOrEmpty()) {
            txtCurrentMinute.visibility = View.GONE
        } else {
            txtCurrentMinute.visibility = View.VISIBLE
            UiUtils.bindTextView(txtCurrentMinute,String.format(getString(R.string.liveCurrentMinute),
                " - ${matchDetailsResult?.currentMinute}"
            ))
        }
        UiUtils.bindTextView(txtLiveStatus,matchDetailsResult?.matchPeriod)
        showLiveStream()

    }

    // A blank or null period yields an empty string, and any other value gets a leading space, so
    // "2nd" becomes " 2nd".
    private fun validatePeriod(period: String?): String {
        return if (period.isNullOrBlank()) {
            ""
        }else{
            " $period"
        }
    }

    // A finished match shows the final score and the green full-time badge, and it hides the live
    // row and the calendar button.
    private fun bindFinishedMatch(matchDetailsResult: MatchDetailsResult) {

        val teamBImageURL = UiUtils.onBindFlagURL(matchDetailsResult.teamB.flag,matchDetailsResult.teamB.rounded_flag)
        bindTeamImage(teamBImageURL, imgTeamB)

        val teamAImageURL = UiUtils.onBindFlagURL(matchDetailsResult.teamA.flag,matchDetailsResult.teamA.rounded_flag)
        bindTeamImage(teamAImageURL, imgTeamA)

        bindTeamName(matchDetailsResult.teamB.name,matchDetailsResult.teamB.fallbackName, txtTeamBName)
        bindTeamName(matchDetailsResult.teamA.name,matchDetailsResult.teamA.fallbackName, txtTeamAName)

        bindMatchResult(matchDetailsResult)

        showFullTime()
        hideLiveStream()

        hideAddToCalendarButton()

    }

    private fun showLiveStream() {
        rlLive.visibility = View.VISIBLE
    }

    private fun hideLiveStream() {
        rlLive.visibility = View.GONE
    }

    private fun showFullTime() {
        // Restyles the same tvMatchStatus view that bindMatchTime paints gray with black text for
        // upcoming matches.
        UiUtils.changeTextViewColorAndBg(mContext!!,tvMatchStatus, R.drawable.rounded_bottom_green_rect, R.color.white)
        tvMatchStatus.visibility = View.VISIBLE
    }


    private fun hideFullTime() {
        tvMatchStatus.visibility = View.GONE
    }

    // Team A's score comes first, so A 28 and B 25 show as "28 : 25" after validateScore.
    private fun bindMatchResult(matchDetailsResult: MatchDetailsResult?) {
        UiUtils.bindTextView(txtResult,String.format("%s : %s",
            UiUtils.validateScore(matchDetailsResult?.teamA?.score),
            UiUtils.validateScore(matchDetailsResult?.teamB?.score))
        )
    }

    private fun bindVsText() {
        // Writes into txtResult, the same view that bindMatchResult fills with the score.
        UiUtils.bindTextView(txtResult,getString(R.string.vs))
    }

    private fun bindTeamName(teamName:String?,teamFallBackName:String?, txtTeamName: TextView) {
        // Hands both the name and the fallback name to IhfUtils.getTeamName, which returns the
        // text shown.
        val teamBName = IhfUtils.getTeamName(mContext!!,teamName,teamFallBackName)
        txtTeamName.text = teamBName
    }

    private fun bindTeamImage(image:String?, imgTeam: ImageView) {
        // flag_holder is passed to UiUtils.loadImage together with the flag URL.
        UiUtils.loadImage(image, R.drawable.flag_holder, imgTeam)
    }

    private fun bindGeneralInfo(matchDetailsResult: MatchDetailsResult?) {
        bindStadiumAndCityName(matchDetailsResult)
        bindRoundName(matchDetailsResult)
        bindRefereeNames(matchDetailsResult?.refereesNames)
        bindMatchDateAndTime(matchDetailsResult)
    }

    private fun bindRoundName(matchDetailsResult: MatchDetailsResult?) {
        UiUtils.bindTextView(txtRoundName,matchDetailsResult?.roundName)
    }

    private fun bindStadiumAndCityName(matchDetailsResult: MatchDetailsResult?) {

        // Formats the venue line as "city / venue".
        val stadiumInfo = "${matchDetailsResult?.city} / ${matchDetailsResult?.venueName}"
        UiUtils.bindTextView(txtStadium,stadiumInfo)

        if(stadiumInfo.isEmpty()) txtStadium.visibility = View.GONE
        else txtStadium.visibility= View.VISIBLE
    }

    private fun bindMatchDateAndTime(matchDetailsResult: MatchDetailsResult?){
        // Stays empty only when matchDetailsResult is null, which hides the row.
        var matchDateTime = ""

        if(matchDetailsResult != null){
            // The date goes from "dd/MM/yyyy" to the weekday, day, short month and year. The local
            // and GMT times go from "HH:mm:ss" to "h:mm a" and are joined as "<date> <local>|
            // <gmt> " plus the gmt string resource.
            val newMatchDate = DateTimeHelper.parsingDateFormatToAnother(matchDetailsResult.matchDate,"dd/MM/yyyy", "EEEE d MMM yyyy")
            val newMatchTime = DateTimeHelper.parsingDateFormatToAnother(matchDetailsResult.localTime,"HH:mm:ss","h:mm a")
            val newGmtTime= DateTimeHelper.parsingDateFormatToAnother(matchDetailsResult.gmtTime,"HH:mm:ss","h:mm a")

            matchDateTime = "$newMatchDate $newMatchTime| $newGmtTime ${getString(R.string.gmt)}"
        }
        UiUtils.bindTextView(txtMatchTime,matchDateTime)

        if(matchDateTime.isEmpty()) txtMatchTime.visibility = View.GONE
        else txtMatchTime.visibility= View.VISIBLE
    }

    private fun bindRefereeNames(refereesNames: ArrayList<String>?) {
        var refereesNamesContainer = ""

        // Joins the names with " - " between them, so ["A", "B", "C"] becomes "A - B - C". A null
        // or empty list gives "", which hides the row.
        if (refereesNames != null && refereesNames.size > 0) {
            refereesNames.forEachIndexed { index, name ->

                refereesNamesContainer += name

                if (index != refereesNames.size - 1) {
                    refereesNamesContainer += " - "
                }
            }
        }


        UiUtils.bindTextView(txtRefereeNames,refereesNamesContainer)

        if(refereesNamesContainer.isEmpty()) txtRefereeNames.visibility = View.GONE
        else txtRefereeNames.visibility= View.VISIBLE
    }

    private fun bindScore(periodScores:ArrayList<PeriodScores>?) {
        // Null or empty hides the score block. scoreLine is only ever made visible here.
        if(periodScores.isNullOrEmpty()){
            lnrScore.visibility = View.GONE
        }else{
            scoreLine.visibility = View.VISIBLE
            lnrScore.visibility = View.VISIBLE
            periodScoresAdapter.insertAll(periodScores)
        }
    }

    // Each message from the view model is shown as a toast on the main thread.
    private fun bindToastMessages(): Disposable {
        return matchCenterViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { message -> showToast(message) },
                { throwable -> onAnyError(throwable) })
    }

    // Each Boolean emission turns the swipe-refresh spinner on or off.
    private fun bindPullToRefreshProgressObservable(): Disposable {
        return matchCenterViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { show -> showPullToRefreshProgress(show) },
                { throwable -> onAnyError(throwable) })
    }

    // Forwards the view model's clear signals to clearData on the main thread.
    private fun bindClearDataObservable(): Disposable {
        return matchCenterViewModel.mClearDataObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { clear -> clearData(clear) },
                { throwable -> onAnyError(throwable) })
    }

    // Only true empties the play-by-play and period score adapters, and false is ignored.
    private fun clearData(clear: Boolean) {
        if (clear) {
            playToPlayAdapter.deleteAll()
            periodScoresAdapter.deleteAll()
        }
    }

    fun showPullToRefreshProgress(show: Boolean) {
        swipeRefresh.isRefreshing = show
    }

    override fun initViews() {

    }


}

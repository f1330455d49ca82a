/*
 * Shows a paged list of notifications and opens a match, trophy or competition screen when one is
 * tapped. The view model is fetched in initViewModel, then bindViewModel subscribes to each of its
 * streams: the list status, the three progress flags, errors, clear-data signals and toasts. Every
 * stream is subscribed on the io scheduler and observed on the main thread, and its disposable
 * goes to addDisposable. Swipe-refresh, paging scroll and item taps call back into the view model.
 * List content reaches the adapter only through the stream bound in getNotificationsList, and
 * onClearData is the only place that empties it.
 */
package com.ixnonix.ihf.ui.alrets

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.AlertsDataBack
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.notifications.Notifications
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.IBaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeFragment
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterFragment
import com.ixnonix.ihf.utils.PagingScrollListener
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_alerts.*

class AlertsFragment : BaseFragment(), OnListItemClickListener<Notifications>,
    PagingScrollListener.PagingScrollListenerInteractions, IBaseFragment {

    // Set only in initViewModel, and every bind and action method reads it, so initViewModel has
    // to run before bindViewModel and before any listener fires.
    private lateinit var alertsViewModel: AlertsViewModel
    // Created in initAlertsRecyclerView; a list or clear-data emission arriving before that call
    // would hit an uninitialised lateinit property.
    private lateinit var alertsAdapter: AlertsAdapter

    override fun getLayoutID(): Int = R.layout.fragment_alerts

    override fun initViews() {
        setToolbar(toolBar, getString(R.string.alerts), false)

        initAlertsRecyclerView()
    }

    override fun setListeners() {
        swipeRefresh.setOnRefreshListener {
            onNotificationListRefresh()
        }
    }

    // The refresh result is not consumed here; whatever the refresh produces shows up in the list
    // only through the stream bound in getNotificationsList.
    private fun onNotificationListRefresh() {
        alertsViewModel.onListRefreshed()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    override fun initViewModel(bundle: Bundle?) {
        // The factory receives activity?.application, which is null when the fragment is not
        // attached to an activity.
        alertsViewModel = ViewModelProviders.of(
            this,
            AlertsViewModelFactory(activity?.application)
        ).get(AlertsViewModel::class.java)
    }

    // The order of these subscriptions is the order the streams are subscribed; each disposable is
    // handed to the base fragment's addDisposable.
    override fun bindViewModel() {

        addDisposable(getNotificationsList())

        addDisposable(bindLoadingObservable())

        addDisposable(bindPullToRefreshProgress())

        addDisposable(bindPagingProgress())

        addDisposable(bindErrorObservable())

        addDisposable(bindClearData())

        addDisposable(bindErrorToast())
    }

    override fun scrollToTop() {
        rvList.smoothScrollToPosition(0)
    }

    private fun bindErrorToast(): Disposable {
        return alertsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                UiUtils.showToast(mContext, it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindClearData(): Disposable {
        return alertsViewModel.mClearDataObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onClearData(it)
            }, {
                onAnyError(it)
            })
    }

    // A false signal leaves the adapter untouched; only true removes all items.
    private fun onClearData(clear: Boolean) {
        if (clear) alertsAdapter.deleteAll()
    }

    private fun bindErrorObservable(): Disposable {
        return alertsViewModel.mErrorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showErrorLayout(it)
            }, {
                onAnyError(it)
            })
    }

    // Drives progressBarPaging for page loads, separate from the full-screen progressbar driven by
    // mLoadingObservable.
    private fun bindPagingProgress(): Disposable {
        return alertsViewModel.mPagingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(progressBarPaging, it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindPullToRefreshProgress(): Disposable {
        return alertsViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                swipeRefresh.isRefreshing = it
            }, {
                onAnyError(it)
            })
    }

    private fun bindLoadingObservable(): Disposable {
        return alertsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(progressbar, it)
            }, {
                onAnyError(it)
            })

    }

    // Each call makes a fresh subscription; onScroll registers it with addDisposable.
    private fun onNotificationListScroll(): Disposable {
        return alertsViewModel.onListScroll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun getNotificationsList(): Disposable {
        return alertsViewModel.getNotificationsList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleNotificationsStatus(it)
            }, {
                onAnyError(it)
            })
    }

    // Maps each status to a view in errorHolder. SERVER_ERROR shows serverMessage rather than
    // message, and NOT_AUTHORIZED always uses R.string.tryAgainLater as its sub-message. IDLE
    // changes nothing, and any code not listed falls to the general error view.
    private fun handleNotificationsStatus(status: Status<PagingApiResponse<ArrayList<Notifications>>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                // A SUCCESS whose data or result is null throws here because of the non-null
                // assertion.
                onStatusSuccess(status.data?.result!!)
            }

            StatusCode.SERVER_ERROR -> {
                showServerError(
                    errorHolder,
                    message = status.serverMessage,
                    subMessage = status.subMessage
                )
            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(
                    errorHolder,
                    message = status.message,
                    subMessage = status.subMessage
                )
            }

            StatusCode.NOT_AUTHORIZED -> {
                showGeneralError(
                    errorHolder,
                    message = status.message,
                    subMessage = R.string.tryAgainLater
                )
            }
            StatusCode.NO_DATA -> {
                showNodataError(
                    errorHolder,
                    message = status.message,
                    subMessage = status.subMessage
                )
            }

            StatusCode.IDLE -> {
            }

            else -> {
                showGeneralError(
                    errorHolder,
                    message = status.message,
                    subMessage = status.subMessage
                )
            }
        }
    }

    // Items are only ever added through insertAll here; removal happens solely in onClearData.
    private fun onStatusSuccess(notificationsList: ArrayList<Notifications>) {
        alertsAdapter.insertAll(notificationsList)
    }

    // Called by the PagingScrollListener built in initAlertsRecyclerView, which asks the view
    // model for the next page each time.
    override fun onScroll() {
        addDisposable(onNotificationListScroll())
    }

    // One LinearLayoutManager is shared by the RecyclerView and the PagingScrollListener, so the
    // listener reads positions from the manager actually laying out the list.
    private fun initAlertsRecyclerView() {
        // The adapter starts empty and gets this fragment as its click listener, which routes taps
        // to onItemClicked.
        alertsAdapter = AlertsAdapter(mContext, ArrayList(), this)
        val linearLayoutManager = LinearLayoutManager(mContext)
        val pagingScrollListener = PagingScrollListener(this, linearLayoutManager)

        rvList.layoutManager = linearLayoutManager
        rvList.addOnScrollListener(pagingScrollListener)
        rvList.adapter = alertsAdapter
    }

    // The clicked view is ignored; only the model is passed on.
    override fun onItemClicked(view: View?, model: Notifications) {
        addDisposable(onNotificationItemClicked(model))
    }

    private fun onNotificationItemClicked(model: Notifications): Disposable {
        return alertsViewModel.onNotificationClicked(model)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleOnNotificationItemClicked(it)
            }, {
                onAnyError(it)
            })
    }

    // Any status other than SUCCESS is silently dropped, and a SUCCESS with null data throws at
    // the non-null assertion.
    private fun handleOnNotificationItemClicked(status: Status<AlertsDataBack>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                onNotificationClickedSuccess(status.data!!)
            }
            else -> {
            }
        }
    }

    // alertType is matched against the exact strings "Match" and "Competition"; any other value
    // opens nothing. The fragment's view, which may be null, is passed as the navigation anchor.
    private fun onNotificationClickedSuccess(data: AlertsDataBack) {
        when (data.alertType) {
            "Match" -> {
                MatchCenterFragment.openFragment(view, data.alertsClickedId)
            }
            "Competition" -> {
                // isTrophy null counts as false. A trophy alert missing competitionName or
                // competitionID opens nothing.
                if (data.isTrophy == true) {
                    data.competitionName?.let { competitionName ->
                        data.competitionID?.let { competitionID ->
                            TrophyHomeFragment.openFragment(
                                view,
                                competitionName, competitionID
                            )
                        }
                    }
                } else {
                    CompetitionDetailsFragment
                        .openFragment(view, data.logoUrl)
                }
            }
        }
    }

    // The view model is notified before the base class tears down the view.
    override fun onDestroyView() {
        alertsViewModel.onViewDestroy()
        super.onDestroyView()
    }

    // newInstance passes no arguments, so the fragment needs no Bundle to start.
    companion object {
        const val TAG = "AlertsFragment"
        fun newInstance(): AlertsFragment {
            val fragment = AlertsFragment()
            return fragment
        }
    }
}

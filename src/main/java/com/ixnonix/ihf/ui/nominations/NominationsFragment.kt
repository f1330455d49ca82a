/*
 * Shows the nominations list in a RecyclerView and lets the user download a nomination's PDF. When
 * the view model is bound, the fragment requests the list and subscribes to the view model's
 * streams for pull-to-refresh, toasts, loading, errors, downloads and clearing, registering each
 * subscription through addDisposable. The list request's Status is routed by statusCode either
 * into the adapter or into one of the error layouts. Tapping an item stores its file URL in the
 * view model; the download then starts once write-storage permission is available.
 * nominationsAdapter is lateinit and is set in onActivityReady, so that must run before any list
 * or clear-data emission arrives.
 */
package com.ixnonix.ihf.ui.nominations

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.nominations.Nominations
import com.ixnonix.ihf.ui.base.BasePermissionsFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NominationsFragment : BasePermissionsFragment(), OnListItemClickListener<Nominations> {
    /**
     * Set in initViewModel; every bind, refresh, click and permission method reads it, so none of
     * them may run earlier.
     */
    private lateinit var nominationsViewModel: NominationsViewModel
    /**
     * Created in initNominationsRecyclerView with an empty list; filled on SUCCESS and emptied
     * when the clear-data stream emits true.
     */
    private lateinit var nominationsAdapter: NominationsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    override fun getLayoutID() = R.layout.app_recycler_layout

    override fun initViews() {
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        initNominationsRecyclerView()
    }

    override fun setListeners() {
        // The gesture only triggers a refresh; the spinner's on/off state is set from the
        // pull-to-refresh stream, not here.
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)

        swipeRefresh.setOnRefreshListener { onRefresh() }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment. The factory
        // needs the Application, so this throws when the fragment has no activity.
        nominationsViewModel = ViewModelProviders.of(
            this,
            NominationsViewModelFactory(
                activity?.application
                    ?: throw NullPointerException("null cannot be cast to non-null type android.app.Application")
            )
        ).get(NominationsViewModel::class.java)
    }

    /**
     * The list request is subscribed before the UI streams are bound.
     */
    override fun bindViewModel() {
        //Fetching Data
        getNominationsList()
        //Bindings
        bindPullToRefreshProgressObservable()
        bindToastMessages()
        bindLoadingObservable()
        bindShowErrorObservable()
        bindDownloadObservable()
        bindClearDataObservable()
    }

    private fun onRefresh() {
        refreshNominationsList()
    }

    private fun bindClearDataObservable() {
        // Each view model stream is observed on the main thread because its handler touches views
        // or the adapter.
        addDisposable(nominationsViewModel.mClearDataObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ clearData(it) }, { onAnyError(it) }))
    }

    private fun clearData(clear: Boolean) {
        // A false emission leaves the list as it is.
        if (clear)
            nominationsAdapter.deleteAll()
    }
    
    /**
     * The Single's value is not used here; this subscription only starts the view model's refresh
     * call.
     */
    private fun refreshNominationsList() {
        //get refreshed Nominations
        addDisposable(
            nominationsViewModel.refreshNominationsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
    }

    private fun getNominationsList() {
        // Works on the io scheduler and delivers on the main thread; success goes to
        // onGetNominationsList and failures go to onAnyError.
        addDisposable(
            nominationsViewModel.getNominationsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onGetNominationsList(it) },
                    { onAnyError(it) }
                )
        )
    }

    private fun onGetNominationsList(response: Status<ApiResponse<ArrayList<Nominations>>>) {
        // Only looked up when an error has to be shown
        val errorHolder by lazy { requireView().findViewById<LinearLayout>(R.id.errorHolder) }

        // Only SUCCESS touches the adapter. SERVER_ERROR shows serverMessage, while the other
        // error cases show message. IDLE changes nothing. Any code not listed falls back to the
        // general error layout.
        when (response.statusCode) {
            // insertAllWithClear takes the whole result list, replacing what the adapter held.
            StatusCode.SUCCESS -> nominationsAdapter.insertAllWithClear(response.data?.result!!)
            StatusCode.NO_DATA -> showNodataError(errorHolder, message = response.message, subMessage = response.subMessage)
            StatusCode.NO_NETWORK -> showNoNetworkError(errorHolder, message = response.message, subMessage = response.subMessage)
            StatusCode.SERVER_ERROR -> showServerError(errorHolder, message = response.serverMessage, subMessage = response.subMessage)
            StatusCode.IDLE -> Unit
            StatusCode.ERROR -> showGeneralError(errorHolder, message = response.message, subMessage = response.subMessage)
            else -> showGeneralError(errorHolder, message = response.message, subMessage = response.subMessage)
        }

    }

    private fun initNominationsRecyclerView() {
        layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = layoutManager

        // Passing this as the listener routes item taps to onItemClicked.
        nominationsAdapter = NominationsAdapter(mContext, arrayListOf(), this)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = nominationsAdapter
    }

    private fun bindPullToRefreshProgressObservable() {
        addDisposable(nominationsViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showPullToRefreshProgress(it) }, { onAnyError(it) }))
    }

    private fun showPullToRefreshProgress(show: Boolean) {
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipeRefresh.isRefreshing = show
    }

    private fun bindDownloadObservable() {
        // No schedulers are set on this chain, so handleDownloadStatus runs on whichever thread
        // downloadSubject emits on.
        addDisposable(nominationsViewModel.downloadSubject
            .subscribe({ handleDownloadStatus(it) }, { onAnyError(it) }))
    }

    private fun handleDownloadStatus(isDownloading: Boolean) {
        // true means a download started; false shows the generic failure text.
        if (isDownloading) showToast(getString(R.string.downloading))
        else showToast(getString(R.string.someThingWentWrong))
    }

    private fun bindLoadingObservable() {
        addDisposable(nominationsViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The progress bar is looked up again for every loading emission.
                val progress = requireView().findViewById<ProgressBar>(R.id.progressbar)
                showProgress(progress, it)
            }, { onAnyError(it) }))
    }

    private fun bindShowErrorObservable() {
        addDisposable(nominationsViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showErrorLayout(it) }, { onAnyError(it) }))
    }

    private fun bindToastMessages() {
        addDisposable(nominationsViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showToast(it) }, { onAnyError(it) }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base class's own view teardown.
        nominationsViewModel.onViewDestroy()
    }

    //download
    override fun onPermissionGranted(permission: String) {
        // Only the storage permission is handled; others are ignored. The URL to fetch comes from
        // currentPdfFile, set in onItemClicked.
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE)
            nominationsViewModel.downloadNominationsPdfFile()
    }

    override fun onNeverAskAgainChecked(permission: String) {
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE)
            showToast(getString(R.string.go_to_app_setting))
    }

    override fun onPermissionDenied(permission: String) {
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE)
            showToast(getString(R.string.download_permission_denied))
    }

    override fun onItemClicked(view: View?, model: Nominations) {
        // downloadNominationsPdfFile takes no argument, so the tapped item's fileUrl must be
        // stored here first.
        nominationsViewModel.currentPdfFile = model.fileUrl

        // onPermissionGranted makes the same download call, so a grant that arrives later still
        // fetches the URL stored above.
        checkWritePermission {
            nominationsViewModel.downloadNominationsPdfFile()
        }
    }

    companion object {
        const val TAG = "NominationsFragment"

        fun newInstance(): NominationsFragment {
            return NominationsFragment()
        }
    }
}

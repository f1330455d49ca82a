/*
 * Shows the country list, loads it through CountriesViewModel and passes row taps to the host
 * activity. initViews gets the host as CountriesInteraction, initViewModel builds the view model
 * from the fragment arguments, and bindViewModel starts the load, subscribes to the loading,
 * pull-to-refresh, toast and error streams, and creates the adapter. Results reach
 * onGetCountriesList, which fills the adapter or shows an error layout chosen by status code.
 * Every subscription goes through addDisposable.
 */
package com.ixnonix.ihf.ui.lookup_country

import android.app.Application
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
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class CountriesFragment : BaseFragment(), OnListItemClickListener<Country> {
    /**
     * Does nothing when the host was not a CountriesInteraction, because the field then stays
     * null.
     */
    override fun onItemClicked(view: View?, model: Country) {
        countriesInteraction?.onCountrySelected(model)

    }

    companion object {
        const val TAG = "CountriesFragment"

        /**
         * The argument key must match the one initViewModel reads; a null country is stored as-is.
         */
        fun newInstance(currentSelectedCountryID: Country?): CountriesFragment {
            val countriesFragment = CountriesFragment()
            val args = Bundle()
            args.putParcelable("CURRENT_SELECTED_COUNTRY_ID", currentSelectedCountryID)
            countriesFragment.arguments = args
            return countriesFragment
        }
    }

    private lateinit var countriesAdapter: CountriesAdapter
    /**
     * Null until initViews succeeds, and stays null if the cast fails.
     */
    private var countriesInteraction: CountriesInteraction? = null
    private lateinit var countriesViewModel: CountriesViewModel
    private lateinit var layoutManager: LinearLayoutManager

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    override fun getLayoutID(): Int {
        return R.layout.app_recycler_layout
    }

    override fun initViews() {
        try {
            // A failed cast is only printed, so the fragment still works but taps are dropped.
            countriesInteraction = mContext as CountriesInteraction
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setListeners() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onRefresh() }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // A non-null cast, so it throws if the fragment has no activity at this point.
        val application = activity?.application as Application
        val currentSelectedCountryID =
            arguments?.getParcelable<Country>("CURRENT_SELECTED_COUNTRY_ID")
        // Scoped to this fragment through ViewModelProviders, so the view model and its selected
        // country outlive configuration changes; the factory is how the selection reaches its
        // constructor.
        countriesViewModel = ViewModelProviders.of(this, CountriesViewModelFactory(application, currentSelectedCountryID))
            .get(CountriesViewModel::class.java)
    }

    /**
     * getCountriesList subscribes before initCountriesRecyclerView assigns countriesAdapter. This
     * works because observeOn posts the result to the main thread after this method returns, so
     * the success branch finds the adapter set.
     */
    override fun bindViewModel() {
        getCountriesList()
        bindPullToRefreshProgressObservable()
        bindToastMessages()
        bindLoadingObservable()
        bindShowErrorObservable()
        initCountriesRecyclerView()
    }

    private fun bindLoadingObservable() {
        // Emissions are handled on the main thread; an exception thrown inside the onNext lambda,
        // such as from the null assertion, is routed to onAnyError by the lambda subscriber.
        val disposable = countriesViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isShowLoading ->
                    showProgress(requireView().findViewById<ProgressBar>(R.id.progressbar), isShowLoading!!)
                }
            ) { t -> onAnyError(t) }
        addDisposable(disposable)
    }

    private fun bindShowErrorObservable() {
        val disposable = countriesViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showError -> showErrorLayout(showError!!) }
            ) { t -> onAnyError(t) }
        addDisposable(disposable)
    }

    private fun bindToastMessages() {
        val disposable = countriesViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { message -> showToast(message) }
            ) { t -> onAnyError(t) }
        addDisposable(disposable)
    }

    private fun onRefresh() {
        refreshCountriesList()
    }

    private fun refreshCountriesList() {
        // Values emitted here are ignored; the swipe indicator is only switched on and off through
        // mPullToRefreshProgressObservable.
        val disposable = countriesViewModel.refreshCountriesList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        addDisposable(disposable)
    }

    private fun getCountriesList() {
        // The load runs on the io scheduler and its result is handled on the main thread, where
        // views may be touched.
        val disposable = countriesViewModel.getCountriesList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onGetCountriesList(response) }
            ) { t -> onAnyError(t) }

        addDisposable(disposable)
    }

    private fun onGetCountriesList(response: Status<ApiResponse<ArrayList<Country>>>) {
        // SUCCESS replaces the adapter contents, and IDLE does nothing. Every other known code
        // shows its own error layout in errorHolder, and unknown codes fall back to the general
        // error. Only SERVER_ERROR shows serverMessage instead of message.
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                val countriesList = response.data?.result
                // insertAllWithClear replaces all rows, so a refresh does not append duplicates.
                countriesAdapter.insertAllWithClear(countriesList!!)
            }
            StatusCode.ERROR -> showGeneralError(
                requireView().findViewById<LinearLayout>(R.id.errorHolder),
                message = response.message,
                subMessage = response.subMessage
            )
            StatusCode.SERVER_ERROR -> showServerError(
                requireView().findViewById<LinearLayout>(R.id.errorHolder),
                message = response.serverMessage,
                subMessage = response.subMessage
            )
            StatusCode.NO_DATA -> showNodataError(
                requireView().findViewById<LinearLayout>(R.id.errorHolder),
                message = response.message,
                subMessage = response.subMessage
            )
            StatusCode.NO_NETWORK -> showNoNetworkError(
                requireView().findViewById<LinearLayout>(R.id.errorHolder),
                message = response.message,
                subMessage = response.subMessage
            )
            StatusCode.IDLE -> {
            }
            else -> showGeneralError(
                requireView().findViewById<LinearLayout>(R.id.errorHolder),
                message = response.message,
                subMessage = response.subMessage
            )
        }
    }

    private fun initCountriesRecyclerView() {
        layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = layoutManager
        val currenctSelectedCountry = countriesViewModel.getCurrentSelectedCountry()
        val arrayList = ArrayList<Country>()
        // The adapter starts with an empty list and is filled later by onGetCountriesList.
        countriesAdapter = CountriesAdapter(mContext!!, currenctSelectedCountry!!, arrayList, this)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = countriesAdapter
    }

    private fun bindPullToRefreshProgressObservable() {
        val disposable = countriesViewModel.mPullToRefreshProgressObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isShowPullToRefreshProgress -> showPullToRefreshProgress(isShowPullToRefreshProgress) }
            ) { t -> onAnyError(t) }
        addDisposable(disposable)
    }

    private fun showPullToRefreshProgress(showRefreshing: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = showRefreshing
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countriesViewModel.onViewDestroy()
    }

}

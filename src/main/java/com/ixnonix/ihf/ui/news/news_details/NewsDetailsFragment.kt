/*
 * Shows one news item. initViewModel reads the id from the fragment arguments and builds the view
 * model through a factory. bindViewModel then subscribes to three streams: the details fetch, the
 * error-layout toggle and the loading flag. All three disposables are handed to addDisposable.
 * Each result is routed by status code either to an error layout or to bindUI, which fills the
 * image, title, date and web content. newsDetailsViewModel is lateinit, so initViewModel must run
 * before bindViewModel or any other method that reads it.
 */
package com.ixnonix.ihf.ui.news.news_details

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.news.NewsDetails
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NewsDetailsFragment : BaseToolBarFragment() {

    companion object {
        const val TAG = "NewsDetailsFragment"
        /**
         * The "NEW_ID" key must match the key read in initViewModel, or the id arrives as the
         * missing-value default.
         */
        private fun getBundle(newsId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt("NEW_ID", newsId)
            return bundle
        }

        /**
         * A null view makes this a no-op, so no navigation happens.
         */
        fun openFragment(view: View?, newsId: Int) {
            view?.let { Navigation.findNavController(it).navigate(R.id.actionGlobalNewsDetailsFragment, getBundle(newsId)) }
        }
    }


    lateinit var newsDetailsViewModel: NewsDetailsViewModel

    override fun getLayoutID() = R.layout.fragment_news_details

    override fun initViewModel(savedInstanceState: Bundle?) {
        // With no arguments Bundle the id is -1. With a Bundle that lacks the key, getInt returns
        // 0 instead.
        var id = arguments?.getInt("NEW_ID") ?: -1
        newsDetailsViewModel = ViewModelProviders.of(this, NewsDetailsViewModelFactory(activity?.application as Application, id))
                .get(NewsDetailsViewModel::class.java)
    }

    override fun bindViewModel() {
        addDisposable(getNewsDetails())
        addDisposable(bindShowErrorObservable())
        addDisposable(bindLoadingObservable())
    }

    override fun setListeners() {
    }

    /**
     * The fetch is subscribed on the io scheduler, and its result is observed on the main thread
     * because onGetNewsDetails touches views.
     */
    private fun getNewsDetails(): Disposable {
        return newsDetailsViewModel.getNewsDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { status -> onGetNewsDetails(status) }
                ) { e -> onAnyError(e) }
    }

    override fun initViews() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolBar)
        setToolBar(toolbar, true, R.drawable.left_arrow, "")
    }

    /**
     * IDLE deliberately does nothing. SERVER_ERROR shows serverMessage rather than message. Any
     * code not listed falls through to the general error layout.
     */
    private fun onGetNewsDetails(response: Status<ApiResponse<NewsDetails>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                bindUI(response.data?.result)
            }
            StatusCode.NO_NETWORK -> {
                showNoNetworkError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
            StatusCode.IDLE -> {
            }
            StatusCode.SERVER_ERROR -> {
                showServerError(requireView().findViewById(R.id.errorHolder), message = response.serverMessage, subMessage = response.subMessage)
            }
            StatusCode.NO_DATA -> {
                showNodataError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
            else -> {
                showGeneralError(requireView().findViewById(R.id.errorHolder), message = response.message, subMessage = response.subMessage)
            }
        }

    }

    /**
     * A null result binds nothing and leaves the views as they were. The date is reformatted from
     * slash-separated day/month/year to day, abbreviated month name, a dot and the year.
     */
    private fun bindUI(result: NewsDetails?) {
        result?.let {
            UiUtils.loadImageWithGlide(it.image, R.drawable.news_home_holder, requireView().findViewById(R.id.imgNewsDetails))
            requireView().findViewById<TextView>(R.id.txtTitle).text = it.title
            requireView().findViewById<TextView>(R.id.txtMatchesHeader).text = DateTimeHelper.parsingDateFormatToAnother(it.date, "dd/MM/yyyy", "dd MMM.yyyy")
            UiUtils.loadWebViewContent(requireView().findViewById(R.id.wvDetails), it.details)

        }

    }


    /**
     * Each emitted boolean shows or hides the progress bar, on the main thread.
     */
    private fun bindLoadingObservable(): Disposable {
        return newsDetailsViewModel.mLoadingObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { loading -> showProgress(requireView().findViewById(R.id.progressbar), loading) }
                ) { e -> onAnyError(e) }
    }

    /**
     * Each emission is passed to showErrorLayout unchanged, on the main thread.
     */
    private fun bindShowErrorObservable(): Disposable {
        return newsDetailsViewModel.mErrorObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { showError ->
                            showErrorLayout(
                                    showError
                            )
                        }
                ) { e -> onAnyError(e) }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    /**
     * The view model is told before super.onDestroyView runs.
     */
    override fun onDestroyView() {
        newsDetailsViewModel.onViewDestroy()
        super.onDestroyView()
    }
}

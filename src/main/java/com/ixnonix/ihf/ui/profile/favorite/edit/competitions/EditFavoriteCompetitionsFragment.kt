/*
 * Shows a bottom sheet where the user picks competitions in an embedded AllCompetitionsFragment,
 * narrows them with the search box and saves the choice as favorites. AllCompetitionsViewModel
 * holds the list, the filter and the selected IDs, and is seeded with the pre-selected list from
 * the arguments. EditFavoriteCompetitionsViewModel turns those IDs into a request, submits it and
 * reports loading state and toast messages. Pressing done builds the request and then submits it.
 * On success the sheet notifies its parent through OnFavoriteChangeListener and dismisses itself.
 */
package com.ixnonix.ihf.ui.profile.favorite.edit.competitions

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.data.models.favorite.FavoriteRequest
import com.ixnonix.ihf.ui.base.BaseBottomSheetFragment
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsFragment
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsViewModel
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsViewModelFactory
import com.ixnonix.ihf.ui.profile.favorite.edit.OnFavoriteChangeListener
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_edit_favorite.*

import java.util.ArrayList

class EditFavoriteCompetitionsFragment : BaseBottomSheetFragment() {
    // region PROPERTIES
    private lateinit var favoriteViewModel: EditFavoriteCompetitionsViewModel
    private lateinit var competitionsViewModel: AllCompetitionsViewModel

    companion object {
        const val TAG = "EditFavoriteCompetitionsFragment"
        /**
         * The pre-selected list is stored under SELECTED_LIST and read back in initViewModel; by
         * default it is an empty list.
         */
        fun newInstance(preSelectedList: ArrayList<FavoriteCompetition> = ArrayList()): EditFavoriteCompetitionsFragment {
            return EditFavoriteCompetitionsFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("SELECTED_LIST", preSelectedList)
                }
            }
        }
    }

    private val searchTextChangeListener = object : android.text.TextWatcher {
        override fun afterTextChanged(p0: Editable?) {}
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        // Each keystroke sends the whole current text as the filter, so clearing the box sets an
        // empty filter.
        override fun onTextChanged(filterText: CharSequence?, p1: Int, p2: Int, p3: Int) {
            competitionsViewModel.setCompetitionsFilter(filterText.toString())
        }
    }
    // endregion

    // region LIFE CYCLE
    override fun getLayoutID(): Int {
        return R.layout.fragment_edit_favorite
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {}


    override fun initViews() {
        // Added through the child fragment manager, so the embedded list lives and is destroyed
        // with this sheet.
        replaceFragments(R.id.nav_host_fragment, AllCompetitionsFragment.newInstance(false), "AllCompetitionsFragment")
        tvTitle.text = getString(R.string.add_competitions)
        etSearch.hint = getString(R.string.search_competitions)
    }
    // endregion

    protected fun replaceFragments(containerId: Int, fragment: Fragment, fragmentTag: String) {
        // commit is asynchronous, so the child is not yet attached when this returns.
        childFragmentManager.beginTransaction().replace(containerId, fragment, fragmentTag).commit()
    }

    override fun setListeners() {
        tvDone.setOnClickListener { onDoneClicked() }
        ivClose.setOnClickListener { onCloseClicked() }
        etSearch.addTextChangedListener(searchTextChangeListener)
    }

    private fun onCloseClicked() {
        finishAdd()
    }

    private fun onDoneClicked() {
        addDisposable(bindCollectFavoriteList())
    }

    override fun initViewModel(bundle: Bundle?) {
        // Both view models are scoped to this fragment, so they outlive configuration changes for
        // as long as the sheet exists.
        favoriteViewModel = ViewModelProviders.of(
            this,
            EditFavoriteCompetitionsViewModelFactory(activity?.application)
        ).get(EditFavoriteCompetitionsViewModel::class.java)

        // This is null when there are no arguments, and that null goes to the factory unchanged.
        val preSelectedList = this.arguments?.getParcelableArrayList<FavoriteCompetition>("SELECTED_LIST")
        competitionsViewModel = ViewModelProviders.of(
            this,
            AllCompetitionsViewModelFactory(activity?.application, preSelectedList)
        ).get(AllCompetitionsViewModel::class.java)
    }

    override fun bindViewModel() {
        addDisposable(bindErrorToast())
        addDisposable(bindLoadingObservable())
    }

    // private methods
    private fun finishAdd(forRelodAPI: Boolean = false) {
        // Only a successful save passes true; closing just dismisses. The parent is notified only
        // if it implements OnFavoriteChangeListener.
        if (forRelodAPI && parentFragment is OnFavoriteChangeListener) {
            (parentFragment as OnFavoriteChangeListener).onFavoriteChanged()
        }
        dismiss()
    }

    private fun bindLoadingObservable(): Disposable {
        // Each emitted Boolean shows or hides the overlay progress bar on the main thread, and
        // errors go to onAnyError.
        return favoriteViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showProgress(blackTransparentProgressbar, it) },
                { onAnyError(it) }
            )
    }

    private fun bindErrorToast(): Disposable {
        return favoriteViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showToast(it) },
                { onAnyError(it) }
            )
    }

    protected fun showToast(message: String?) {
        UiUtils.showToast(mContext, message)
    }

    protected fun showProgress(progressBar: View, show: Boolean) {
        // GONE, not INVISIBLE, so the hidden bar takes no layout space.
        if (show) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    private fun bindCollectFavoriteList(): Disposable {
        // The IDs are read at the moment done is clicked and the view model builds a request from
        // them. A second subscription on the main thread then submits it. A failure at either step
        // goes to onAnyError and leaves the sheet open.
        return favoriteViewModel.getEditCompetitionsRequest(competitionsViewModel.getSelectedCompetitionListIds())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { addDisposable(bindAddFavoriteList(it)) },
                { onAnyError(it) }
            )
    }

    private fun bindAddFavoriteList(request: FavoriteRequest): Disposable {
        return favoriteViewModel.submitFavoriteIds(
            request
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSubmitAllFavorite(it) },
                { onAnyError(it) }
            )
    }

    private fun onSubmitAllFavorite(response: Status<ApiResponse<Any>>) {
        // Only SUCCESS closes the sheet. Every other code leaves it open, and IDLE shows nothing.
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                showToast(getString(R.string.favoriteSaveSuccessfully))
                finishAdd(true)
            }
            // message is passed to getString, so it holds a string resource ID, while SERVER_ERROR
            // shows the server's own text.
            StatusCode.NO_NETWORK -> showToast(getString(response.message))
            StatusCode.SERVER_ERROR -> showToast(response.serverMessage)
            StatusCode.NO_DATA -> showToast(getString(response.message))
            StatusCode.ERROR -> showToast(getString(response.message))
            StatusCode.IDLE -> {
            }
            else -> {
                // message is a resource ID, so this uses Toast's resource overload instead of the
                // showToast helper.
                Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroyView() {
        // The view model is told before the base class tears down the view.
        favoriteViewModel.onViewDestroy()
        super.onDestroyView()
    }
}

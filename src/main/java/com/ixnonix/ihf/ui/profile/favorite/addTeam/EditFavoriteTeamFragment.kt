/*
 * Shows a bottom sheet where the user picks favorite teams and saves them. An embedded
 * AllTeamsFragment lists the teams, and the search box feeds each text change into
 * teamsViewModel's filter. Done reads the selected ids from teamsViewModel, turns them into a
 * request through favoriteViewModel, then submits it. favoriteViewModel's loading and toast
 * streams drive the progress overlay and messages on the main thread. On a successful save, the
 * parent fragment is told if it listens for favorite changes, and the sheet closes.
 */
package com.ixnonix.ihf.ui.profile.favorite.addTeam

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteRequest
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.ui.base.BaseBottomSheetFragment
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsFragment
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsViewModel
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsViewModelFactory
import com.ixnonix.ihf.ui.profile.favorite.EditTeam.EditFavoriteTeamsViewModel
import com.ixnonix.ihf.ui.profile.favorite.edit.OnFavoriteChangeListener
import com.ixnonix.ihf.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EditFavoriteTeamFragment : BaseBottomSheetFragment() {
    /**
     * Both are lateinit, so initViewModel must run before any listener, binding or Done tap reads
     * them; an earlier read throws.
     */
    private lateinit var favoriteViewModel: EditFavoriteTeamsViewModel
    private lateinit var teamsViewModel: AllTeamsViewModel

    override fun initViews() {
        // Replacing rather than adding keeps a single team list in flContainer if initViews runs
        // again.
        replaceFragments(
            R.id.flContainer,
            AllTeamsFragment.newInstance(false),
            "AllTeamsFragment"
        )
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            getString(R.string.add_teams)
        requireView().findViewById<EditText>(R.id.etSearch).hint =
            getString(R.string.search_teams)
    }

    protected fun replaceFragments(containerId: Int, fragment: Fragment, fragmentTag: String) {
        childFragmentManager.beginTransaction().replace(containerId, fragment, fragmentTag).commit()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    override fun setListeners() {
        requireView().findViewById<TextView>(R.id.tvDone).setOnClickListener {
            onDoneClicked()
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClicked()
        }
        requireView().findViewById<EditText>(R.id.etSearch).addTextChangedListener(
            searchTextChangeListener
        )
    }

    private val searchTextChangeListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Runs on every keystroke with the whole current text, so the filter matches what the box
        // shows.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            teamsViewModel.setTeamsFilter(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * Closing passes no success flag, so the parent is not notified.
     */
    private fun onCloseClicked() {
        finishAdd()
    }

    private fun onDoneClicked() {
        addDisposable(bindCollectFavoriteList())
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        favoriteViewModel = ViewModelProviders.of(
            this,
            EditFavoriteTeamsViewModelFactory(activity?.application)
        ).get(EditFavoriteTeamsViewModel::class.java)
        // The preselected teams that newInstance stores under SELECTED_LIST seed the teams view
        // model; both view models are scoped to this fragment.
        teamsViewModel = ViewModelProviders.of(
            this,
            AllTeamsViewModelFactory(
                activity?.application,
                arguments?.getParcelableArrayList("SELECTED_LIST")
            )
        ).get(AllTeamsViewModel::class.java)
    }

    override fun bindViewModel() {
        addDisposable(bindErrorToast())
        addDisposable(bindLoadingObservable())
    }

    /**
     * The parent is notified only when fromSuccess is true and it implements
     * OnFavoriteChangeListener; the sheet is dismissed in every case.
     */
    private fun finishAdd(fromSuccess: Boolean = false) {
        val targetFragment = parentFragment
        if (fromSuccess && targetFragment is OnFavoriteChangeListener) {
            targetFragment.onFavoriteChanged()
        }
        dismiss()
    }

    private fun bindLoadingObservable(): Disposable {
        return favoriteViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(requireView().findViewById<ConstraintLayout>(R.id.blackTransparentProgressbar), it) }, { onAnyError(it) })
    }

    private fun bindErrorToast(): Disposable {
        return favoriteViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showToast(it) }, { onAnyError(it) })
    }

    protected fun showToast(message: String?) {
        UiUtils.showToast(mContext, message)
    }

    protected fun showProgress(progressBar: View, show: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        if (show) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

    private fun bindCollectFavoriteList(): Disposable {
        // Works in two steps: the first selected-id list becomes a request, then the submit
        // subscription for it is registered separately, so both disposables go through
        // addDisposable.
        return favoriteViewModel.getEditTeamsRequest(teamsViewModel.getSelectedTeamListIds())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ addDisposable(bindAddFavoriteList(it)) }, { onAnyError(it) })
    }

    private fun bindAddFavoriteList(request: FavoriteRequest): Disposable {
        // The stream ends after this submit's own status, so an earlier tap's subscription does
        // not report it again.
        return favoriteViewModel.submitFavoriteIds(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSubmitAllFavorite(it) }, { onAnyError(it) })
    }

    private fun onSubmitAllFavorite(response: Status<ApiResponse<Any>>) {
        // NO_NETWORK, NO_DATA and ERROR carry a string resource id in message, resolved with
        // getString, while SERVER_ERROR shows serverMessage as text; IDLE shows nothing.
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                showToast(getString(R.string.favoriteSaveSuccessfully))
                // Only success closes the sheet; every other status leaves it open.
                finishAdd(true)
            }

            StatusCode.NO_NETWORK -> showToast(getString(response.message))
            StatusCode.SERVER_ERROR -> showToast(response.serverMessage)
            StatusCode.NO_DATA -> showToast(getString(response.message))
            StatusCode.ERROR -> showToast(getString(response.message))
            StatusCode.IDLE -> {
            }
            else -> Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_edit_favorite
    }

    override fun onDestroyView() {
        // Cancels any in-flight favorite request before the base view teardown.
        favoriteViewModel.onViewDestroy()
        super.onDestroyView()
    }

    companion object {
        /**
         * The default empty list means no team starts selected; the key must match the one read in
         * initViewModel.
         */
        fun newInstance(preSelectedList: ArrayList<FavoriteTeam> = arrayListOf()): EditFavoriteTeamFragment {
            return EditFavoriteTeamFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("SELECTED_LIST", preSelectedList)
                }
            }
        }

        const val TAG = "EditFavoriteCompetitionsFragment"
    }
}

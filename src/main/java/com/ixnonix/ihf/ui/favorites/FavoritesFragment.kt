/*
 * Runs a two-step wizard for picking favorites: a pager shows the teams page and then the
 * competitions page. Which page shows is driven by step values from FavoriteViewModel's
 * stepsObservable, and null counts as teams. Next, Previous and Skip only forward to the view
 * model, which picks the step; FINISH closes the activity and opens HomeActivity. Start reads the
 * selected ids from the teams and competitions view models, turns them into a request and submits
 * it. The status code of the result picks a toast and, on success, the finish.
 */
package com.ixnonix.ihf.ui.favorites

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.FavoriteSteps
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.favorite.FavoriteRequest
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsViewModel
import com.ixnonix.ihf.ui.favorites.competitions.AllCompetitionsViewModelFactory
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsViewModel
import com.ixnonix.ihf.ui.favorites.teams.AllTeamsViewModelFactory
import com.ixnonix.ihf.ui.home.HomeActivity
import com.ixnonix.ihf.utils.custom_views.NonPagingViewPager
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_favorite.*

/**
 * Wizard for choosing favorite teams and competitions.
 */
class FavoritesFragment : BaseFragment() {


    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    // These are lateinit, so they must be assigned in initViewModel before any binding or click
    // handler touches them; reading one earlier throws UninitializedPropertyAccessException.
    private lateinit var favoriteViewModel: FavoriteViewModel
    private lateinit var teamsViewModel: AllTeamsViewModel
    private lateinit var competitionsViewModel: AllCompetitionsViewModel

    companion object {
        const val TAG: String = "FavoritesFragment"

        fun newInstance(): FavoritesFragment {
            return FavoritesFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called, so the Skip item never appears.
        setHasOptionsMenu(true)
    }

    override fun initViews() {
        initViewPager()
    }

    override fun setListeners() {
        btnNext.setOnClickListener { onNextClicked() }
        btnPrevious.setOnClickListener { onPreviousClicked() }
        btnStart.setOnClickListener { onStartClicked() }
    }

    fun onNextClicked() {
        // Nothing changes on screen here; the new step arrives later through stepsObservable and
        // is applied by handleStep.
        favoriteViewModel.onTeamsNextClick()
    }

    fun onPreviousClicked() {
        favoriteViewModel.onPreviousClick()
    }

    fun onStartClicked() {
        // Only the outer subscription is tracked here; the nested submit subscription is added
        // later in bindCollectFavoriteList, once the request is ready.
        addDisposable(bindCollectFavoriteList())
    }

    override fun initViewModel(bundle: Bundle?) {

        // Scoping all three view models to this fragment keeps them across configuration changes.
        // When the fragment is detached, activity?.application passes null to the factory.
        favoriteViewModel = ViewModelProviders.of(this, FavoritesViewModelFactory(activity?.application))
            .get(FavoriteViewModel::class.java)


        teamsViewModel = ViewModelProviders.of(this, AllTeamsViewModelFactory(activity?.application))
            .get(AllTeamsViewModel::class.java)


        competitionsViewModel = ViewModelProviders.of(this, AllCompetitionsViewModelFactory(activity?.application))
            .get(AllCompetitionsViewModel::class.java)

    }


    override fun bindViewModel() {
        addDisposable(bindErrorToast())
        addDisposable(bindLoadingObservable())
        addDisposable(bindErrorLayoutObservable())
        addDisposable(bindMediaType())
    }


    private fun bindMediaType(): Disposable {
        // Unlike the other bindings, no schedulers are set, so handleStep runs on whatever thread
        // stepsObservable emits on.
        return favoriteViewModel.stepsObservable.subscribe({ handleStep(it) }, { onAnyError(it) })
    }


    private fun handleStep(steps: FavoriteSteps?) {
        when (steps) {
            FavoriteSteps.TEAMS -> showFavoriteTeams()
            FavoriteSteps.COMPETITIONS -> showFavoriteCompetitions()
            FavoriteSteps.FINISH -> finishWizard()
            // A missing step falls back to the first page, the same as TEAMS.
            null -> showFavoriteTeams()

        }
    }

    private fun finishWizard() {
        // The hosting activity is finished before HomeActivity starts, so Back from home does not
        // return to the wizard.
        this.activity?.finish()
        HomeActivity.startActivity(mContext)
    }


    private fun showFavoriteCompetitions() {
        // COMPETITION_TAB is page 1. The solid background marks the competitions step as reached,
        // and only the competition action row stays visible.
        this.vpFavorite.currentItem = FavoritesPagerAdapter.COMPETITION_TAB
        this.tvSubtitle.setText(R.string.choose_competitions)
        this.competitions_step.setBackgroundResource(R.drawable.rounded_10dp_solid)
        competitionSelectActions.visibility = View.VISIBLE
        teamsSelectActions.visibility = View.GONE

    }

    private fun showFavoriteTeams() {
        this.vpFavorite.currentItem = FavoritesPagerAdapter.TEAMS_TAB
        this.tvSubtitle.setText(R.string.choose_team)
        // This mirrors showFavoriteCompetitions: the stroke background marks the second step as
        // not yet reached, and the teams action row replaces the competition one.
        this.competitions_step.setBackgroundResource(R.drawable.rounded_10dp_stroke)
        competitionSelectActions.visibility = View.GONE
        teamsSelectActions.visibility = View.VISIBLE

    }

    private fun bindErrorLayoutObservable(): Disposable {
        return favoriteViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showErrorLayout(it) }, { onAnyError(it) })
    }

    private fun bindLoadingObservable(): Disposable {
        return favoriteViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(blackTransparentProgressbar, it) }, { onAnyError(it) })
    }

    private fun bindErrorToast(): Disposable {
        return favoriteViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showToast(it) }, { onAnyError(it) })
    }


    private fun bindCollectFavoriteList(): Disposable {

        // Both id lists are read at the moment Start is tapped, so selections made later are not
        // included in this request.
        return favoriteViewModel.getSelectedIds(
            teamsViewModel.getSelectedTeamListIds(),
            competitionsViewModel.getSelectedCompetitionListIds()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ addDisposable(bindAddFavoriteList(it)) }, { onAnyError(it) })

    }

    private fun bindAddFavoriteList(request: FavoriteRequest): Disposable {
        return favoriteViewModel.submitFavoriteIds(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSubmitAllFavorite(it) }, { onAnyError(it) })
    }

    private fun onSubmitAllFavorite(response: Status<ApiResponse<Any>>) {
        // Only SUCCESS leaves the wizard; every other code keeps the user on the page.
        // SERVER_ERROR shows serverMessage text directly, while NO_NETWORK, NO_DATA and ERROR
        // treat message as a string resource. IDLE shows nothing.
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                showToast(getString(R.string.favoriteSaveSuccessfully))
                finishWizard()
            }
            StatusCode.NO_NETWORK -> {
                showToast(getString(response.message))
            }
            StatusCode.SERVER_ERROR -> showToast(response.serverMessage)
            StatusCode.NO_DATA -> showToast(getString(response.message))
            StatusCode.ERROR -> showToast(getString(response.message))
            StatusCode.IDLE -> {
            }
            else -> Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
        }
    }


    private fun initViewPager() {
        // Using childFragmentManager nests the team and competition pages inside this fragment, so
        // they share its lifecycle.
        val adapter = FavoritesPagerAdapter(mContext, childFragmentManager)
        vpFavorite.setAdapter(adapter)

    }

    override fun onDestroyView() {
        // The view model is told about the teardown before the base class runs its own
        // onDestroyView.
        favoriteViewModel.onViewDestroy()
        super.onDestroyView()
    }

    override fun getLayoutID(): Int = R.layout.fragment_favorite

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the menu, so only the favorites menu is shown.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.favorite_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the Skip click; any resulting step change arrives through
        // stepsObservable. Other items fall through to the base class.
        return if (item.itemId == R.id.menuSkip) {
            favoriteViewModel.onSkipClick()
            true
        } else super.onOptionsItemSelected(item)

    }


}

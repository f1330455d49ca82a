/*
 * Shows a trophy map screen with a horizontal continent slider, a card for one continental
 * competition and a list of zone competitions. The continent list arrives as a parcelable array
 * under "TROPHY_MAP" and is passed to the view model factory. The fragment subscribes to the view
 * model's continent and zone streams and renders each Status on the main thread. When the slider
 * reports a new position, the fragment saves it in the view model, looks up that slider entry and
 * asks the view model to filter by the entry's resolved name string. The slider listener is
 * attached only between onStart and onStop, and every subscription is registered through
 * addDisposable.
 */
package com.ixnonix.ihf.ui.competitions.trophy.map

import android.app.Application
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.trophy.map.Continent
import com.ixnonix.ihf.data.models.trophy.map.SliderModel
import com.ixnonix.ihf.extension.hide
import com.ixnonix.ihf.extension.setVisibilityState
import com.ixnonix.ihf.extension.show
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.custom_views.slider.SliderLayoutManager
import com.ixnonix.ihf.utils.custom_views.slider.slider_listener.SliderListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_trophy_map.*

class TrophyMapFragment : BaseToolBarFragment(), OnListItemClickListener<Competition> {

    // Assigned in initViewModel; reading it before that throws
    // UninitializedPropertyAccessException.
    lateinit var viewModel: TrophyMapViewModel

    // Nullable because it is built only when a context exists; later calls use ?. so a missing
    // adapter silently skips list updates.
    private var zoneCompetitionsAdapter: ZoneCompetitionsAdapter? = null

    companion object {

        const val TAG = "TrophyMapFragment"

        /**
         * Stores the continents under the same "TROPHY_MAP" key that initViewModel reads back.
         */
        fun newInstance(competitionName: ArrayList<Continent>): TrophyMapFragment {
            val fragment = TrophyMapFragment()
            fragment.arguments = getBundle(competitionName)
            return fragment
        }

        private fun getBundle(continentList: ArrayList<Continent>): Bundle {
            val bundle = Bundle()
            bundle.putParcelableArrayList("TROPHY_MAP", continentList)
            return bundle
        }


        /**
         * Navigates through the nav graph action with the same bundle as newInstance; a null view
         * makes this a no-op.
         */
        fun openFragment(
            view: View?, continentList: ArrayList<Continent>
        ) {
            view?.let {
                Navigation.findNavController(it)
                    .navigate(
                        com.ixnonix.ihf.R.id.actionTrophyMapFragment,
                        getBundle(continentList)
                    )
            }
        }

    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_trophy_map
    }


    override fun onActivityReady(savedInstanceState: Bundle?) {

        val trophyMap = getString(R.string.trophy_map)
        setToolBar(
            toolBar, true, R.drawable.left_arrow, trophyMap
        )

    }

    override fun setListeners() {

    }

    // A missing "TROPHY_MAP" argument yields null, which reaches the factory unchanged.
    override fun initViewModel(bundle: Bundle?) {
        viewModel = ViewModelProviders.of(
            this, TrophyMapViewModelFactory(
                activity?.application as Application,
                arguments?.getParcelableArrayList<Continent>("TROPHY_MAP")
                        as ArrayList<Continent>?
            )
        ).get(TrophyMapViewModel::class.java)
    }

    // Continent and zone streams are subscribed before the slider is set up, so a filter triggered
    // by the first slider position finds both subscribers in place.
    override fun bindViewModel() {
        bindContinentCompetition()
        bindZonesCompetition()
        initSliderComponent()
    }

    override fun initViews() {
        initZonesAdapter()
    }

    // With no context the adapter stays null and rvZones gets a null adapter.
    private fun initZonesAdapter() {
        zoneCompetitionsAdapter =
            context?.let {
                ZoneCompetitionsAdapter(
                    it, ArrayList(),
                    this
                )
            }
        rvZones.layoutManager = LinearLayoutManager(context)
        rvZones.adapter = zoneCompetitionsAdapter
    }

    // Stream errors go to onAnyError; each emitted Status is handled on the main thread.
    private fun bindContinentCompetition() {
        addDisposable(
            viewModel.continentCompetitionSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //Handle data
                    handleContinentStatus(status = it)
                }, {
                    //Handle error
                    onAnyError(it)
                })
        )
    }

    // Any non-success status hides the continental card; a success with null data leaves the card
    // as it was.
    private fun handleContinentStatus(
        status: Status<Competition>
    ) {
        when (status.statusCode) {

            StatusCode.SUCCESS -> {
                status.data?.let { bindContinentalChampionData(it) }
            }

            else -> {
                layout_continental_competition.hide()
            }
        }
    }

    // The continent name is set before the status is checked, so it updates on errors too, and
    // null data clears it.
    private fun handleZonesStatus(
        status: Status<Pair<String, ArrayList<Competition>>>
    ) {
        tvContinentName.text = status.data?.first
        when (status.statusCode) {

            StatusCode.SUCCESS -> {
                status.data?.let {
                    handleSuccessZones(it.second)
                }
            }

            else -> {
                handleNoDataZones(status)
            }
        }
    }

    // Passes the zones to the adapter's insertAllWithClear, then shows the list instead of the
    // error layout.
    private fun handleSuccessZones(
        zones: ArrayList<Competition>
    ) {
        zoneCompetitionsAdapter?.insertAllWithClear(zones)
        switchDataAndEmptyView(true)
    }

    // Shows the status's message and subMessage in errorHolder and hides the list.
    private fun handleNoDataZones(
        status: Status<Pair<String, ArrayList<Competition>>>
    ) {
        showNodataError(

            errorHolder,
            message = status.message,
            subMessage = status.subMessage
        )
        switchDataAndEmptyView(false)
    }

    // Toggles the list and the error layout in opposite directions, so true shows the list and
    // false shows the error layout.
    private fun switchDataAndEmptyView(
        showData: Boolean
    ) {
        rvZones.setVisibilityState(showData)
        showErrorLayout(!showData)
    }

    private fun bindZonesCompetition() {
        addDisposable(
            viewModel.zonesCompetitions.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //Handle data
                    handleZonesStatus(status = it)
                }, {
                    //Handle error
                    onAnyError(it)
                })
        )
    }

    // The slider is configured only once the continent list arrives, and the position subscription
    // starts only after the items are added, so scrolls target a populated list.
    private fun initSliderComponent() {
        getContinentSliderData {
            val sliderLayoutManager = SliderLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            val sliderAdapter = SliderAdapter(clickOnSlider)
            rvContinents.setSliderLayoutManager(sliderLayoutManager)
            rvContinents.adapter = sliderAdapter
            rvContinents.setCalculateCenterThreshold(true)
            sliderAdapter.addAll(it.toMutableList())
            getCurrentSliderPositionObservable()
        }
    }

    // Each position the view model emits is smoothly scrolled to on the main thread.
    private fun getCurrentSliderPositionObservable() {
        addDisposable(
            viewModel.currentSliderPositionObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //Handle data
                    rvContinents.smoothScrollToPosition(it)
                }, {
                    //Handle error
                    onAnyError(it)
                })
        )
    }


    // Attached here and removed in onStop, so position changes are not handled while the fragment
    // is stopped.
    override fun onStart() {
        super.onStart()
        rvContinents.addSliderListener(sliderListener)
    }

    override fun onStop() {
        super.onStop()
        rvContinents.removeSliderListener()
    }

    // The callback runs on the main thread only on success; an error goes to onAnyError and the
    // callback never runs.
    private fun getContinentSliderData(onListReady: (List<SliderModel>) -> Unit) {
        addDisposable(
            viewModel.getContinentListSlider()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onListReady.invoke(it)
                    }
                ) {
                    //Handle errors
                    onAnyError(it)
                }
        )
    }

    // Same pattern as getContinentSliderData, but for the single entry at the given position.
    private fun getContinentSliderDataByPosition(position: Int, onListReady: (SliderModel) -> Unit) {
        addDisposable(
            viewModel.getContinentSliderBy(position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onListReady.invoke(it)
                    }
                ) {
                    //Handle errors
                    onAnyError(it)
                }
        )
    }

    // A tap records the position and scrolls to it; filtering is left to sliderListener's
    // onPositionChange.
    private val clickOnSlider = object : SliderAdapter.OnItemClickListener {
        override fun onSliderItemClick(position: Int, model: SliderModel) {
            viewModel.currentSliderPosition = position
            rvContinents.smoothScrollToPosition(position)
        }

    }

    // Replaces the Explore button's listener each time, so the button opens the most recently
    // bound competition.
    private fun navigateToCompetitionDetailsOnClick(competition: Competition) {
        btnExplore.setOnClickListener {
            CompetitionDetailsFragment.openFragment(
                view, competition.competitionLogo,
                competition.competitionName,
                competition.competitionId
            )
        }
    }

    // Both dates are converted from "yyyy-MM-dd" to "dd MMM.yyyy", e.g. "2021-03-05" becomes "05
    // Mar.2021", then fed into the competitionDate format string.
    private fun bindContinentalChampionData(competition: Competition) {
        tvCompetitionName.text = competition.competitionName
        tvCompetitionDate.text = String.format(
            getString(com.ixnonix.ihf.R.string.competitionDate),
            DateTimeHelper.parsingDateFormatToAnother(
                competition.competitionStartDate, "yyyy-MM-dd", "dd MMM.yyyy"
            ),
            DateTimeHelper.parsingDateFormatToAnother(
                competition.competitionEndDate, "yyyy-MM-dd", "dd MMM.yyyy"
            )
        )

        UiUtils.loadImageWithGlide(competition.competitionLogo,
            com.ixnonix.ihf.R.drawable.place_holder,
            imgCompetition)

        navigateToCompetitionDetailsOnClick(competition)
        // The card is shown only after every field and the button listener are set.
        layout_continental_competition.show()
    }

    // Click callback from ZoneCompetitionsAdapter rows; opens the clicked competition's details.
    override fun onItemClicked(view: View?, model: Competition) {

        open(model)
    }

    // For each reported position, saves it, fetches that slider entry, and filters by the string
    // its name resource resolves to; filtering is skipped when the fragment has no context.
    private val sliderListener = object : SliderListener {
        override fun onPositionChange(position: Int) {
            saveCurrentSliderPosition(position)
            getContinentSliderDataByPosition(position) {
                //Handle data
                context?.let { mContext ->
                    viewModel.filterWithContinent(mContext.getString(it.name))
                }
            }
        }
    }

    private fun saveCurrentSliderPosition(position: Int) {
        viewModel.currentSliderPosition = position
    }

    fun open(model: Competition) {
        CompetitionDetailsFragment.openFragment(
            view, model.competitionLogo,
            model.competitionName,
            model.competitionId
        )
    }

}

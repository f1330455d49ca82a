/*
 * Holds the state for a trophy map screen: a continent slider and, for the chosen continent, its
 * zone competitions and its continent-level competition. Slider data is read from the repository
 * and returned as Singles. filterWithContinent looks the continent up in the list passed in at
 * construction and pushes results into two BehaviorSubjects that the view observes. Because they
 * are BehaviorSubjects, a view that subscribes after a filter still receives the last result.
 */
package com.ixnonix.ihf.ui.competitions.trophy.map

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.competition.Competition
import com.ixnonix.ihf.data.models.trophy.map.Continent
import com.ixnonix.ihf.data.models.trophy.map.SliderModel
import com.ixnonix.ihf.ui.base.BaseViewModel
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale

class TrophyMapViewModel(
    private val continentList: ArrayList<Continent>?,
    private val repository: TrophyMapRepository
) :
    BaseViewModel() {

    var currentSliderPosition = 0
    val continentCompetitionSubject = BehaviorSubject.create<Status<Competition>>()
    val zonesCompetitions = BehaviorSubject.create<Status<Pair<String, ArrayList<Competition>>>>()
    var selectedContinentName: String? = null

    override fun onViewDestroy() {
    }

    fun getContinentListSlider(): Single<List<SliderModel>> {
        // The repository is called right here, not on subscription, so the list is read when this
        // method runs.
        return Single.just(repository.getContinentListSlider())
    }

    fun getContinentSliderBy(position: Int): Single<SliderModel> {
        return Single.just(getSliderByPosition(position))
    }

    /**
     * The Single wraps the value at call time, so a subscriber never sees later changes to
     * currentSliderPosition.
     */
    fun currentSliderPositionObservable(): Single<Int> {
        return Single.just(currentSliderPosition)
    }

    // Positions past the end wrap around to the start of the slider list
    private fun getSliderByPosition(position: Int): SliderModel {
        // An index inside the range is used as is; past the end it is taken modulo the size, e.g.
        // with 6 sliders, position 8 gives index 2.
        return if (position >= repository.getContinentListSlider().size) {
            repository.getContinentListSlider()[position % repository.getContinentListSlider().size]
        } else {
            repository.getContinentListSlider()[position]
        }
    }

    fun filterWithContinent(continentName: String) {
        // Repeating the same name emits nothing; this check is case-sensitive, while the lookup
        // below ignores case.
        if (continentName == selectedContinentName) return
        selectedContinentName = continentName
        val selectedContinent = continentList?.firstOrNull {
            it.name?.toLowerCase(Locale.ROOT) == continentName.toLowerCase(Locale.ROOT)
        }

        // A continent that is not found, or has null or empty zones, goes to NoData, still paired
        // with the name so the observer knows which continent had none.
        if (!selectedContinent?.zonesCompetitions.isNullOrEmpty()) {
            zonesCompetitions.onNext(
                Status.Success(
                    data = Pair(
                        continentName,
                        selectedContinent?.zonesCompetitions as ArrayList
                    )
                )
            )
        } else {
            zonesCompetitions.onNext(
                Status.NoData(
                    data =
                    Pair(
                        continentName,
                        arrayListOf()
                    )
                )
            )
        }
        // The continent competition is emitted on its own subject, so each call that passes the
        // early return sends one value to each subject.
        if (selectedContinent?.continentCompetition != null) {
            continentCompetitionSubject.onNext(
                Status.Success(
                    data =
                    selectedContinent.continentCompetition as Competition
                )
            )
        } else {
            continentCompetitionSubject.onNext(
                Status.NoData()
            )
        }
    }
}

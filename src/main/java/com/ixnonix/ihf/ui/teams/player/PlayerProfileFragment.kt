/*
 * Shows one player's profile screen. The player id travels in the arguments Bundle under
 * "PLAYER_ID", set either by newInstance or by navigation. initViewModel reads it to build a
 * PlayerProfileViewModel, which bindViewModel must follow because the lateinit field is read there
 * and in onDestroyView. bindViewModel subscribes to the loading, error and details streams, each
 * started on the io scheduler and observed on the main thread. handlePlayerStatus then either
 * fills the profile views or shows one of the error layouts.
 */
package com.ixnonix.ihf.ui.teams.player

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.utils.UiUtils
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PlayerProfileFragment : BaseToolBarFragment() {
    companion object {
        const val TAG = "PlayerProfileFragment"


        /**
         * Builds the same Bundle that openFragment navigates with; a null id is stored as null.
         */
        fun newInstance(playerId: String?): PlayerProfileFragment {
            val fragment: PlayerProfileFragment = PlayerProfileFragment()
            fragment.arguments = getBundle(playerId)
            return fragment
        }

        private fun getBundle(playerId: String?): Bundle {
            val bundle = Bundle()
            bundle.putString("PLAYER_ID", playerId)
            return bundle
        }

        /**
         * Does nothing when view is null; otherwise it navigates through the global action,
         * passing the id bundle that the destination reads back in initViewModel.
         */
        fun openFragment(view: View?, playerId: String?) {
            view?.let {
                Navigation.findNavController(view)
                    .navigate(R.id.actionGlobalPlayerProfileFragment, getBundle(playerId))
            }
        }
    }

    //region Property
    private lateinit var playerViewModel: PlayerProfileViewModel

    //endregion

    override fun getLayoutID(): Int {
        return R.layout.fragment_player_profile
    }

    /**
     * The title starts empty and is replaced with the player's name once bindPlayerData runs.
     */
    override fun initViews() {
        val toolBar = requireView().findViewById<Toolbar>(R.id.toolBar)
        setToolbar(toolBar, "", true, R.drawable.left_arrow)
    }

    override fun initViewModel(bundle: Bundle?) {
        // The id comes from arguments and is null when neither entry point set it;
        // activity?.application is also null when the fragment has no activity.
        val viewModelFactory = PlayerViewModelFactory(
            activity?.application,
            arguments?.getString("PLAYER_ID")
        )
        // ViewModelProviders scopes the view model to this fragment, so the factory is only used
        // when no instance exists yet. A recreated view gets the same view model, including its
        // cached status.
        playerViewModel = ViewModelProviders.of(this, viewModelFactory).get(PlayerProfileViewModel::class.java)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    override fun bindViewModel() {
        addDisposable(bindLoadingObservable())
        addDisposable(bindErrorLayoutObservable())
        // Subscribing to the details stream is what starts the repository request when nothing is
        // cached, so it is bound last.
        addDisposable(getPlayerDetails())
    }

    /**
     * The view model turns request failures into Status values. Under RxJava 2 a throw inside the
     * success lambda, such as the !! in handlePlayerStatus, is routed to the error lambda, which
     * sends it to onAnyError.
     */
    private fun getPlayerDetails(): Disposable {
        return playerViewModel.getPlayerDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handlePlayerStatus(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindErrorLayoutObservable(): Disposable {
        return playerViewModel.mErrorObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showErrorLayout(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindLoadingObservable(): Disposable {
        return playerViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The progress bar is looked up again on each emission rather than held in a
                // field.
                val progressBar = requireView().findViewById<ProgressBar>(R.id.progressbar)
                showProgress(progressBar, it)
            }, {
                onAnyError(it)
            })
    }

    /**
     * Chooses the view from statusCode. SUCCESS fills the profile, and each known failure code
     * fills the shared errorHolder layout with its own style; any other code falls to the general
     * error.
     */
    private fun handlePlayerStatus(response: Status<ApiResponse<Player>>) {
        when (response.statusCode) {
            StatusCode.SUCCESS -> {
                // The view model only emits Success when result is non-null, so !! holds for
                // values it produces.
                val playerResult: Player = response.data?.result!!
                bindPlayerData(playerResult)
            }
            StatusCode.NO_DATA -> {
                val layout = requireView().findViewById<LinearLayout>(R.id.errorHolder)
                showNodataError(layout, message = response.message, subMessage = response.subMessage)
            }
            StatusCode.NO_NETWORK -> {
                val layout = requireView().findViewById<LinearLayout>(R.id.errorHolder)
                showNoNetworkError(layout, message = response.message, subMessage = response.subMessage)
            }
            StatusCode.SERVER_ERROR -> {
                val layout = requireView().findViewById<LinearLayout>(R.id.errorHolder)
                // A server error shows serverMessage rather than message, with the no_items
                // drawable.
                showServerError(
                    layout,
                    R.drawable.no_items, response.serverMessage, response.subMessage
                )
            }
            else -> {
                val layout = requireView().findViewById<LinearLayout>(R.id.errorHolder)
                showGeneralError(layout, message = response.message, subMessage = response.subMessage)
            }
        }
    }

    /**
     * Reveals the hidden profile layout, then loads both images with placeholders. Each text goes
     * through UiUtils.validateStrings, except position, which is set as received.
     */
    private fun bindPlayerData(result: Player) {
        requireView().findViewById<LinearLayout>(R.id.playerProfileLayout).visibility = View.VISIBLE
        //load image
        val playerImg = result.img
        UiUtils.loadImage(
            playerImg,
            R.drawable.transparent_player_holder,
            requireView().findViewById<CircleImageView>(R.id.imgPlayerProfile)
        )

        //load flag
        val flagUrl: String? = UiUtils.onBindFlagURL(result.countryFlag, result.roundedFlag)
        // The flag URL is chosen by UiUtils.onBindFlagURL from countryFlag and roundedFlag and may
        // be null.
        UiUtils.loadImage(
            flagUrl,
            R.drawable.flag_holder,
            requireView().findViewById<CircleImageView>(R.id.imgFlag)
        )

        //set data
        requireView().findViewById<TextView>(R.id.tvPlayerNum).text =
            UiUtils.validateStrings(result.number)
        requireView().findViewById<TextView>(R.id.tvCountryName).text =
            UiUtils.validateStrings(result.nationality)
        requireView().findViewById<TextView>(R.id.tvBirthDateValue).text =
            UiUtils.validateStrings(result.dateOfBirth)
        requireView().findViewById<TextView>(R.id.tvGoalsNumberValue).text =
            UiUtils.validateStrings(result.internationalGoals)
        requireView().findViewById<TextView>(R.id.tvMatchesNumberValue).text =
            UiUtils.validateStrings(result.internationalMatches)
        // Height and weight are inserted into unit string resources as format arguments, rather
        // than concatenated.
        requireView().findViewById<TextView>(R.id.tvHeightValue).text =
            getString(R.string.cintemeter, UiUtils.validateStrings(result.height))
        requireView().findViewById<TextView>(R.id.tvWeightValue).text =
            getString(R.string.kg, UiUtils.validateStrings(result.weight))
        requireView().findViewById<TextView>(R.id.tvPlayerPos).text = result.position

        //set toolbar name
        val toolBar = requireView().findViewById<Toolbar>(R.id.toolBar)
        // The title is first and last name joined by one space.
        setToolbar(
            toolBar,
            UiUtils.validateStrings(result.firstName) + " " + UiUtils.validateStrings(result.lastName),
            true, R.drawable.left_arrow
        )
    }

    override fun setListeners() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only asks the view model to cancel repository calls; the view model itself outlives the
        // view, so its cached status stays.
        playerViewModel.onViewDestroy()
    }

}

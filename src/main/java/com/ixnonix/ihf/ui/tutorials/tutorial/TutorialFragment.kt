/*
 * Shows one tutorial page with its title, description and first image, taken from a Tutorial in
 * the arguments bundle and exposed by TutorialViewModel as observables. Each stream is subscribed
 * on the computation scheduler and observed on the main thread, and its disposable is passed to
 * the base fragment's addDisposable. On resume, after the view model's delay, the fragment asks
 * the parent's ITutorialsInteraction to open the next page, and it shakes the image if the
 * tutorial is flagged. On pause it clears the auto-redirect flag and sets the shake flag, so a
 * page shown again shakes instead of moving on.
 */
package com.ixnonix.ihf.ui.tutorials.tutorial

import android.content.Context
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.tutorial.Tutorial
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.tutorials.ITutorialsInteraction

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TutorialFragment : BaseFragment() {

    companion object {
        const val TAG = "TutorialFragment"
        /**
         * Stores the tutorial under the TUTORIAL key that initViewModel reads back; a fragment
         * built any other way falls back to an empty Tutorial().
         */
        fun newInstance(tutorial: Tutorial): TutorialFragment {
            val fragment = TutorialFragment()
            val bundle = Bundle()
            bundle.putParcelable("TUTORIAL", tutorial )
            fragment.arguments = bundle
            return fragment
        }
    }

    private var iTutorialsInteraction: ITutorialsInteraction? = null
    private lateinit var tutorialItemViewModel: TutorialViewModel

    override fun getLayoutID(): Int {
        return R.layout.fragment_tutorial
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if there is no parent fragment or it does not implement
        // ITutorialsInteraction, so this fragment must be hosted inside one.
        this.iTutorialsInteraction = parentFragment as ITutorialsInteraction
    }

    override fun onDetach() {
        super.onDetach()
        this.iTutorialsInteraction = null
    }

    override fun initViewModel(bundle: Bundle?) {
        val tutorial = arguments?.getParcelable<Tutorial>("TUTORIAL") ?: Tutorial()
        // The provider keeps the view model across configuration changes, so the factory's
        // tutorial is used only when the view model is first created; the !! throws if the
        // fragment has no activity.
        tutorialItemViewModel = ViewModelProviders.of(
            this,
            TutorialViewModelFactory(
                activity?.application!!,
                tutorial
            )
        )
            .get(TutorialViewModel::class.java)
    }

    override fun bindViewModel() {
        // Each of these emits once from Observable.just, so the views are filled from the tutorial
        // values at bind time.
        addDisposable(getTutorialTitle())
        addDisposable(getTutorialDescription())
        addDisposable(getFirstTutorialImage())
    }

    override fun initViews() {
    }

    override fun setListeners() {
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Subscribed here rather than in bindViewModel so that each resume starts a new wait and
        // reads the shake flag again.
        addDisposable(bindRedirectToNext())
        addDisposable(bindShouldShakeAnimation())
    }

    private fun bindRedirectToNext() =
        tutorialItemViewModel.redirectToNext().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { shouldRedirect -> onBindRedirectToNextSuccess(shouldRedirect) },
                { e -> onAnyError(e)
                })
    private fun onBindRedirectToNextSuccess(shouldRedirect: Boolean) {
        // After a pause, setAutoRedirectToNext has made the flag false, so a redirect that
        // completes later emits false and the page stays.
        if (shouldRedirect) {
            iTutorialsInteraction?.openNext()
        }
    }

    private fun bindShouldShakeAnimation() =
        tutorialItemViewModel.shouldShakeAnimation().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { shouldShake -> onShouldShakeAnimationSuccess(shouldShake) },
                { e -> onAnyError(e)
                })
    private fun onShouldShakeAnimationSuccess(shouldShake: Boolean) {
        if (shouldShake) {
            // The !! throws if this runs when the fragment has no view.
            this.view!!.findViewById<ImageView>(R.id.imgFirstTutorial)
                .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake))
        }
    }

    override fun onPause() {
        super.onPause()
        // Example: first visit, redirectToNext emits the tutorial's own autoRedirectToNext; after
        // one pause and resume it emits false and shouldShakeAnimation emits true.
        tutorialItemViewModel.setAutoRedirectToNext()
        tutorialItemViewModel.setShakeOnBack()
    }

    private fun getTutorialTitle() =
        tutorialItemViewModel.getTutorialTitle().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ title ->
                 onGetTutorialTitle(title) },
                { e ->
                 onAnyError(e) })
    /**
     * The title is a string resource id, so setText(Int) shows the resource text, not the number.
     */
    private fun onGetTutorialTitle(title: Int) {
        this.view!!.findViewById<TextView>(R.id.txtTutorialTitle).setText(title)
    }

    private fun getTutorialDescription() =
        tutorialItemViewModel.getTutorialDescription().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { description -> onGetTutorialDescription(description) },
                { e -> onAnyError(e) })
    private fun onGetTutorialDescription(description: Int) {
        this.view!!.findViewById<TextView>(R.id.txtTutorialDescription).setText(description)
    }
    private fun getFirstTutorialImage() =
        tutorialItemViewModel.getTutorialFirstImage().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { image -> onGetFirstTutorialImage(image) },
                { e -> onAnyError(e) })
    /**
     * The image is a drawable resource id, resolved with no theme.
     */
    private fun onGetFirstTutorialImage(image: Int) {
        this.view!!.findViewById<ImageView>(R.id.imgFirstTutorial).setImageDrawable(
            ResourcesCompat.getDrawable(resources, image, null)
        )
    }
}

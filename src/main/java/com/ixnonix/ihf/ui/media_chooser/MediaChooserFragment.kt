/*
 * Shows a dialog for choosing between opening the camera and picking from the gallery, and reports
 * the choice to the parent fragment. The title given to newInstance travels in the arguments
 * bundle into MediaChooserViewModelFactory, and the view model's Observable supplies the text
 * shown in the title view. Each option notifies the listener and then dismisses the dialog, while
 * tapping the title only dismisses it.
 */
package com.ixnonix.ihf.ui.media_chooser

import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.layout_madia_choooser.*

class MediaChooserFragment : BaseDialogFragment() {


    // Set in onAttach from the parent fragment; stays null when the parent lacks
    // MediaChooserInteraction, and then the options only dismiss.
    var mediaChooserInteraction: MediaChooserInteraction? = null
    private lateinit var mediaChooserViewModel: MediaChooserViewModel


    override fun setListeners() {
        tvTitleMediaChooser.setOnClickListener {
            dismiss()
        }

        tvOpenCamera.setOnClickListener {
            mediaChooserInteraction?.onMediaChooserClicked(MediaChooserType.OPEN_CAMERA)
            dismiss()
        }

        tvSelectFromGallery.setOnClickListener {
            mediaChooserInteraction?.onMediaChooserClicked(MediaChooserType.SELECT_FROM_GALLERY)
            dismiss()
        }
    }

    override fun initViews() {}

    override fun initViewModel(bundle: Bundle?) {
        // The factory receives the title stored under MEDIA_CHOOSER_TITLE; a missing or empty
        // title makes the view model fall back to the default string.
        mediaChooserViewModel = ViewModelProviders.of(this,
            MediaChooserViewModelFactory(
            activity?.application as Application,
                arguments?.getString(MEDIA_CHOOSER_TITLE)
            )).get(MediaChooserViewModel::class.java)
    }

    override fun bindViewModel() {
        bindMediaChooserTitle()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    override fun getLayoutID(): Int = R.layout.layout_madia_choooser

    /**
     * ======================== [MediaChooserViewModel] ========================
     */

    /**
     *  set media chooser title
     */
    private fun bindMediaChooserTitle() {
        // Registered through addDisposable; the title is read on the io scheduler and applied to
        // the view on the main thread, and errors go to onAnyError.
        addDisposable(mediaChooserViewModel.getMediaChooserTitle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { title ->
                    setMediaChooserTitle(title)
                },
                {
                    onAnyError(it)
                }
            ))
    }

    private fun setMediaChooserTitle(title: String) {
        tvTitleMediaChooser.text = title
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {

            // The cast throws when there is no parent fragment or it lacks the interface; the
            // exception is swallowed, leaving the listener null.
            mediaChooserInteraction = parentFragment as MediaChooserInteraction
        } catch (e: Exception) {

        }
    }


    /**
     * ======================== [Companion] ========================
     *
     */
    companion object {
        const val TAG = "MediaChooserFragment"

        private const val MEDIA_CHOOSER_TITLE = "MEDIA_CHOOSER_TITLE"

        fun newInstance(title: String?): MediaChooserFragment {
            return MediaChooserFragment().apply {
                arguments = Bundle().apply {
                    putString(MEDIA_CHOOSER_TITLE, title)
                }
            }
        }
    }
}

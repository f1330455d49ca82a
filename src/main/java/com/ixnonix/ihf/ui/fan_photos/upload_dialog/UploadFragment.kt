/*
 * Shows a dialog that previews a photo and collects a caption for it, then passes the photo path
 * and caption to the parent fragment through UploadInteraction and closes. The path travels from
 * newInstance through the "PHOTO_PATH" argument and UploadViewModelFactory into UploadViewModel,
 * then back through getImagePath to be loaded into the image view. Each Rx chain is subscribed on
 * the computation scheduler, delivers on the main thread, and is handed to addDisposable.
 * uploadViewModel is lateinit, so initViewModel must run before bindViewModel or any upload tap.
 */
package com.ixnonix.ihf.ui.fan_photos.upload_dialog

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseDialogFragment
import com.ixnonix.ihf.utils.FileHelper
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UploadFragment : BaseDialogFragment() {
    var uploadInteraction: UploadInteraction? = null
    private lateinit var uploadViewModel: UploadViewModel

    override fun getLayoutID(): Int {
        return R.layout.fragment_upload
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast is non-nullable, so a null parentFragment also throws here and
            // uploadInteraction stays null.
            uploadInteraction = parentFragment as UploadInteraction
        } catch (e: Exception) {
            // The parent fragment is not an UploadInteraction; uploads are then not reported.
        }

    }

    override fun initViews() {

    }

    override fun onActivityReady(savedInstanceState: Bundle?) {

    }

    override fun setListeners() {
        view!!.findViewById<TextView>(R.id.tvTitleMediaChooser).setOnClickListener {
            this.dismiss()
        }

        // Each tap starts a new chain, so repeated taps after a failed validation each add another
        // disposable.
        view!!.findViewById<Button>(R.id.btnUpload).setOnClickListener {
            addDisposable(onUploadClick())
        }
    }

    private fun onUploadClick(): Disposable {
        // An empty or blank caption comes back as an error, which goes to onAnyError and leaves
        // the dialog open.
        return uploadViewModel.onUploadClick(view!!.findViewById<EditText>(R.id.edtCaption).editableText)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onUploadClickSuccess(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun onUploadClickSuccess(uploadPair: Pair<String, String>) {
        // Without a parent interaction, the dialog still dismisses but nothing receives the path
        // and caption.
        uploadInteraction?.onUploadBegin(uploadPair.first, uploadPair.second)
        dismiss()
    }

    /**
     * Initialize ViewModel.
     */
    override fun initViewModel(savedInstanceState: Bundle?) {
        // A missing argument gives an empty path, which the view model then emits unchanged.
        var imagePath: String = arguments?.getString("PHOTO_PATH") ?: ""
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment, and the factory
        // is only used when no instance is stored yet, so an existing view model keeps its
        // original path.
        uploadViewModel = ViewModelProviders.of(this, UploadViewModelFactory(
                activity?.application as Application, imagePath)
        ).get(UploadViewModel::class.java)
    }

    /**
     * Subscribe for different actions.
     * Toast messages => Show Toast messages.
     * Image path => Show the selected image.
     */
    override fun bindViewModel() {
        addDisposable(bindToastMessages())
        addDisposable(getImagePath())
    }

    private fun bindToastMessages(): Disposable {
        return uploadViewModel.mToastMessageObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showToast(it)

                }, {
                    onAnyError(it)
                })
    }

    private fun getImagePath(): Disposable {
        return uploadViewModel.getImagePath()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onGetImagePathSuccess(it)
                }, {
                    onAnyError(it)
                })
    }

    private fun onGetImagePathSuccess(imagePath: String) {
        // The Bitmap from FileHelper.rotateImage is passed to Glide instead of the path string,
        // with place_holder as the placeholder.
        var filePath: Bitmap =FileHelper.rotateImage(imagePath)
        val imgProfile = view!!.findViewById<ImageView>(R.id.imgUploaded)
        UiUtils.loadImageWithGlide(filePath, R.drawable.place_holder, imgProfile)    }

    companion object {
        const val TAG: String = "UploadFragment"
        /**
         * The title argument is stored under "PHOTO_PATH", which initViewModel reads back as the
         * image path.
         */
        fun newInstance(title: String?): UploadFragment {
            val fragment = UploadFragment()
            val args = Bundle()
            args.putString("PHOTO_PATH", title)
            fragment.arguments = args
            return fragment
        }
    }

}

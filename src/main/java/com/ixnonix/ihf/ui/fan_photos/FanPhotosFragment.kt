/*
 * Shows two photo grids, the signed-in user's own uploads and other fans' photos, each fed by a
 * stream from FanPhotosViewModel. bindViewModel subscribes to the view model's streams on a
 * background scheduler and handles every emission on the main thread, where each Status is routed
 * by its code into an adapter, an error holder or a toast. Uploading runs in order: menu item,
 * then an authorization check, then login (request 5) or the media chooser, then a permission
 * check, then the gallery (request 3) or camera (request 2) intent, then onActivityResult, then
 * the view model resolves a path, then UploadFragment, and finally onUploadBegin. Deleting runs
 * through a view model check, a confirmation dialog and the delete call, and then refreshes both
 * lists. The request codes 2, 3 and 5 are what tie each startActivityForResult call to its branch
 * in onActivityResult.
 */
package com.ixnonix.ihf.ui.fan_photos

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginFrom
import com.ixnonix.ihf.data.models.IntentsModel
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.dto.PagingApiResponse
import com.ixnonix.ihf.data.models.fan_photos.Photo
import com.ixnonix.ihf.data.models.fan_photos.PhotoType
import com.ixnonix.ihf.data.models.fan_photos.PhotosResult
import com.ixnonix.ihf.ui.base.BasePermissionWithToolBarFragment
import com.ixnonix.ihf.ui.fan_photos.upload_dialog.UploadFragment
import com.ixnonix.ihf.ui.fan_photos.upload_dialog.UploadInteraction
import com.ixnonix.ihf.ui.fan_photos.view_all_fan_photos.ViewAllFanPhotosFragment
import com.ixnonix.ihf.ui.full_image_viewer.ViewPagerImageViewerActivity
import com.ixnonix.ihf.ui.login.LoginActivity
import com.ixnonix.ihf.ui.media_chooser.MediaChooserFragment
import com.ixnonix.ihf.ui.media_chooser.MediaChooserInteraction
import com.ixnonix.ihf.ui.media_chooser.MediaChooserType
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * Serves as the click listener for both adapters, as the receiver of the media chooser's choice,
 * and as the callback target of the upload dialog.
 */
class FanPhotosFragment : BasePermissionWithToolBarFragment(), OnPhotoClickListener,
    MediaChooserInteraction, UploadInteraction {

    /**
     * Views are built in onActivityReady instead, where requireView() is already available.
     */
    override fun initViews() {}

    companion object {
        const val TAG = "FanPhotosFragment"
        /**
         * A null view silently skips navigation.
         */
        fun openFragment(view: View?) {
            if (view != null) Navigation.findNavController(view)
                .navigate(R.id.actionGlobalFanPhotosFragment)
        }

        /**
         * Passed to the view model factory and also used as the threshold for the "view all"
         * links: a batch of 3 photos hides the link, while 4 or more shows it.
         */
        const val DESIRED_DISPLAYED_COUNT = 4
        /**
         * Number of columns in each grid.
         */
        const val SPAN_COUNT = 2

    }


    /**
     * Assigned in initViewModel, and it must be set before bindViewModel or any click handler
     * runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var fanPhotosViewModel: FanPhotosViewModel
    /**
     * Created in initUserPhotosRecyclerView; the clear and list streams call deleteAll and
     * insertAll on it, so it must exist before those streams emit.
     */
    private lateinit var userPhotosAdapter: PhotosAdapter //uploaded by you
    private lateinit var fanPhotosAdapter: PhotosAdapter



    /**
     * requireView() throws if the view is not yet created. This sets up the toolbar with a back
     * arrow, enables the options menu and builds both grids.
     */
    override fun onActivityReady(savedInstanceState: Bundle?) {

        val toolBar = requireView().findViewById<Toolbar>(R.id.toolBar)

        val toolbarTitle: String = getString(R.string.fanPhotos)

        setToolBar(toolBar, true, R.drawable.left_arrow, toolbarTitle)

        // Without this, onCreateOptionsMenu is never called and the upload item never appears.
        setHasOptionsMenu(true)

        initFanPhotosRecyclerView()
        initUserPhotosRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Empties the menu before inflating upload_menu, so repeated calls don't stack duplicate
        // entries.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.upload_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Returning true consumes the upload tap; any other item, such as the toolbar arrow, goes
        // to the base class.
        return if (item.itemId == R.id.upload) {
            addDisposable(onUploadClick())
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    }

    /**
     * The view model emits whether the user may upload. The result is observed on the main thread
     * because both outcomes touch UI.
     */
    private fun onUploadClick(): Disposable {
        return fanPhotosViewModel.onUploadClick()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onUploadClickSuccess(it) }, { onAnyError(it) })
    }

    /**
     * A logged-out user goes to LoginActivity under request code 5. A RESULT_OK for that code in
     * onActivityResult reopens the chooser, so a successful login continues the upload.
     */
    private fun onUploadClickSuccess(authorized: Boolean) {
        if (authorized) {
            openUploadDialog()
        } else {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("RETURN_INTENT", true)
            intent.putExtra("LOGIN_FROM", LoginFrom.FROM_FAN_PHOTOS.name)
            startActivityForResult(intent, 5)
        }
    }

    private fun openUploadDialog() {
        // Shown through childFragmentManager, making this fragment (a MediaChooserInteraction) its
        // parent.
        val mediaChooser = MediaChooserFragment.newInstance(mContext.getString(R.string.addPhoto))
        mediaChooser.show(childFragmentManager, "MediaChooserFragment")
    }


    private fun initUserPhotosRecyclerView() {
        val rvUserImages = requireView().findViewById<RecyclerView>(R.id.rvUserImages)
        val layoutManager = GridLayoutManager(mContext, SPAN_COUNT)
        rvUserImages.layoutManager = layoutManager
        // Starts empty and is filled through insertAll when getUserPhotos emits SUCCESS. It
        // differs from the fans adapter only in its third constructor argument.
        userPhotosAdapter = PhotosAdapter(mContext, false, true, ArrayList(), this)
        val list = requireView().findViewById<RecyclerView>(R.id.rvUserImages)
        list.adapter = userPhotosAdapter
    }

    private fun initFanPhotosRecyclerView() {
        val rvFansImages = requireView().findViewById<RecyclerView>(R.id.rvFansImages)
        val layoutManager = GridLayoutManager(mContext, SPAN_COUNT)
        rvFansImages.layoutManager = layoutManager
        // Same setup as the user grid, but with false as the third argument.
        fanPhotosAdapter = PhotosAdapter(mContext, false, false, ArrayList(), this)
        requireView().findViewById<RecyclerView>(R.id.rvFansImages).adapter = fanPhotosAdapter
    }


    /**
     * Each "View all" link opens the full list for its PhotoType.
     */
    override fun setListeners() {
        requireView().findViewById<TextView>(R.id.txtViewAllUploadedByYou)
            .setOnClickListener { onTxtViewAllUploadedByYouClick(it) }
        requireView().findViewById<TextView>(R.id.txtViewAllFansPhoto)
            .setOnClickListener { onTxtViewAllFansPhotoClick(it) }

    }


    private fun onTxtViewAllFansPhotoClick(it: View?) {

        openViewAllScreen(PhotoType.FanPhoto)
    }

    private fun onTxtViewAllUploadedByYouClick(it: View?) {

        openViewAllScreen(PhotoType.MyPhoto)
    }

    /**
     * The PhotoType tells the view-all screen which list to load.
     */
    private fun openViewAllScreen(photoType: PhotoType) {
        ViewAllFanPhotosFragment.openFragment(requireView(), photoType)

    }


    /**
     * The factory receives the display count, null and TAG. ViewModelProviders.of(this) scopes the
     * view model to this fragment, so the same instance returns after a configuration change.
     */
    override fun initViewModel(bundle: Bundle?) {
        val application = requireActivity().application // Not going to use bundle
        val factory =
            FanPhotosViewModelFactory(application, DESIRED_DISPLAYED_COUNT, null, TAG)
        fanPhotosViewModel = ViewModelProviders.of(this, factory).get(FanPhotosViewModel::class.java)
    }

    /**
     * Every subscription is handed to addDisposable. All handlers are observed on the main thread
     * because each one updates views or adapters.
     */
    override fun bindViewModel() {
        addDisposable(bindUploadPhotosLoadingObservable())
        addDisposable(bindClearDataForFanPhotosObservable())
        addDisposable(getIsUserLoggedIn())
        addDisposable(getFansPhotosList())
        addDisposable(getUserPhotosList())
        addDisposable(bindClearDataObservable())
        addDisposable(bindFansPhotosLoadingObservable())
        addDisposable(bindFansPhotosShowErrorObservable())
        addDisposable(bindUserPhotosShowErrorObservable())
        addDisposable(bindUserPhotosLoadingObservable())
        addDisposable(bindToastMessages())

    }

    /**
     * A true emission empties the fans grid; false is ignored.
     */
    private fun bindClearDataForFanPhotosObservable(): Disposable {
        return fanPhotosViewModel.mFanPhotosClearDataObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ clearFanPhotosData(it) }, { onAnyError(it) })
    }

    private fun clearFanPhotosData(clear: Boolean) {
        if (clear) fanPhotosAdapter.deleteAll()
    }

    /**
     * Each Boolean shows or hides the full-screen progress overlay used while uploading.
     */
    private fun bindUploadPhotosLoadingObservable(): Disposable {
        return fanPhotosViewModel.mUploadPhotosLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showProgress(requireView().findViewById<ConstraintLayout>(R.id.blackTransparentProgressbar), it) }, { onAnyError(it) })
    }


    private fun bindToastMessages(): Disposable {
        return fanPhotosViewModel.mToastMessageObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showToast(it) }, { onAnyError(it) })
    }

    /**
     * Hides the whole "Uploaded by you" section when the user is not logged in. It is subscribed
     * again after returning from login.
     */
    private fun getIsUserLoggedIn(): Disposable {
        return fanPhotosViewModel.isUserLoggedIn()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onIsUserLoggedInSuccess(it) }, { onAnyError(it) })
    }

    private fun onIsUserLoggedInSuccess(loggedIn: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.rlUploadedByYou).visibility =
            if (loggedIn) View.VISIBLE else View.GONE
    }

    private fun bindClearDataObservable(): Disposable {
        return fanPhotosViewModel.mClearDataObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ clearData(it) }, { onAnyError(it) })
    }

    /**
     * Despite the generic stream name, only the user grid is cleared here.
     */
    private fun clearData(clear: Boolean) {
        if (clear) userPhotosAdapter.deleteAll()
    }

    private fun getUserPhotosList(): Disposable {
        return fanPhotosViewModel.getUserPhotos()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onGetUserPhotosListSuccess(it) }, { onAnyError(it) })
    }

    /**
     * Routes each status to the user grid's holder. SUCCESS expects data.result to be present,
     * SERVER_ERROR shows serverMessage instead of message, IDLE empties the grid, and
     * NOT_AUTHORIZED hides the section outright. Any other code falls to the general error.
     */
    private fun onGetUserPhotosListSuccess(status: Status<PagingApiResponse<PhotosResult>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> bindUserPhotos(status.data?.result as PhotosResult)
            StatusCode.NO_NETWORK -> showNoNetworkError(
                requireView().findViewById(R.id.errorHolderUserImages),
                message = status.message,
                subMessage = status.subMessage
            )
            StatusCode.SERVER_ERROR -> showServerError(
                requireView().findViewById(R.id.errorHolderUserImages),
                message = status.serverMessage,
                subMessage = status.subMessage
            )
            StatusCode.NO_DATA -> showNodataError(
                requireView().findViewById(R.id.errorHolderUserImages),
                message = status.message,
                subMessage = status.subMessage
            )
            StatusCode.IDLE -> userPhotosAdapter.deleteAll()
            StatusCode.NOT_AUTHORIZED -> requireView().findViewById<RelativeLayout>(R.id.rlUploadedByYou).visibility =
                View.GONE
            else -> showGeneralError(
                requireView().findViewById(R.id.errorHolderUserImages),
                message = status.message,
                subMessage = status.subMessage
            )
        }
    }

    /**
     * The "view all" link is decided by the size of this batch before it is inserted.
     */
    private fun bindUserPhotos(photosResult: PhotosResult) {
        bindUploadedByYouViewAll(photosResult.photos.size)
        bindUserPhotosList(photosResult.photos)
    }

    private fun getFansPhotosList(): Disposable {
        return fanPhotosViewModel.getFansPhotos()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onGetFansPhotosListSuccess(it) }, { onAnyError(it) })
    }

    /**
     * Mirrors the user handler but targets the fans holder. There is no NOT_AUTHORIZED branch, so
     * that code reaches the general error here.
     */
    private fun onGetFansPhotosListSuccess(status: Status<PagingApiResponse<PhotosResult>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> bindFanPhotos(status.data?.result as PhotosResult)
            StatusCode.NO_NETWORK -> showNoNetworkError(
                requireView().findViewById(R.id.errorHolderFansImages),
                message = status.message,
                subMessage = status.subMessage
            )
            StatusCode.SERVER_ERROR -> showServerError(
                requireView().findViewById(R.id.errorHolderFansImages),
                message = status.serverMessage,
                subMessage = status.subMessage
            )
            StatusCode.NO_DATA -> showNodataError(
                requireView().findViewById(R.id.errorHolderFansImages),
                message = status.message,
                subMessage = status.subMessage
            )
            StatusCode.IDLE -> fanPhotosAdapter.deleteAll()
            else -> showGeneralError(
                requireView().findViewById(R.id.errorHolderFansImages),
                message = status.message,
                subMessage = status.subMessage
            )
        }
    }

    private fun bindFanPhotos(photoResult: PhotosResult) {
        bindFansViewAll(photoResult.photos.size)
        bindFanPhotosList(photoResult.photos)
    }

    private fun bindUserPhotosList(photos: ArrayList<Photo>) {
        userPhotosAdapter.insertAll(photos)
    }

    private fun bindFanPhotosList(photos: ArrayList<Photo>) {
        fanPhotosAdapter.insertAll(photos)
    }

    private fun bindFansViewAll(size: Int) {
        bindViewAll(size, requireView().findViewById<TextView>(R.id.txtViewAllFansPhoto))
    }

    /**
     * Uses strict less-than against DESIRED_DISPLAYED_COUNT (4): sizes 0 to 3 give GONE, and 4 or
     * more give VISIBLE.
     */
    private fun bindViewAll(size: Int, textView: TextView) {
        if (size < DESIRED_DISPLAYED_COUNT) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
        }
    }

    private fun bindUploadedByYouViewAll(size: Int) {
        bindViewAll(size, requireView().findViewById<TextView>(R.id.txtViewAllUploadedByYou))
    }

    /**
     * Only toggles the fans error holder's visibility. The status handler above passes the same
     * holder to its error calls.
     */
    private fun bindFansPhotosShowErrorObservable(): Disposable {
        return fanPhotosViewModel.mFansPhotosErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showFansPhotosErrorLayout(it) }, { onAnyError(it) })
    }


    /**
     * mErrorObservable drives the user grid's error holder, not the fans one.
     */
    private fun bindUserPhotosShowErrorObservable(): Disposable {
        return fanPhotosViewModel.mErrorObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showUserPhotosErrorLayout(it) }, { onAnyError(it) })
    }

    private fun showUserPhotosErrorLayout(show: Boolean) {
        if (show) {
            requireView().findViewById<View>(R.id.errorHolderUserImages).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.errorHolderUserImages).visibility = View.GONE
        }
    }

    private fun showFansPhotosErrorLayout(show: Boolean) {
        if (show) {
            requireView().findViewById<View>(R.id.errorHolderFansImages).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.errorHolderFansImages).visibility = View.GONE
        }
    }


    /**
     * Spinner for the fans grid only.
     */
    private fun bindFansPhotosLoadingObservable(): Disposable {
        return fanPhotosViewModel.mFansPhotosLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(requireView().findViewById(R.id.progressBarFansImages), it)
            }, { onAnyError(it) })


    }

    /**
     * Spinner for the user grid only.
     */
    private fun bindUserPhotosLoadingObservable(): Disposable {
        return fanPhotosViewModel.mLoadingObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgress(requireView().findViewById(R.id.progressBarUserImages), it)
            }, { onAnyError(it) })
    }

    /**
     * Opens the pager viewer at the tapped index within the list the adapter supplied.
     */
    override fun onPhotoClicked(index: Int, photos: ArrayList<Photo>) {
        ViewPagerImageViewerActivity.startActivity(mContext, index, photos)
    }


    /**
     * Nothing is removed yet: the view model first emits the photo, then the user must confirm,
     * and only then does deletePhoto run.
     */
    override fun onDeletePhotoClicked(photo: Photo) {
        addDisposable(onDeleteClicked(photo))
    }

    private fun onDeleteClicked(photo: Photo): Disposable {

        return fanPhotosViewModel.onDeleteClicked(photo)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDeleteClickedSuccess(it) }, { onAnyError(it) })
    }

    /**
     * There is no cancel listener, so dismissing the dialog does nothing.
     */
    private fun onDeleteClickedSuccess(photo: Photo) {
        // show confirmation dialog
        UiUtils.showBasicDialog(
            mContext, null, getString(
                R.string.confirmDelete
            ), getString(R.string.confirm), getString(R.string.cancel),
            confirmButtonClickListener = { _, _ ->
                onConfirmButtonClick(photo)
            },
            cancelButtonClickListener = null
        )
    }

    private fun onConfirmButtonClick(photo: Photo) {
        addDisposable(deletePhoto(photo))
    }

    /**
     * Runs on the io scheduler, unlike the computation scheduler used by most other streams here.
     */
    private fun deletePhoto(photo: Photo): Disposable {
        return fanPhotosViewModel.deletePhoto(photo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDeleteSuccess(it) }, { onAnyError(it) })

    }

    /**
     * status.message goes through getString, so it must be a string resource id, while
     * serverMessage is shown as text. Only SUCCESS refreshes both grids.
     */
    private fun onDeleteSuccess(status: Status<ApiResponse<Any>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                showToast(getString(status.message))

                addDisposable(refreshUserPhotosListAfterAction())
                addDisposable(refreshFanPhotosListAfterAction())
            }
            StatusCode.NO_NETWORK -> {
                showToast(getString(status.message))
            }
            StatusCode.SERVER_ERROR -> {
                showToast(status.serverMessage)
            }
            StatusCode.ERROR -> {
                showToast(getString(status.message))
            }
            else -> showToast(getString(status.message))
        }
    }

    /**
     * subscribe() has no callbacks, so emissions are not consumed here.
     */
    private fun refreshUserPhotosListAfterAction(): Disposable {
        return fanPhotosViewModel.refreshUserPhotosAfterAction()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Same pattern as the user refresh, for the fans list.
     */
    private fun refreshFanPhotosListAfterAction(): Disposable {
        return fanPhotosViewModel.refreshFanPhotosAfterAction()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Any chooser type other than gallery or camera is ignored.
     */
    override fun onMediaChooserClicked(mediaChooserType: MediaChooserType) {
        when (mediaChooserType) {
            MediaChooserType.SELECT_FROM_GALLERY -> onGalleryClicked()
            MediaChooserType.OPEN_CAMERA -> onCameraClicked()
            else -> {}
        }
    }

    private fun onGalleryClicked() {

        // The tag string, not the Android permission, comes back in onPermissionGranted,
        // onPermissionDenied and onNeverAskAgainChecked.
        checkPermissions(
            mContext,
            "GALLERY_PERMISSIONS_TAG",
            getString(R.string.appRequestPermissionUploadProfilePicMessage),
            getReadStoragePermission()
        )

    }


    private fun onCameraClicked() {
        // The camera path asks for CAMERA as well as the storage permission.
        checkPermissions(
            mContext,
            "CAMERA_PERMISSIONS_TAG",
            getString(R.string.appRequestPermissionUploadProfilePicMessage),
            Manifest.permission.CAMERA,
            getReadStoragePermission()
        )
    }

    /**
     * Request codes: 3 means a gallery pick, 2 a camera capture and 5 a return from login. Any
     * result other than RESULT_OK, such as a cancelled pick or backing out of login, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK
            && requestCode == 3
        ) {

            // File Picked From Gallery
            val disposable = fanPhotosViewModel.onFilePicked(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ path -> onFilePicked(path) })
            // Both the gallery and camera branches end in onFilePicked with a Status holding the
            // path.
            addDisposable(disposable)

        } else if (resultCode == Activity.RESULT_OK
            && requestCode == 2
        ) {

            // Image captured from camera
            val disposable = fanPhotosViewModel.onImageCaptured(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ path -> onFilePicked(path) })
            addDisposable(disposable)

        } else if (resultCode == Activity.RESULT_OK
            && requestCode == 5
        ) {

            // Returned from login
            openUploadDialog()
            // The login-state and user-list streams are re-subscribed so the "Uploaded by you"
            // section reflects the new login.
            addDisposable(getIsUserLoggedIn())
            addDisposable(getUserPhotosList())

        }
    }

    /**
     * Only a successfully picked photo opens the upload dialog; a failed pick (e.g. over 10 MB)
     * shows its message instead, as the registration and profile screens do.
     */
    private fun onFilePicked(photoPath: Status<String>) {
        if (photoPath.statusCode == StatusCode.SUCCESS)
            // This fragment implements UploadInteraction, whose onUploadBegin starts the upload
            // with the dialog's path and caption.
            UploadFragment.newInstance(photoPath.data).show(childFragmentManager, "UploadFragment")
        else showToast(getString(photoPath.message))
    }


    /**
     * Matches on the tags passed to checkPermissions; any other value does nothing.
     */
    override fun onPermissionGranted(permission: String) {
        if (permission == "GALLERY_PERMISSIONS_TAG") {
            // user has accepted storage_gallery runtime permissions..
            addDisposable(dispatchGalleryIntent())

        } else if (permission == "CAMERA_PERMISSIONS_TAG") {
            // user has accepted "camera & storage_gallery" runtime permissions..
            addDisposable(dispatchCameraIntent())
        }
    }

    /**
     * The view model supplies the camera intent's extras and flags wrapped in a Status.
     */
    private fun dispatchCameraIntent(): Disposable {
        return fanPhotosViewModel.onCameraPermissionGranted()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uriStatus -> onCameraPermissionGranted(uriStatus) })
    }

    private fun dispatchGalleryIntent(): Disposable {
        return fanPhotosViewModel.onGalleryPermissionGranted()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ intentsModel -> onGalleryPermissionGranted(intentsModel) })
    }

    /**
     * Missing data or empty extras abort with a generic toast. A flags value of -1 keeps the
     * intent's defaults, and any other value replaces the flags wholesale, since it is assigned
     * rather than added. A failing launch, such as ActivityNotFoundException when no camera app
     * exists, is caught and shown as the same toast.
     */
    private fun onCameraPermissionGranted(uriStatus: Status<IntentsModel>) {
        if (uriStatus.statusCode == StatusCode.SUCCESS) {
            try {
                val launchIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val bundle = uriStatus.data?.extras
                if (uriStatus.data == null || bundle == null || bundle.isEmpty) {
                    showToast(mContext.getString(R.string.someThingWentWrong))
                    return
                }
                launchIntent.putExtras(bundle)

                uriStatus.data?.flags?.let {
                    if (it != -1) {
                        launchIntent.flags = uriStatus.data?.flags as Int
                    }
                }
                startActivityForResult(launchIntent, 2)
            } catch (e: Exception) {
                showToast(mContext.getString(R.string.someThingWentWrong))
            }
        } else {
            // On failure, message is a string resource id.
            showToast(mContext.getString(uriStatus.message))
        }

    }

    /**
     * The model is used without a status check. It builds an ACTION_OPEN_DOCUMENT intent from the
     * model's category and type, applies the same -1 flags rule, and adds extras only if they are
     * non-empty. The chooser result returns under code 3.
     */
    private fun onGalleryPermissionGranted(intentsModel: IntentsModel) {

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(intentsModel.category)
        intent.type = intentsModel.type
        intentsModel.flags?.let {
            if (it != -1) {
                intent.flags = intentsModel.flags
            }
        }
        intentsModel.extras?.let {
            if (!it.isEmpty) {
                intent.putExtras(it)
            }
        }

        startActivityForResult(
            Intent.createChooser(
                intent,
                getString(R.string.select_picture)
            ), 3
        )
    }

    /**
     * Only the two upload tags produce the settings hint; other tags are ignored.
     */
    override fun onNeverAskAgainChecked(permission: String) {
        if (permission == "CAMERA_PERMISSIONS_TAG" || permission == "GALLERY_PERMISSIONS_TAG") {

            showToast(getString(R.string.go_to_app_setting_upload_permission_denied))
        }
    }

    /**
     * Same tag filter as above, with a plain denial message.
     */
    override fun onPermissionDenied(permission: String) {
        if (permission == "CAMERA_PERMISSIONS_TAG" || permission == "GALLERY_PERMISSIONS_TAG") {

            showToast(getString(R.string.upload_permission_denied))
        }
    }

    /**
     * The path and caption come from UploadFragment.
     */
    override fun onUploadBegin(filePath: String, caption: String) {
        addDisposable(upload(filePath, caption))
    }

    private fun upload(filePath: String, caption: String): Disposable {
        return fanPhotosViewModel.uploadPhoto(filePath, caption)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onUploadPhotoSuccess(it) }, { onAnyError(it) })
    }

    /**
     * Every branch only shows a toast; SERVER_ERROR uses serverMessage text, and the rest resolve
     * message as a resource id. The grids are not refreshed by this handler.
     */
    private fun onUploadPhotoSuccess(status: Status<ApiResponse<Any>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> showToast(getString(status.message))
            StatusCode.NO_NETWORK -> showToast(getString(status.message))
            StatusCode.SERVER_ERROR -> showToast(status.serverMessage)
            StatusCode.ERROR -> showToast(getString(status.message))
            else -> showToast(getString(status.message))
        }

    }

    /**
     * The base class inflates this layout.
     */
    override fun getLayoutID(): Int {
        return R.layout.fragment_fan_photos
    }


    override fun onDestroyView() {
        // Called before super.onDestroyView, so the view model is notified while the view still
        // exists.
        fanPhotosViewModel.onViewDestroy()
        super.onDestroyView()
    }
}

/*
 * Lets a user view and edit their profile: name, mobile number, address, T-shirt size, newsletter
 * flag, country and profile photo. The view model is built from the ProfileResponse passed in the
 * arguments. bindViewModel then subscribes to its streams, each delivered on the main thread, to
 * fill the form, toggle controls, show field errors, the progress overlay and snackbars. Text
 * watchers send each edit to the view model's validators, and Save sends the typed values to
 * updateProfile. Country lookup, gallery and camera are separate activity round trips keyed by
 * request codes 4, 3 and 2. Their results pass back through the view model before the UI and view
 * model state are updated.
 */
package com.ixnonix.ihf.ui.profile.update_profile

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.RegistrationValidationTypes
import com.ixnonix.ihf.data.models.IntentsModel
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.profile.ProfileResponse
import com.ixnonix.ihf.ui.base.BasePermissionsFragment
import com.ixnonix.ihf.ui.lookup_country.CountriesActivity
import com.ixnonix.ihf.ui.media_chooser.MediaChooserFragment
import com.ixnonix.ihf.ui.media_chooser.MediaChooserInteraction
import com.ixnonix.ihf.ui.media_chooser.MediaChooserType
import com.ixnonix.ihf.utils.FileHelper
import com.ixnonix.ihf.utils.SnackbarTypes
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_update_profile.*

class UpdateProfileFragment : BasePermissionsFragment(), MediaChooserInteraction {

    // Host callback for a finished save. It stays null when the attached context does not
    // implement OnUpdateProfileInteraction, and the safe call in onUpdateAccountResponse then does
    // nothing.
    private var onUpdateProfileInteraction: OnUpdateProfileInteraction? = null

    // Assigned only in initViewModel. Any binder, listener or watcher that reads it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var updateProfileViewModel: UpdateProfileViewModel

    companion object {

        const val TAG = "UpdateProfileFragment"

        /**
         * The profile is stored under "USER_PROFILE_OBJECT", the same key initViewModel reads.
         * Both strings must stay identical or the view model gets null.
         */
        fun newInstance(profileResponse: ProfileResponse) = UpdateProfileFragment().apply {
            arguments = Bundle().apply {
                putParcelable("USER_PROFILE_OBJECT", profileResponse)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface raises ClassCastException here. The
            // empty catch swallows it and leaves the callback null.
            onUpdateProfileInteraction = context as OnUpdateProfileInteraction
        } catch (e: Exception) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment does not keep a reference to an activity it has left.
        onUpdateProfileInteraction = null
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_update_profile
    }

    override fun initViewModel(bundle: Bundle?) {
        val application = activity?.application as Application
        // Null when the fragment was not created through newInstance. The null value is passed on
        // to the factory unchanged.
        val pr = arguments?.getParcelable<ProfileResponse>("USER_PROFILE_OBJECT")

        // Scoped to this fragment, so the same view model instance survives configuration changes.
        // The factory is used only when no instance exists yet.
        updateProfileViewModel = ViewModelProviders.of(
            this,
            UpdateProfileViewModelFactory(application, pr)
        ).get(UpdateProfileViewModel::class.java)
    }

    override fun initViews() {
        setToolBar(
            toolBarUpdateProfile as Toolbar,
            true,
            R.drawable.left_arrow, getString(R.string.editProfile)
        )

    }

    override fun bindViewModel() {
        // Each subscription is registered with addDisposable. Except for bindLoginType, each one
        // observes on the main thread before touching views.
        bindShouldDisableViewsObservable()
        bindSnackBarMessagesObservable()
        bindErrorValidationObservable()
        bindLoadingObservable()
        bindCurrentProfileDataObservable()
        bindLoginType()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    // edtTShirtSize gets no watcher, so its text is never validated while typing and is only read
    // when Save is pressed.
    override fun setListeners() {
        imgChangeProfilePhoto.apply {
            setOnClickListener(onUploadPhotoListener)
        }
        lnUpdateProfileCountry.apply {
            setOnClickListener {
                // Calls the private no-argument helper below, not the framework overload.
                startActivityForResult()
            }
        }

        edtMobileNumber.apply {
            addTextChangedListener(mobileNumberTextWatcher)
        }

        edtFirstName.apply {
            addTextChangedListener(firstNameTextWatcher)
        }

        edtLastName.apply {
            addTextChangedListener(lastNameTextWatcher)
        }
        edtAddress.apply {
            addTextChangedListener(addressTextWatcher)
        }
        btnSave.apply {
            setOnClickListener {
                onSaveUserClicked()
            }
        }
    }

    private fun onSaveUserClicked() {
        // All six values are read from the views at click time. Country and photo are not passed
        // here. They are kept on the view model as selectedCountry, countryID and
        // mCapturedPhotoPath. A SUCCESS or local validation result goes to
        // onUpdateAccountResponse, and a stream error goes to onAnyError.
        addDisposable(updateProfileViewModel.updateProfile(
            edtMobileNumber.text.toString(),
            edtFirstName.text.toString(),
            edtLastName.text.toString(),
            edtAddress.text.toString(),
            edtTShirtSize.text.toString(),
            checkboxSubscribeToNewsLetter.isChecked
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onUpdateAccountResponse(it) },
                { onAnyError(it) })
        )
    }

    private fun startActivityForResult() {
        // The CountriesActivity companion builds the launch intent and preselects the view model's
        // current country. Request code 4 must match the branch in onActivityResult.
        val parentActivity = CountriesActivity
        // request code 4: country lookup
        startActivityForResult(
            parentActivity.startActivityForResult(
                mContext,
                updateProfileViewModel.getCurrentSelectedCountry()
            ), 4
        )
    }

    fun bindCurrentProfileDataObservable() {
        addDisposable(
            updateProfileViewModel.getCurrentProfileData()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onBindCurrentUserData(it) },
                    { onAnyError(it) })
        )
    }

    // On SUCCESS, selectedCountry is rebuilt from the profile's country fields, any of which may
    // be null. Views are filled only for non-empty values, so empty fields keep their current
    // text. Any other status shows a generic toast and leaves the form untouched.
    private fun onBindCurrentUserData(profileResponse: Status<ProfileResponse>) {
        if (profileResponse.statusCode == StatusCode.SUCCESS) {
            updateProfileViewModel.selectedCountry = (
                Country(
                    profileResponse.data?.userObj?.country?.countryID,
                    profileResponse.data?.userObj?.country?.name,
                    profileResponse.data?.userObj?.country?.flag,
                    profileResponse.data?.userObj?.country?.rounded_flag
                )
            )
            UiUtils.loadImageWithGlide(
                profileResponse.data?.userObj?.profilePicURL,
                R.drawable.player_holder,
                imgUpdateProfile
            )
            tvProfileUserName.text =
                UiUtils.validateStrings(profileResponse.data?.userObj?.userName)
            // With no country name, for example a new account, the label shows the "select" string
            // instead of a blank.
            if (!profileResponse.data?.userObj?.country?.name.isNullOrEmpty()) {
                tvUpdateProfileCountryNameValue.text =
                    profileResponse.data?.userObj?.country?.name
            } else {
                tvUpdateProfileCountryNameValue.text = mContext.getString(R.string.select)
            }
            if (!profileResponse.data?.userObj?.address.isNullOrEmpty()) {
                // setText fires any TextWatcher already attached, so prefilled values also pass
                // through the view model validators.
                edtAddress.setText(profileResponse.data?.userObj?.address)
            }
            tvProfileEmail.text =
                UiUtils.validateStrings(profileResponse.data?.userObj?.email)
            if (!profileResponse.data?.userObj?.tshirtSize.isNullOrEmpty()) {
                edtTShirtSize.setText(profileResponse.data?.userObj?.tshirtSize)
            }

            if (!profileResponse.data?.userObj?.mobileNumber.isNullOrEmpty()) {
                edtMobileNumber.setText(profileResponse.data?.userObj?.mobileNumber)
            }

            if (!profileResponse.data?.userObj?.firstName.isNullOrEmpty()) {
                edtFirstName.setText(profileResponse.data?.userObj?.firstName)
                // Moves the cursor to the end of the prefilled first name. For "Sam" the selection
                // becomes 3.
                setSelection(edtFirstName.text.length)
            }

            if (!profileResponse.data?.userObj?.lastName.isNullOrEmpty()) {
                edtLastName.setText(profileResponse.data?.userObj?.lastName)
            }
            // The checkbox is changed only when the flag is present. A null flag leaves whatever
            // state the layout already has.
            if (profileResponse.data?.userObj?.subscribeToNewsLetter != null)
                checkboxSubscribeToNewsLetter.isChecked =
                    profileResponse.data?.userObj?.subscribeToNewsLetter!!
        } else {
            showToast(mContext.getString(R.string.someThingWentWrong))
        }
    }


    // Results other than RESULT_OK are ignored. The country check is a separate if, while gallery
    // and camera share an else-if chain. Both media paths let the view model process the returned
    // Intent on the io scheduler and hand the resulting path to onFilePicked.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // request codes: 4 country lookup, 3 gallery, 2 camera
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            // The extra may be missing, so the nullable Country goes to countryClicked and the
            // view model decides how to handle null.
            countryClicked(data?.getParcelableExtra("COUNTRY"))
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            addDisposable(
                updateProfileViewModel.onFilePicked(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { it ->
                        onFilePicked(it)
                    })
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            addDisposable(
                updateProfileViewModel.onImageCaptured(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { it ->
                        onFilePicked(it)
                    })
        }
    }

    override fun onMediaChooserClicked(mediaChooserType: MediaChooserType) {
        // Only gallery and camera act. Any other chooser type is ignored.
        when (mediaChooserType) {
            MediaChooserType.SELECT_FROM_GALLERY -> {
                onGalleryClicked()
            }
            MediaChooserType.OPEN_CAMERA -> {
                onCameraClicked()
            }
            else -> {
            }
        }
    }

    override fun onPermissionDenied(permission: String) {
        // Both tags show the same message. Unknown tags are ignored.
        when (permission) {
            "CAMERA_PERMISSIONS_TAG" -> {
                showToast(getString(R.string.upload_permission_denied))
            }
            "GALLERY_PERMISSIONS_TAG" -> {
                showToast(getString(R.string.upload_permission_denied))
            }
        }
    }

    override fun onNeverAskAgainChecked(permission: String) {
        // Same shape as onPermissionDenied, but the message points the user to the app settings,
        // since the system will not ask again.
        when (permission) {
            "CAMERA_PERMISSIONS_TAG" -> {
                showToast(getString(R.string.go_to_app_setting_upload_permission_denied))
            }
            "GALLERY_PERMISSIONS_TAG" -> {
                showToast(getString(R.string.go_to_app_setting_upload_permission_denied))
            }
        }
    }

    override fun onPermissionGranted(permission: String) {
        // The tags must equal the strings passed to checkPermissions in onGalleryClicked and
        // onCameraClicked. For the camera, the view model first prepares the intent data, and
        // onCameraPermissionGranted then launches the capture.
        if (permission == "GALLERY_PERMISSIONS_TAG") {
            dispatchGalleryIntent()
        } else if (permission == "CAMERA_PERMISSIONS_TAG") {
            addDisposable(
                updateProfileViewModel.onCameraPermissionGranted()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { it ->
                        onCameraPermissionGranted(it)
                    })
        }
    }


    private fun bindShouldDisableViewsObservable() {
        addDisposable(
            updateProfileViewModel.shouldEnableViewsSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onDisableViews(it) },
                    { onAnyError(it) })
        )
    }

    // The keyboard is hidden on every emission, enable or disable. The checkbox and the
    // change-photo image are not toggled, so they stay usable while the other controls are
    // disabled.
    private fun onDisableViews(shouldEnable: Boolean) {
        Utils.hideKeyboard(mContext, view)
        edtMobileNumber.apply {
            isEnabled = shouldEnable
        }
        edtFirstName.apply {
            isEnabled = shouldEnable
        }

        edtLastName.apply {
            isEnabled = shouldEnable
        }
        edtAddress.apply {
            isEnabled = shouldEnable
        }
        edtTShirtSize.apply {
            isEnabled = shouldEnable
        }
        btnSave.apply {
            isEnabled = shouldEnable
        }
        lnUpdateProfileCountry.apply {
            isEnabled = shouldEnable
        }

    }


    private fun bindLoadingObservable() {

        // Each boolean from mLoadingObservable shows or hides blackTransparentProgressbar.
        addDisposable(
            updateProfileViewModel.mLoadingObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showProgress(blackTransparentProgressbar, it) },
                    { onAnyError(it) })
        )
    }

    private fun bindErrorValidationObservable() {
        addDisposable(
            updateProfileViewModel.errorValidationSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showError(it) },
                    { onAnyError(it) })
        )
    }

    // The validation type picks which field's layout receives the message. Types other than these
    // four are ignored, and the message may be null.
    private fun showError(message: Pair<String?, RegistrationValidationTypes>) {

        if (message.second == RegistrationValidationTypes.FIRST_NAME) {
            inLyFirstName.error = message.first
        } else if (message.second == RegistrationValidationTypes.LAST_NAME) {
            inLyLastName.error = message.first
        } else if (message.second == RegistrationValidationTypes.ADDRESS) {
            inLyAddress.error = message.first
        } else if (message.second == RegistrationValidationTypes.MOBILE_NUMBER) {
            inLyMobileNumber.error = message.first
        }
    }

    private fun bindSnackBarMessagesObservable() {
        addDisposable(
            updateProfileViewModel.mSnackbarObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showSnackBar(it) },
                    { onAnyError(it) })
        )
    }

    private fun bindLoginType() {
        addDisposable(
            updateProfileViewModel.isSocialLogin().subscribe(
                {
                    handleViewForLoginType(it)
                },
                { onAnyError(it) }
            )
        )
    }

    private fun handleViewForLoginType(it: Boolean) {
        // For a social login (true) the username row is removed from the layout. Otherwise it is
        // shown.
        if (it) {
            tvProfileUserName.visibility = View.GONE
        } else {
            tvProfileUserName.visibility = View.VISIBLE
        }
    }


    //Image Chooser


    private val onUploadPhotoListener = View.OnClickListener {

        // Shown through childFragmentManager, so the dialog is owned by this fragment and uses the
        // "MediaChooserFragment" tag.
        MediaChooserFragment.newInstance(
            mContext.getString(R.string.addPhoto)
        )
            .show(childFragmentManager, "MediaChooserFragment")
    }

    private fun dispatchGalleryIntent() {
        // The view model supplies the category, MIME type, flags and extras for the picker. The
        // Disposable is kept so it is released with the others.
        val d = updateProfileViewModel.onGalleryPermissionGranted()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                onGalleryPermissionGranted(it)
            }

        addDisposable(d)
    }

    private fun onGalleryPermissionGranted(intentsModel: IntentsModel) {
        val galleryIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        galleryIntent.addCategory(intentsModel.category)
        galleryIntent.type = intentsModel.type
        // A flags value of -1 means "leave the intent's flags as they are". For example, flags 1
        // replaces them, while -1 skips this step.
        if (intentsModel.flags != -1) {
            galleryIntent.flags = intentsModel.flags
        }
        // Extras are copied only when the bundle exists and holds at least one entry.
        if (intentsModel.extras != null && !intentsModel.extras.isEmpty)
            galleryIntent.putExtras(intentsModel.extras)
        // Wrapped in a chooser titled with select_picture. Request code 3 routes the result to the
        // gallery branch of onActivityResult.
        startActivityForResult(
            Intent.createChooser(
                galleryIntent,
                getString(R.string.select_picture)
            ), 3
        )

    }


    private fun onGalleryClicked() {
        // The gallery needs only the read-storage permission. The camera also asks for CAMERA, and
        // onPermissionGranted is expected to fire with the matching tag.
        checkPermissions(
            mContext,
            "GALLERY_PERMISSIONS_TAG",
            getString(R.string.appRequestPermissionUploadProfilePicMessage),
            getReadStoragePermission()
        )
    }


    private fun onCameraClicked() {
        checkPermissions(
            mContext,
            "CAMERA_PERMISSIONS_TAG",
            getString(R.string.appRequestPermissionUploadProfilePicMessage),
            Manifest.permission.CAMERA, getReadStoragePermission()
        )
    }


    // On SUCCESS the capture intent is built from the view model's extras and flags. A non-success
    // status carries a string resource id in message, which is resolved for the toast.
    private fun onCameraPermissionGranted(uriStatus: Status<IntentsModel>) {

        if (uriStatus.statusCode == StatusCode.SUCCESS) {
            try {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The capture is not started without extras. A null or empty bundle shows the
                // generic error toast and returns.
                if (uriStatus.data?.extras == null || uriStatus.data?.extras?.isEmpty!!) {
                    showToast(mContext.getString(R.string.someThingWentWrong))
                    return
                }
                intent.putExtras(uriStatus.data?.extras!!)
                // As in the gallery path, -1 means no flags are set on the intent.
                if (uriStatus.data?.flags != -1) {
                    intent.flags = uriStatus.data?.flags!!
                }
                startActivityForResult(
                    intent,
                    2
                )
            } catch (e: Exception) {
                // Any exception while building or launching the intent, such as no app handling
                // ACTION_IMAGE_CAPTURE, becomes a generic toast instead of a crash.
                showToast(mContext.getString(R.string.someThingWentWrong))
            }
        } else {
            showToast(mContext.getString(uriStatus.message))
        }
    }


    private fun onFilePicked(photoPathStatus: Status<String>) {
        if (photoPathStatus.statusCode == StatusCode.SUCCESS) {
            // The raw path is stored on the view model. Only the preview uses
            // FileHelper.rotateImage, with ic_profile as the placeholder.
            updateProfileViewModel.mCapturedPhotoPath = photoPathStatus.data
            UiUtils.loadImageWithGlide(
                FileHelper.rotateImage(photoPathStatus.data!!),
                R.drawable.ic_profile,
                imgUpdateProfile
            )

        } else if (photoPathStatus.statusCode == StatusCode.ERROR) {
            // For ERROR, message is a string resource id. Statuses other than SUCCESS and ERROR
            // are ignored.
            showToast(mContext.getString(photoPathStatus.message))
        }
    }


    private fun setSelection(position: Int) {
        edtFirstName.setSelection(position)
    }


    private fun onUpdateAccountResponse(status: Status<ApiResponse<ProfileResponse>>) {
        // On SUCCESS the user sees a toast and the host receives the saved ProfileResponse from
        // the API result. A local validation failure shows its resource message as an error
        // snackbar. Other status codes produce no feedback here.
        if (status.statusCode == StatusCode.SUCCESS) {
            showToast(mContext.getString(R.string.userUpdateSuccessfully))
            onUpdateProfileInteraction?.OnUpdateProfileSuccessfully(status.data?.result!!)

        } else if (status.statusCode == StatusCode.ERROR_LOCAL_VALIDATION) {
            showSnackBar(Pair(getString(status.message), SnackbarTypes.ERROR))
        }
    }

    private fun countryClicked(country: Country?) {
        // The picked country, possibly null, goes through the view model, and only what it emits
        // reaches onCountryClicked.
        addDisposable(
            updateProfileViewModel.onCountryClicked(country)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCountryClicked(it)
                }, {
                    onAnyError(it)
                })
        )

    }

    private fun onCountryClicked(country: Country) {
        // A fresh Country is copied into selectedCountry, while countryID is set separately. Both
        // must be updated together so the lookup preselection and the id stay in step.
        updateProfileViewModel.selectedCountry = (
            Country(
                country.id,
                country.name,
                country.flag,
                country.rounded_flag
            )
        )
        tvUpdateProfileCountryNameValue.text = country.name
        updateProfileViewModel.countryID = country.id
    }

    // Only afterTextChanged is used. It passes the full current text to the view model validator
    // after every edit, and the other two callbacks are required by TextWatcher but left empty.
    // The three watchers below follow the same pattern for their own fields.
    private val addressTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateProfileViewModel.isAdressValid(s.toString())
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }
    }

    private val lastNameTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateProfileViewModel.isLastNameValid(s.toString())
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }
    }

    private val mobileNumberTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateProfileViewModel.isMobileNumberValid(s.toString())
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }
    }


    private val firstNameTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateProfileViewModel.isFirstNameValid(s.toString())
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }
    }


}

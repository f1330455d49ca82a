/*
 * Drives the account-creation screen: it reads the form fields, passes each edit to
 * RegistrationViewModel validators, and submits everything through createAccount, then reacts to
 * the Status that comes back. The view model sends loading, enable/disable, toast, snackbar and
 * per-field error events through observables that bindViewModel subscribes to, and each is moved
 * to the main thread before it touches views. Side flows pick a country through CountriesActivity,
 * choose a profile photo from camera or gallery after a permission check routed by string tags,
 * and list terms-and-conditions links that open in a browser. Activity results are told apart by
 * request codes 4, 3 and 2. The view model holds the chosen country and photo path between these
 * steps.
 */
package com.ixnonix.ihf.ui.registration

import android.app.Activity.RESULT_OK
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.RegistrationValidationTypes
import com.ixnonix.ihf.data.models.IntentsModel
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.countries.Country
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.terms_conditions.TermsConditions
import com.ixnonix.ihf.ui.base.BasePermissionsFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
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
import kotlinx.android.synthetic.main.fragment_registration.*

class RegistrationFragment : BasePermissionsFragment(),
    MediaChooserInteraction, OnListItemClickListener<TermsConditions> {

    // Created in initViewModel. Being lateinit, it throws if any listener, watcher or binding
    // reads it first, so initViewModel must run before bindViewModel and before any view callback
    // can fire.
    private lateinit var registrationViewModel: RegistrationViewModel
    // Starts empty in initTermsConditionRecyclerView and is refilled only by
    // onTermsConditionsResponse. This fragment is passed as its listener, so item taps come back
    // to onItemClicked.
    private lateinit var termsConditionAdapter: TermsConditionAdapter
    private lateinit var layoutManager: LinearLayoutManager

    companion object {
        /**
         * Takes no arguments, so no Bundle is attached and screen state comes from the view model.
         */
        fun newInstance(): RegistrationFragment {
            return RegistrationFragment()
        }

        const val TAG = "RegistrationFragment"
    }

    override fun getLayoutID(): Int {

        return R.layout.fragment_registration

    }

    // The adapter is built here, and it must exist before onTermsConditionsResponse calls
    // insertAllWithClear on the lateinit field.
    override fun onActivityReady(savedInstanceState: Bundle?) {

        initTermsConditionRecyclerView()
    }

    override fun initViews() {

        // Installs the layout's toolBar with a left-arrow icon and the create-account title.
        setToolBar(toolBar as Toolbar, true, R.drawable.left_arrow, getString(R.string.createAccount))
    }

    private fun startActivityForResult() {

        // Opens the country lookup and passes it the view model's current selection. The picked
        // Country comes back in onActivityResult under the "COUNTRY" extra.
        val intent =
            CountriesActivity.startActivityForResult(
                mContext,
                registrationViewModel.getCurrentSelectedCountry()
            )
        // 4: country lookup request
        startActivityForResult(intent, 4)
    }

    // The photo button and the photo preview share one listener, so tapping either opens the media
    // chooser. The watchers validate field by field on every edit, while btnRegister submits the
    // whole form at once.
    override fun setListeners() {

        lnCountry.setOnClickListener {
            startActivityForResult()
        }

        btnRegister.setOnClickListener {
            onRegisterUserClicked()
        }

        btnUploadPhoto.setOnClickListener(onUploadPhotoListener)
        imgUploaded.setOnClickListener(onUploadPhotoListener)
        edtEmail.addTextChangedListener(emailTextWatcher)
        edtUserName.addTextChangedListener(userNameTextWatcher)
        edtPassword.addTextChangedListener(passwordTextWatcher)
        edtConfirmPassword.addTextChangedListener(confirmPasswordTextWatcher)
        edtMobileNumber.addTextChangedListener(mobileNumberTextWatcher)
        edtFirstName.addTextChangedListener(firstNameTextWatcher)
        edtLastName.addTextChangedListener(lastNameTextWatcher)
        edtAddress.addTextChangedListener(addressTextWatcher)
        checkboxTermsCondition.setOnCheckedChangeListener(checkboxTermsListener)
    }

    override fun initViewModel(bundle: Bundle?) {

        // Scoped to this fragment, so ViewModelProviders hands back the same instance while the
        // fragment's scope lives. The non-null cast throws if activity is null, so the fragment
        // must be attached here.
        registrationViewModel = ViewModelProviders.of(
            this, RegistrationViewModelFactory(
                activity?.application as Application
            )
        ).get(RegistrationViewModel::class.java)
    }

    // Subscribes to each view-model stream, then issues the terms list request once per call,
    // before its loading stream is bound.
    override fun bindViewModel() {

        bindLoadingObservable()
        bindShouldDisableViewsObservable()
        bindToastMessagesObservable()
        bindSnackBarMessagesObservable()
        bindErrorValidationObservable()
        getTermsConditionsList()
        bindTermsConditionsLoading()
    }

    private fun bindToastMessagesObservable() {

        // Streams here are subscribed on the computation scheduler and observed on the Android
        // main thread, because the handlers touch views. An error is handed to onAnyError, and
        // under RxJava the stream then ends, so no further events of that kind reach this screen.
        addDisposable(
            registrationViewModel.mToastMessageObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showToast(it) },
                    { onAnyError(it) })
        )
    }

    private fun bindErrorValidationObservable() {

        // Each item pairs an optional message with the field it belongs to, and showError routes
        // it.
        addDisposable(
            registrationViewModel.errorValidationSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showError(it) },
                    { onAnyError(it) })
        )
    }

    // A non-null message is shown under the field. Null turns error display off, so a field is
    // cleared when the view model sends a null message for it.
    private fun onSetError(inputEditText: TextInputLayout, errorMsg: String?) {
        if (errorMsg != null) {
            inputEditText.error = errorMsg
        } else {
            inputEditText.isErrorEnabled = false
        }
    }

    // Maps the validation type to its TextInputLayout. For example, (null, EMAIL) clears
    // inLyEmail, while ("x", EMAIL) shows x there. TERMS_CONDITION ignores the message and only
    // reveals the accept-terms label, and checkboxTermsListener hides that label again once the
    // box is checked. Types not listed do nothing.
    private fun showError(message: Pair<String?, RegistrationValidationTypes>) {
        when {
            message.second == RegistrationValidationTypes.USER_NAME -> {
                onSetError(inLyUserName, message.first)
            }
            message.second == RegistrationValidationTypes.EMAIL -> {
                onSetError(inLyEmail, message.first)
            }
            message.second == RegistrationValidationTypes.PASSWORD -> {
                onSetError(inLyPassword, message.first)
            }
            message.second == RegistrationValidationTypes.FIRST_NAME -> {
                onSetError(inLyFirstName, message.first)
            }
            message.second == RegistrationValidationTypes.LAST_NAME -> {
                onSetError(inLyLastName, message.first)
            }
            message.second == RegistrationValidationTypes.ADDRESS -> {
                onSetError(inLyAddress, message.first)
            }
            message.second == RegistrationValidationTypes.MOBILE_NUMBER -> {
                onSetError(inLyMobileNumber, message.first)
            }
            message.second == RegistrationValidationTypes.CONFIRM_PASSWORD -> {
                onSetError(inLyConfirmPassword, message.first)
            }
            message.second == RegistrationValidationTypes.TERMS_CONDITION -> {
                tvShouldAcceptTermsConditions.visibility = View.VISIBLE
            }
        }
    }

    private fun bindSnackBarMessagesObservable() {

        // Each item is a text and SnackbarTypes pair, the same shape onCreateAccountResponse
        // builds for local validation failures.
        addDisposable(
            registrationViewModel.mSnackbarObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showSnackBar(it) },
                    { onAnyError(it) })
        )
    }

    // Reads every field as text at tap time, plus both checkbox states, and hands them to
    // createAccount. The photo is not passed here; a picked path is kept in the view model's
    // mCapturedPhotoPath. The resulting Status goes to onCreateAccountResponse.
    private fun onRegisterUserClicked() {

        addDisposable(
            registrationViewModel.createAccount(
                emailString = edtEmail.text.toString(),
                userNameString = edtUserName.text.toString(),
                password = edtPassword.text.toString(),
                mobileNumber = edtMobileNumber.text.toString(),
                firstName = edtFirstName.text.toString(),
                lastName = edtLastName.text.toString(),
                address = edtAddress.text.toString(),
                tshirtSize = edtTShirtSize.text.toString(),
                termsCondition = checkboxTermsCondition.isChecked,
                newsLetter = checkboxSubscribeToNewsLetter.isChecked,
                confirmPassword = edtConfirmPassword.text.toString()
            )
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onCreateAccountResponse(it) },
                    { onAnyError(it) })
        )
    }

    private fun getTermsConditionsList() {

        // The loading flag for this request arrives separately, through
        // loadingTermsConditionsObservable.
        addDisposable(
            registrationViewModel.getTermsConditionsList()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onTermsConditionsResponse(it) },
                    { onAnyError(it) })
        )
    }

    private fun bindTermsConditionsItemClicked(termsConditions: TermsConditions) {

        // Passes the tapped item through the view model, and the TermsConditions that it emits is
        // opened.
        addDisposable(
            registrationViewModel.onTermsConditionsClicked(termsConditions)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onTermsConditionsItemClicked(it) },
                    { onAnyError(it) })
        )
    }

    private fun onTermsConditionsItemClicked(termsConditions: TermsConditions) {

        // The url must be non-null, because the !! throws on a missing link.
        Utils.openURLInBrowser(mContext, termsConditions.url!!)
    }

    private fun bindTermsConditionsLoading() {

        addDisposable(
            registrationViewModel.loadingTermsConditionsObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onShowTermsConditionsLoading(it) },
                    { onAnyError(it) })
        )
    }

    // True hides the terms container behind the spinner and false does the reverse, so only one of
    // the two is visible after each event.
    private fun onShowTermsConditionsLoading(resultStatus: Boolean) {
        if (resultStatus) {
            progressbar.visibility = View.VISIBLE
            termsConditionContainer.visibility = View.GONE
        } else {
            progressbar.visibility = View.GONE
            termsConditionContainer.visibility = View.VISIBLE

        }
    }

    private fun initTermsConditionRecyclerView() {

        // A vertical linear list that starts from an empty ArrayList. Nested scrolling is turned
        // off, so the list does not scroll as a nested child of its parent.
        layoutManager = LinearLayoutManager(mContext)
        rvTermsCondition.layoutManager = layoutManager
        termsConditionAdapter = TermsConditionAdapter(mContext, ArrayList(), this)
        rvTermsCondition.adapter = termsConditionAdapter
        rvTermsCondition.isNestedScrollingEnabled = false
    }


    // Only SUCCESS fills the list, replacing any earlier items. Other status codes leave the list
    // as it was and show nothing. A successful status with a null result throws at the !!.
    private fun onTermsConditionsResponse(wsResultStatus: Status<ApiResponse<ArrayList<TermsConditions>>>) {

        if (wsResultStatus.statusCode == StatusCode.SUCCESS) {

            val termsConditions = wsResultStatus.data?.result
            termsConditionAdapter.insertAllWithClear(termsConditions!!)
        }
    }

    // The extra is null when the result carried none, and the view model decides what Country to
    // emit for it.
    private fun countryClicked(country: Country?) {

        addDisposable(
            registrationViewModel.onCountryClicked(country)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onCountryClicked(it) },
                    { onAnyError(it) })
        )
    }

    // Keeps both the id and the whole Country in the view model. The account request above does
    // not pass the country, and the lookup reads its current selection from the view model.
    private fun onCountryClicked(country: Country) {

        tvCountryNameValue.text = country.name
        registrationViewModel.countryID = country.id
        registrationViewModel.selectedCountry = country
    }

    // SUCCESS shows the pending-verification toast and finishes the host activity, leaving the
    // screen. ERROR_LOCAL_VALIDATION carries a string resource id in message, which is shown as an
    // error snackbar. Every other code shows a generic toast.
    private fun onCreateAccountResponse(wsResultStatus: Status<ApiResponse<*>>) {

        when (wsResultStatus.statusCode) {
            StatusCode.SUCCESS -> {
                showToast(mContext.getString(R.string.userRegisteredSuccessfullyAndPendingVerification))
                activity?.finish()
            }
            StatusCode.ERROR_LOCAL_VALIDATION -> {
                showSnackBar(Pair(getString(wsResultStatus.message!!), SnackbarTypes.ERROR))
            }
            else -> {
                UiUtils.showToast(mContext, getString(R.string.someThingWentWrong))
            }
        }
    }

    private fun bindLoadingObservable() {

        // Drives the full-screen blackTransparentProgressbar from the view model's loading flag.
        addDisposable(
            registrationViewModel.mLoadingObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showProgress(blackTransparentProgressbar, it) },
                    { onAnyError(it) })
        )
    }

    private fun bindShouldDisableViewsObservable() {

        // Despite the method name, true enables the form and false disables it, because
        // onDisableViews assigns the value directly.
        addDisposable(
            registrationViewModel.shouldEnableViewsSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onDisableViews(it) },
                    { onAnyError(it) })
        )
    }


    // Hides the keyboard on every event, then sets the same enabled state on the form inputs, the
    // photo button, the register button and the country row.
    private fun onDisableViews(shouldEnable: Boolean) {

        Utils.hideKeyboard(mContext, view)
        edtEmail.isEnabled = shouldEnable
        edtUserName.isEnabled = shouldEnable
        edtPassword.isEnabled = shouldEnable
        edtMobileNumber.isEnabled = shouldEnable
        btnUploadPhoto.isEnabled = shouldEnable
        edtFirstName.isEnabled = shouldEnable
        edtLastName.isEnabled = shouldEnable
        edtAddress.isEnabled = shouldEnable
        edtTShirtSize.isEnabled = shouldEnable
        btnRegister.isEnabled = shouldEnable
        lnCountry.isEnabled = shouldEnable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // The country check is a separate if from the photo checks. Any result other than
        // RESULT_OK, such as a cancelled picker, is ignored.
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes: 4 country lookup, 3 gallery, 2 camera
        if (resultCode == RESULT_OK && requestCode == 4) {
            countryClicked(data?.getParcelableExtra("COUNTRY"))
        }

        if (resultCode == RESULT_OK && requestCode == 3) {
            // Gallery and camera results run on the io scheduler, since the view model turns the
            // returned data into a path string. Both end in onFilePicked.
            addDisposable(registrationViewModel.onFilePicked(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it -> onFilePicked(it) })
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            addDisposable(registrationViewModel.onImageCaptured(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it -> onFilePicked(it) })

        }
    }


    // SUCCESS saves the path in the view model and shows the image, rotated by FileHelper, in
    // imgUploaded, with ic_profile as the fallback. ERROR shows a toast with the message resource,
    // and other codes are ignored.
    private fun onFilePicked(photoPathStatus: Status<String>) {

        if (photoPathStatus.statusCode == StatusCode.SUCCESS) {

            //Save uploaded photo path
            registrationViewModel.mCapturedPhotoPath = photoPathStatus.data

            //Display uploaded photo
            val bitmap = FileHelper.rotateImage(photoPathStatus.data!!)
            UiUtils.loadImageWithGlide(bitmap, R.drawable.ic_profile, imgUploaded)
        } else if (photoPathStatus.statusCode == StatusCode.ERROR) {
            showToast(mContext.getString(photoPathStatus.message!!))
        }
    }

    // These tag strings must match the ones passed to checkPermissions in onCameraClicked and
    // onGalleryClicked. Any other tag is ignored.
    override fun onPermissionGranted(permission: String) {
        if (permission == "GALLERY_PERMISSIONS_TAG") {
            dispatchGalleryIntent()
        } else if (permission == "CAMERA_PERMISSIONS_TAG") {

            addDisposable(registrationViewModel.onCameraPermissionGranted()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it -> onCameraPermissionGranted(it) })
        }
    }

    // Builds the capture intent from the view model's extras. Null or empty extras stop with a
    // toast before launch. A flags value of -1 keeps the intent's default flags. Any exception
    // while launching, for example when no app handles the capture action, becomes the same toast.
    // Request code 2 sends the result to onImageCaptured.
    private fun onCameraPermissionGranted(uriStatus: Status<IntentsModel>) {

        if (uriStatus.statusCode == StatusCode.SUCCESS) {
            try {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val intentsModel = uriStatus.data
                val extras = intentsModel?.extras
                if (intentsModel == null || extras == null || extras.isEmpty) {
                    showToast(mContext.getString(R.string.someThingWentWrong))
                    return
                }
                cameraIntent.putExtras(extras)
                if (intentsModel.flags != -1) {
                    cameraIntent.flags = intentsModel.flags
                }
                startActivityForResult(cameraIntent, 2)
            } catch (e: Exception) {
                showToast(mContext.getString(R.string.someThingWentWrong))
            }
        } else {
            showToast(mContext.getString(uriStatus.message!!))
        }
    }


    // Gets the picker settings from the view model off the main thread, then launches the picker
    // on the main thread.
    private fun dispatchGalleryIntent() {

        addDisposable(registrationViewModel.onGalleryPermissionGranted()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it -> onGalleryPermissionGranted(it) })

    }

    // ACTION_OPEN_DOCUMENT takes its category and MIME type from the model. Flags of -1 again mean
    // the defaults are kept, and only non-empty extras are copied. The chooser titled
    // select_picture lets the user pick the app, and the result returns under request code 3.
    private fun onGalleryPermissionGranted(it: IntentsModel) {
        val getIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        getIntent.addCategory(it.category)

        getIntent.type = it.type
        if (it.flags != -1) {
            getIntent.flags = it.flags
        }
        val extras = it.extras
        if (extras != null && !extras.isEmpty) {
            getIntent.putExtras(extras)
        }

        startActivityForResult(
            Intent.createChooser(
                getIntent,
                getString(R.string.select_picture)
            ), 3
        )

    }

    // Called by the MediaChooserFragment shown from onUploadPhotoListener. Each choice starts a
    // permission check rather than opening the picker itself.
    override fun onMediaChooserClicked(mediaChooserType: MediaChooserType) {
        when (mediaChooserType) {
            MediaChooserType.SELECT_FROM_GALLERY -> {
                onGalleryClicked()
            }
            MediaChooserType.OPEN_CAMERA -> {
                onCameraClicked()
            }
        }
    }

    // Both photo tags share one message for a plain denial, and other tags are ignored.
    override fun onPermissionDenied(permission: String) {
        if (permission == "CAMERA_PERMISSIONS_TAG" || permission == "GALLERY_PERMISSIONS_TAG") {
            showToast(getString(R.string.upload_permission_denied))
        }
    }

    // Shown when the user chose never to be asked again, so the message points to app settings
    // instead.
    override fun onNeverAskAgainChecked(permission: String) {
        if (permission == "CAMERA_PERMISSIONS_TAG" || permission == "GALLERY_PERMISSIONS_TAG") {
            showToast(getString(R.string.go_to_app_setting_upload_permission_denied))
        }
    }

    // Receives taps on a terms row from the adapter; the view argument is not used.
    override fun onItemClicked(view: View?, model: TermsConditions) {

        bindTermsConditionsItemClicked(model)
    }

    // Shown as a child of this fragment through childFragmentManager, under the tag
    // "MediaChooserFragment".
    private val onUploadPhotoListener: View.OnClickListener = View.OnClickListener {

        val mediaChooser = MediaChooserFragment.newInstance(mContext.getString(R.string.addPhoto))
        mediaChooser.show(childFragmentManager, "MediaChooserFragment")

    }

    private fun onCameraClicked() {
        // The camera needs both the camera and read-storage permissions, and the outcome returns
        // under CAMERA_PERMISSIONS_TAG.
        checkPermissions(
            mContext,
            "CAMERA_PERMISSIONS_TAG",
            getString(R.string.appRequestPermissionUploadProfilePicMessage),
            android.Manifest.permission.CAMERA,
            getReadStoragePermission()
        )
    }

    private fun onGalleryClicked() {
        // The gallery needs only the read-storage permission that getReadStoragePermission
        // returns.
        checkPermissions(
            mContext,
            "GALLERY_PERMISSIONS_TAG",
            getString(R.string.appRequestPermissionUploadProfilePicMessage),
            getReadStoragePermission()
        )
    }

    //region Textwatchers
    private val emailTextWatcher = object : TextWatcher {
        // Runs after every change to the field, including each keystroke. The call's return value,
        // if any, is not read here, so any error shown must come back through
        // errorValidationSubject.
        override fun afterTextChanged(s: Editable) {

            registrationViewModel.isEmailValid(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private val userNameTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

            registrationViewModel.isUserNameValid(s.toString())

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private val passwordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            registrationViewModel.isPasswordValid(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private val confirmPasswordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Compares against the password as it is right now. Editing only the password field
            // later does not run this comparison again.
            registrationViewModel.isPasswordMatchsConfirmPassword(
                edtPassword.text.toString(),
                s.toString()
            )
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private val mobileNumberTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Validation for the other fields follows the same pattern, one view-model check per
            // field on every change.
            registrationViewModel.isMobileNumberValid(s.toString())

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }


    private val firstNameTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

            registrationViewModel.isFirstNameValid(s.toString())

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }


    private val lastNameTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            registrationViewModel.isLastNameValid(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }


    private val addressTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

            registrationViewModel.isAdressValid(s.toString())

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }
    // Unchecking shows the accept-terms label at once and checking hides it, including after
    // showError revealed it for a submit without acceptance.
    private val checkboxTermsListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tvShouldAcceptTermsConditions.visibility = View.GONE
            } else {
                tvShouldAcceptTermsConditions.visibility = View.VISIBLE
            }
        }

    //endregion
}
